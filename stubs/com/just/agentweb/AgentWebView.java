// Stand-in for AgentWeb's com.just.agentweb.AgentWebView (AgentWeb is not on any registry): a WebView usable in
// layouts, with JavaScript and DOM storage on as AgentWeb sets them.
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AgentWebView extends WebView {

    public AgentWebView(Context context) {
        this(context, null);
    }

    public AgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
