/*
 * Bottom-anchored dialog that lists school entries in a vertical RecyclerView. The list comes from
 * the constructor or setList. onCreate then inflates the layout, binds school_rv through
 * ButterKnife, stretches the view to screen width and passes the stored list to setData. setData
 * installs a SchoolAdapter, which also receives this dialog.
 */
package com.torletia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.app.R;
import com.torletia.app.adapter.SchoolAdapter;
import com.torletia.app.model.SchoolResponse;

import java.util.List;

/**
 * 学校选择列表
 */
public class SchoolSelecterDialog extends Dialog {

    Context context;

    public List<SchoolResponse.ListBean> getList() {
        return list;
    }

    public void setList(List<SchoolResponse.ListBean> list) {
        this.list = list;
    }

    List<SchoolResponse.ListBean> list;

    @BindView(R.id.school_rv)
    RecyclerView school_rv;

    public SchoolSelecterDialog(@NonNull Context context, int theme, List<SchoolResponse.ListBean> list) {
        super(context, theme);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.school_selecter_layout, null);
        setContentView(view);
        // Binding has to follow setContentView, because the binding class looks school_rv up in
        // the window's decor view, which holds nothing before the content is set.
        ButterKnife.bind(this);
        // The params are only present after setContentView, since the window attaches the view
        // with params of its own.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        setCanceledOnTouchOutside(true);
        // Full screen width in pixels, e.g. 1080 on a 1080-pixel-wide display, so the sheet spans
        // edge to edge.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        setData(list);
    }

    /**
     * Builds a new layout manager and adapter on every call and needs school_rv bound, so it works
     * only after onCreate has run.
     */
    public void setData(List<SchoolResponse.ListBean> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        school_rv.setLayoutManager(linearLayoutManager);
        ((LinearLayoutManager) linearLayoutManager).setOrientation(RecyclerView.VERTICAL);

        school_rv.setAdapter(new SchoolAdapter(context, list, this));

    }

}
