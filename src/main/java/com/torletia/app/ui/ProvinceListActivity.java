/*
 * Shows a list of districts fetched from the server. Without a "province" extra it loads the top
 * level with code "000000" and the title "选择省份". With the extra it loads that province's children
 * and titles the bar with its name. A response containing "list" is parsed into ProvinceResponse.
 * An empty list shows "暂无数据", and a non-empty one goes to ProvinceAdapter along with the parent
 * province. Any other response or an error shows "数据获取失败".
 */
package com.torletia.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torletia.app.model.ProvinceBean;
import com.torletia.app.model.ProvinceResponse;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

import com.torletia.app.adapter.ProvinceAdapter;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import app.remote.ApiCalls;

import rx.Observer;
import rx.functions.Action0;

public class ProvinceListActivity extends BaseActivity {
        @BindView(R.id.rv)
        RecyclerView recyclerView;


        @BindView(R.id.tv)
        TextView tv;

        @BindView(R.id.toolbar)
        View toolbar;
        String[] regionCodes;
        /**
         * Null when the screen opens at the top level, and passed to the adapter as it is.
         */
        ProvinceBean province;
        public ProvinceListActivity() {
            super();
            regionCodes = new String[3];
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setStatusBarColor(Color.parseColor("#8fc1fc"));
            setContentView(R.layout.activity_provincelist);
            ButterKnife.bind(this);
            Intent intent=getIntent();
            if (intent.getSerializableExtra("province") != null) {
                province=(ProvinceBean) intent.getSerializableExtra("province");
                bindTitleBar(toolbar, true, province.getDistrictName());
                // The request starts before the layout manager is set below, but results are
                // delivered on the main thread by a post that runs only after onCreate returns.
                loadDistricts(province.getDistrictCode());
            }else {
                bindTitleBar(toolbar, true, "选择省份");
                loadDistricts("000000");
            }
            setTitle("");
            LinearLayoutManager layoutManager=new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }


        public void loadDistricts(String districtCode) {
            ApiCalls.fetchProfile(districtCode).doOnSubscribe(new Action0() {
                @Override
                public void call() {

                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {

                @Override
                public void onNext(String s) {
                    // A plain substring test on the raw text decides whether to parse it, and any
                    // reply without "list" is treated as a failure.
                    if (s.contains("list")) {
                        ProvinceResponse response = new Gson().fromJson(s, ProvinceResponse.class);
                        if (response.getList().size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("暂无数据");
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.GONE);
                            ProvinceAdapter adapter = new ProvinceAdapter(ProvinceListActivity.this, response.getList(), province);
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        // On failure the list stays visible and tv keeps its current state.
                        recyclerView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(ProvinceListActivity.this, "数据获取失败");
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    recyclerView.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(ProvinceListActivity.this, "数据获取失败");
                }
            });
        }
    }
