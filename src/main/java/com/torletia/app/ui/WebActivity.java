/*
 * Hosts a browser screen built on AgentWeb. onCreate takes the "url" extra, appends the current
 * account's access token to the server address built from it, shows that in the address bar and
 * loads it. Later addresses are typed into the bar or come back from QRCodeActivity through
 * onActivityResult and QrCodeHandler, and each of these goes through loadUrl, which attaches the
 * WebJsInterface bridge named "android" only when the host matches that of the starting address.
 * Back presses walk the page history first, and onDestroy clears the cache and destroys the
 * AgentWeb instance.
 */
package com.torletia.app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.torletia.app.model.Account;
import com.torletia.app.utils.AppInitializer;
import com.torletia.app.utils.QrCodeHandler;
import com.torletia.app.utils.WebJsInterface;
import com.torletia.starET.R;

import config.AppConfig;
import com.torletia.commonlib.log.Mylog;
import com.torletia.app.utils.AppChannelUtils;

public class WebActivity extends AppCompatActivity {
    /**
     * The raw extra from the launching intent; loadUrl reuses it as the host reference for
     * deciding which pages get the bridge.
     */
    String url;
    EditText urlEditText;
    /**
     * Null until initAgentWeb runs, which happens only when the url extra is non-empty, and set
     * back to null in onDestroy.
     */
    private AgentWeb agentWeb;
    private ProgressBar progressBar;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    };


    /**
     * Clearing the disk cache before building means the first page is fetched fresh rather than
     * served from an earlier session. The bridge is injected here for the start address; later
     * loads adjust it in loadUrl.
     */
    private void initAgentWeb(FrameLayout fl_container, final String url){
        AgentWebConfig.clearDiskCache(this);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(fl_container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(new com.just.agentweb.WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // 证书有问题时不加载页面
                        handler.cancel();
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        // 实例化JavaScript接口类
        try {
            // Inside the try so a failure building or injecting the bridge is logged and the page
            // still loads without it.
            WebJsInterface javascriptInterface=new WebJsInterface(this);
            // 以android为名注入页面
            agentWeb.getJsInterfaceHolder().addJavaObject("android",javascriptInterface);
        } catch (Exception e) {
           Mylog.error("web异常："+e.getMessage());
        }
    }

    /**
     * setToDefaults leaves fontScale at 1, so scaledDensity becomes equal to density and sp text
     * ignores the system font size: with density 3.0, 16sp draws at 48px whatever scale the user
     * chose.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        DisplayMetrics dm = res.getDisplayMetrics();
        dm.scaledDensity = config.fontScale * dm.density;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QrCodeHandler receives resultCode and data and calls back with the decoded content; only
        // String results lead to a load.
        QrCodeHandler.handleScanResult(WebActivity.this, resultCode, data, AppChannelUtils.getChannel(WebActivity.this), new QrCodeHandler.ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result instanceof String) {
                    if (result.toString().startsWith("www.")) {
                        urlEditText.setText("http://"+result.toString());
                        loadUrl("http://"+result.toString());
                    }else if (result.toString().startsWith("https://classroom.example")) {
                        if (result.toString().contains("?")){
                            String url=AppConfig.server(result.toString())+"&uid="+Account.getCurrent().getUserId();
                            urlEditText.setText(url);
                            loadUrl(url);
                        }else {
                            String url=AppConfig.server(result.toString())+"?uid="+Account.getCurrent().getUserId();
                            urlEditText.setText(url);
                            loadUrl(url);
                        }
                    } else {
                        // Anything else is shown and loaded exactly as scanned.
                        urlEditText.setText(result.toString());
                        loadUrl(result.toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.initialize(this);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        // With no url extra the layout is shown but no listeners are set and no AgentWeb is
        // created, so agentWeb stays null.
        if (TextUtils.isEmpty(url)) return;
        FrameLayout fl_container=(FrameLayout) findViewById(R.id.fl_container);

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        ((ImageView) findViewById(R.id.refersh_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAgentWeb().getUrlLoader().reload();
            }
        });
        urlEditText = (EditText) findViewById(R.id.url_et);
        urlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action loads, using the text as typed with no scheme added;
                // returning false leaves the event to the default editor handling as well.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    loadUrl(v.getText().toString());
                }
                return false;
            }
        });
        ((ImageView) findViewById(R.id.scan_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebActivity.this, QRCodeActivity.class);
                intent.putExtra("Fromtype", 3);
                // The scan result returns through onActivityResult above.
                startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
            }
        });
        // The token is concatenated with no separator, so the url extra is expected to end where
        // the token value belongs.
        String loadUrl=AppConfig.server(url)+Account.getCurrent().getAccessToken();
        urlEditText.setText(loadUrl);
        initAgentWeb(fl_container,loadUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup errors are caught so activity teardown continues.
        try{
            AgentWebConfig.clearDiskCache(this);
            if (null != agentWeb) {
                agentWeb.clearWebCache();
                agentWeb.destroy();
                agentWeb = null;
            }}catch (Exception e){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() is tried first; only when the web view has no earlier page does the key reach the
        // activity, which closes it. The null check covers the case where onCreate returned early.
        if (keyCode == KeyEvent.KEYCODE_BACK && getAgentWeb() != null && getAgentWeb().back())
            return true;
        return super.onKeyDown(keyCode, event);
    }

    // A scanned or typed address gets the JS bridge only on the web tool's own site.
    private void loadUrl(String address) {
        WebView webView = getAgentWeb().getWebCreator().getWebView();
        // Hosts are compared against the start address, not the current page. An address typed
        // without a scheme parses with a null host, which differs from a base that has a host, so
        // the bridge is removed for it.
        if (TextUtils.equals(Uri.parse(address).getHost(), Uri.parse(AppConfig.server(url)).getHost())) {
            webView.addJavascriptInterface(new WebJsInterface(this), "android");
        } else {
            webView.removeJavascriptInterface("android");
        }
        getAgentWeb().getUrlLoader().loadUrl(address);
    }

    private AgentWeb getAgentWeb() {
        return agentWeb;
    }
}
