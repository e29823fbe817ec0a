// Stand-in for AgentWeb's com.just.agentweb.WebViewClient (AgentWeb is not on any registry): a plain
// android.webkit.WebViewClient the page's callbacks can be overridden on.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
