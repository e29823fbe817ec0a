package com.torletia.app.ui;

import android.content.ClipData;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torletia.app.StarEtApplication;
import com.torletia.app.adapter.MenuChildAdapter;
import com.torletia.app.adapter.MyAdapter;
import com.torletia.app.model.App;
import com.torletia.app.model.AppChangeEvent;
import com.torletia.app.model.AppInfoBean;
import com.torletia.app.widget.DragForScrollView;
import com.torletia.starET.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * "More" of the tool grid: the user's tools ("我的应用", stored in the object cache under "Users")
 * above all tools the account may use (the tool list passed as JSON in the "apps" extra). "编辑"
 * shows the badges: remove a tool from the user's list, add one from the full list, drag a tool to
 * another place. "完成" stores the user's list and sends it to the tool grid (AppChangeEvent);
 * leaving without "完成" keeps the stored list.
 */
public class MenuManageActivity extends BaseActivity {
    GridView myGridView;
    GridView allGridView;
    TextView editText;
    DragForScrollView scrollView;

    ArrayList<App> myApps = new ArrayList<>();
    ArrayList<App> allApps = new ArrayList<>();
    MyAdapter myAdapter;
    MenuChildAdapter childAdapter;
    boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_manage);
        bindTitleBar(findViewById(R.id.toolbar), true, getString(R.string.menu_manage_title));
        myGridView = findViewById(R.id.my_gv);
        allGridView = findViewById(R.id.all_gv);
        editText = findViewById(R.id.edit_tv);
        scrollView = findViewById(R.id.scroll_sv);

        List<App> userApps = (List<App>) StarEtApplication.objectCache.readSerializable("Users");
        if (userApps != null) {
            myApps.addAll(userApps);
        }
        String appsJson = getIntent().getStringExtra("apps");
        ArrayList<AppInfoBean> appInfoBeans = TextUtils.isEmpty(appsJson) ? null
                : new Gson().fromJson(appsJson, new TypeToken<ArrayList<AppInfoBean>>() {
                }.getType());
        if (appInfoBeans != null) {
            for (AppInfoBean appInfoBean : appInfoBeans) {
                allApps.add(toApp(appInfoBean));
            }
        }

        myAdapter = new MyAdapter(this, StarEtApplication.objectCache, myApps);
        myGridView.setAdapter(myAdapter);
        childAdapter = new MenuChildAdapter(this, allApps, false, myApps);
        allGridView.setAdapter(childAdapter);

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    saveApps();
                }
                setEditMode(!editMode);
            }
        });
        // in edit mode a long press picks a tool up; dropping it on another cell moves it there
        myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    return false;
                }
                scrollView.disableScroll(position);
                view.startDragAndDrop(ClipData.newPlainText("position", String.valueOf(position)),
                        new View.DragShadowBuilder(view), position, 0);
                return true;
            }
        });
        myGridView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    int to = myGridView.pointToPosition((int) event.getX(), (int) event.getY());
                    if (to != AdapterView.INVALID_POSITION) {
                        myAdapter.onItemMove((Integer) event.getLocalState(), to);
                    }
                } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    scrollView.enableScroll(0);
                }
                return true;
            }
        });
    }

    /** A tool of the full list, with the icon and the fixed flag of the user's copy when it has one. */
    App toApp(AppInfoBean appInfoBean) {
        App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), 0);
        app.setAppId(appInfoBean.getToolId());
        app.setAppurl(appInfoBean.getUrl());
        app.setAppType(appInfoBean.getToolType());
        app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
        for (App myApp : myApps) {
            if (myApp.getAppId() == app.getAppId()) {
                app.setAppIcon(myApp.getAppIcon());
                app.setEdit(myApp.isEdit());
                app.setAppType(myApp.getAppType());
            }
        }
        return app;
    }

    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editText.setText(editMode ? R.string.menu_manage_done : R.string.menu_manage_edit);
        if (editMode) {
            myAdapter.enterEditMode();
        } else {
            myAdapter.exitEditMode();
        }
        childAdapter = new MenuChildAdapter(this, allApps, editMode, myApps);
        allGridView.setAdapter(childAdapter);
    }

    /** Called by MenuChildAdapter: the tool joins the end of the user's list. */
    public void addApp(App app) {
        myApps.add(app);
        myAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }

    /** Called by MyAdapter before it takes the tool out of the list; both grids redraw after. */
    public void removeApp(App app, int position) {
        myGridView.post(new Runnable() {
            @Override
            public void run() {
                myAdapter.notifyDataSetChanged();
                childAdapter.notifyDataSetChanged();
            }
        });
    }

    void saveApps() {
        StarEtApplication.objectCache.writeSerializable((Serializable) myApps, "Users");
        EventBus.getDefault().post(new AppChangeEvent(new ArrayList<>(myApps)));
    }
}
