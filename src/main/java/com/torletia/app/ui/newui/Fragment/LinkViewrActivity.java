package com.torletia.app.ui.newui.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.torletia.app.R;
import com.torletia.app.ui.BaseActivity;

/**
 * Opens a link note: the page at the "url" extra in a WebView under the "title" extra; links in
 * the page open in the same view and back goes back through them first.
 */
public class LinkViewrActivity extends BaseActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_viewer);
        initToolBar((Toolbar) findViewById(R.id.toolbar), true, getIntent().getStringExtra("title"));
        webView = findViewById(R.id.link_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
