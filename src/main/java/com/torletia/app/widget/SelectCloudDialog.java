/*
 * A bottom-anchored, full-width dialog that lists clouds in a vertical RecyclerView through
 * CloudNameAdapter. The constructor only stores the context and list. onCreate inflates the
 * layout, finds the RecyclerView, sizes and places the window, and then calls bindClouds.
 */
package com.torletia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CloudNameAdapter;
import com.torletia.app.model.CloudBean;
import com.torletia.starET.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCloudDialog extends Dialog {

    protected SelectCloudDialog() {
        super(null);
    }

    /** A bottom dialog listing the clouds of cloudList (all but cloud "4"). */
    public SelectCloudDialog(Context context, List<CloudBean> cloudList) {
        super(context, R.style.dialog);
        this.context = context;
        this.cloudList = cloudList;
    }

    /**
     * Needs recyclerView, which is only assigned in onCreate. Builds a new filtered list, so the
     * list passed in is left unchanged, and replaces any adapter set before.
     */
    public void bindClouds(List<CloudBean> cloudList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        List<CloudBean> cloudBeans = new ArrayList<>();
        for (CloudBean b : cloudList) {
            // equals is called on the id itself, so every bean needs a non-null cloud id.
            if (!b.getCloudId().equals("4")) {
                cloudBeans.add(b);
            }
        }
        CloudNameAdapter adapter = new CloudNameAdapter(context, cloudBeans);
        recyclerView.setAdapter(adapter);
    }

    Context context;
    List<CloudBean> cloudList;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_selecter_layout);
        Window win = this.getWindow();
        recyclerView = findViewById(R.id.school_rv);

        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Tapping outside the dialog dismisses it.
        this.setCanceledOnTouchOutside(true);
        //dialog 宽度
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        //dialog 高度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置dialog位置 下 居中显示
        win.setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bindClouds(cloudList);
    }
}
