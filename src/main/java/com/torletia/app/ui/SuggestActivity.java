/*
 * Shows a feedback form. On creation it fetches the list of issue types from the feedback server
 * and fills a four-column grid with them, and the submit button posts the typed text as a form.
 * The grid's adapter is built on an empty list that the network callback later fills in place, so
 * the adapter and the callback share that one list. Opening and closing the screen are each
 * reported through ReportUtils with matching arguments.
 */
package com.torletia.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torletia.app.model.Account;
import com.torletia.app.model.AppTypeInfo;
import com.torletia.app.utils.DebouncedClickListener;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

import java.io.IOException;
import java.util.ArrayList;

import app.adapter.IssueTypeAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("NonConstantResourceId")
public class SuggestActivity extends BaseActivity {
    /**
     * Created in onCreate over the same list that the issue-type response appends to, so
     * notifyDataSetChanged on it is how new rows appear.
     */
    IssueTypeAdapter adapter;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.err_rv)
    RecyclerView mErrRv;
    @BindView(R.id.suggestion_et)
    EditText mSuggestionEt;
    @BindView(R.id.pack_log_cb)
    CheckBox mPackLogCb;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // Must run after setContentView so the @BindView fields find their views; every bound
        // field below is null until then.
        ButterKnife.bind(this);
        bindTitleBar(toolbar, true, "意见反馈");
        mPackLogCb.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
            }
        });
        ReportUtils.reportBehavior(this, "打开", "主程序", "意见反馈", "", "0");
        submit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                submitFeedback();
            }
        });
        OkHttpClient client = new OkHttpClient();
        // Starts empty, so the grid first shows nothing and is filled only when the issue-type
        // request succeeds.
        ArrayList list = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mErrRv.setLayoutManager(layoutManager);
        adapter = new IssueTypeAdapter(this, list);
        mErrRv.setAdapter(adapter);
        // Asynchronous GET: enqueue returns at once, so onCreate finishes before any issue types
        // arrive.
        final Call call = client.newCall(new Request.Builder().url(config.AppConfig.server("http://203.0.113.10:2133/api/Feedback/IssueType")).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Non-2xx responses are ignored and the grid stays empty.
                if (response.isSuccessful()) {
                    // string() reads the whole body at once and can be called only once per
                    // response.
                    String body = response.body().string();
                    Gson gson = new Gson();
                    final AppTypeInfo entryInfo = gson.fromJson(body, AppTypeInfo.class);
                    // OkHttp runs callbacks on a background thread, and views may be touched only
                    // on the main thread, so the list change and the notify are posted there
                    // together.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mErrRv.setLayoutManager(new GridLayoutManager(SuggestActivity.this, 4));
                            list.addAll(entryInfo.getValue());
                            adapter.notifyDataSetChanged();

                        }
                    });


                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReportUtils.reportBehavior(this, "关闭", "主程序", "意见反馈", "", "0");
    }

    /**
     * Only trimmed, non-empty text is sent; input of just spaces trims to empty and shows a toast.
     * Nothing is posted when the log checkbox is checked. Otherwise a form is posted
     * asynchronously and the method returns before the reply arrives.
     */
    public void submitFeedback() {
        String suggestion = mSuggestionEt.getText().toString().trim();
        if (TextUtils.isEmpty(suggestion)) {
            ToastUtils.showToast(this, "请输入内容");
            return;
        }
        if (!mPackLogCb.isChecked()) {//上传意见反馈接口
            StringBuffer urlBuffer = new StringBuffer(config.AppConfig.server("http://203.0.113.10:2133/api/feedback"));
            //参数
            String CloudID = Account.getCurrent().getCloudId();
            // SourceID, IssueTypeID and AppID are the same fixed strings on every submit; only
            // CloudID from the current account and the trimmed Content vary.
            OkHttpClient client = new OkHttpClient();
            //拼接的参数由FormBody.Builder处理
            FormBody formBody = new FormBody.Builder()
                    .add("SourceID", "2")
                    .add("IssueTypeID", "1")
                    .add("AppID", "1")
                    .add("CloudID", CloudID)
                    .add("Content", suggestion)
                    .build();
            final Call call = client.newCall(new Request.Builder()
                    .url(urlBuffer.toString())
                    .post(formBody)
                    .build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.isSuccessful()) {
                        // The body is read and discarded, and neither success nor failure changes
                        // anything on screen.
                        response.body().string();
                    }
                }
            });

        }
    }
}
