/*
 * Shows a web page in an AgentWeb view under a title bar. The page is chosen by the "title" extra:
 * four known titles map to fixed pages, and any other title loads the "url" extra. Text sizes
 * ignore the system font scale because of the getResources override. The disk and web caches are
 * cleared when a page is loaded and again when the activity is destroyed.
 */
package com.torletia.app.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.torletia.app.utils.AppInitializer;
import com.torletia.starET.R;

public class Web2Activity extends BaseActivity {
    @BindView(R.id.toolbar)
    View toolbar;
    /**
     * Set by loadPage. It stays null if onCreate never reaches loadPage, and onDestroy checks for
     * that.
     */
    private AgentWeb agentWeb;

    private void loadPage( FrameLayout fl_container,final String url){
        // The disk cache is cleared before the page is created and the web cache right after go,
        // so the page is fetched fresh, without cached content.
        AgentWebConfig.clearDiskCache(this);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(fl_container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(url);
        agentWeb.clearWebCache();
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults, which sets fontScale to 1, so scaledDensity
        // becomes equal to density. For example, with density 3.0 and the system font at 1.3, sp
        // text would draw at 3.9 px per sp, but it draws at 3.0.
        Resources res=super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        DisplayMetrics dm = res.getDisplayMetrics();
        dm.scaledDensity=config.fontScale* dm.density;
        res.updateConfiguration(config, res.getDisplayMetrics() );
        return res;
    }

    @Override
    public void bindTitleBar(View root, boolean isLeft, String title) {
        if (null != root) {
            TextView titleTv = root.findViewById(R.id.title_tv);
            if (null != titleTv)
                titleTv.setText(title);

            ImageView backIv = root.findViewById(R.id.back_iv);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            if (isLeft)
                backIv.setVisibility(View.VISIBLE);
            else
                backIv.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so anything it sets up is ready when the layout and web view
        // are created.
        AppInitializer.initialize(this);
        setContentView(R.layout.activity_web2);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        bindTitleBar(toolbar, true, title);
        setTitle("");
        FrameLayout fl_container=(FrameLayout) findViewById(R.id.fl_container);
        // The fixed page addresses below are percent-encoded and pass through AppConfig.server,
        // while the fallback loads the url extra as given.
        if(title.equals("用户协议")){
            loadPage(fl_container,config.AppConfig.server("https://portal.example/app/%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html"));
        }else if (title.equals("隐私政策")){
        loadPage(fl_container,config.AppConfig.server("https://portal.example/app/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96%E8%AF%B4%E6%98%8E.html"));
        }else if (title.equals("投诉")){
            loadPage(fl_container,config.AppConfig.server("http://info.example/pr/ComplaintGuide.html"));
        }else if (title.equals("未成年人投诉指引")){
            loadPage(fl_container,config.AppConfig.server("https://portal.example/app/%E6%9C%AA%E6%88%90%E5%B9%B4%E4%BA%BA%E6%8A%95%E8%AF%89%E6%8C%87%E5%BC%95.html"));
        }else {
            loadPage(fl_container,url);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions during cleanup are swallowed so that teardown never crashes. agentWeb is set
        // to null after destroy so no later code reuses the destroyed view.
        try{
            AgentWebConfig.clearDiskCache(this);
            if (null != agentWeb) {
                agentWeb.clearWebCache();
                agentWeb.destroy();
                agentWeb = null;
            }}catch (Exception e){

        }
    }
}
