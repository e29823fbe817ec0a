/*
 * Shows the documents from DataCenterManager's control list as a vertical RecyclerView of cards,
 * each with a title, a current and total page count, and a thumbnail of the current page. A
 * thumbnail comes from the item's own page details, or else from a SQLite row matched by MD5 and
 * page index; failing both, PptUtils is asked for the details and a placeholder image is shown.
 * Three main-thread EventBus handlers refresh the cards when page details arrive, when a page
 * index changes, or when the whole list is replaced. Tapping a card that has pages opens
 * MyPPTViewActivity with the file's path.
 */
package com.torletia.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.OnDataChange;
import com.torletia.app.model.EventBusBean.OnPPtDetail;
import com.torletia.app.model.EventBusBean.OnPageIndexChanged;
import com.torletia.app.model.NewPptPageDetail;
import com.torletia.app.model.NewPptPageDetail_Table;
import com.torletia.app.model.PPTData;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.PptUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.ToggleImageButton;
import com.torletia.starET.R;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import config.AppConfig;

/**
 * The activity and its ThumbnailAdapter share one pptDataList reference until an OnDataChange
 * event replaces it in both.
 */
public class ControlListActivity extends BaseActivity {

    String[] colors = {"#E3F7FF", "#FFFFDF", "#E3FFF1", "#FFF7E3"};
    ThumbnailAdapter adapter;
    @BindView(R.id.control_list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_rl)
    RelativeLayout empty_rl;

    /**
     * Replaced in onCreate by the list from DataCenterManager, so this empty list is never shown.
     */
    ArrayList<PPTData> pptDataList = new ArrayList<>();
    @BindView(R.id.scan_ll)
    LinearLayout scan_ll;
    @BindView(R.id.device_rv)
    RecyclerView device_rv;
    @BindView(R.id.screentv)
    ToggleImageButton screentv;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_list);
        ButterKnife.bind(this);
        setupTitleBar(toolbar, "文档列表");
        // The same list object is passed to the adapter below, so in-place edits such as
        // setPageIndex are visible to it without a setData call.
        pptDataList = DataCenterManager.getInstance().getControlDataArrayList();
        scan_ll.setVisibility(View.GONE);
        ImageView right_iv = findViewById(R.id.right_iv);
        // Starts the QR scan screen with Fromtype 1, and its result comes back through
        // onActivityResult under AppConfig.REQUEST_CODE_SCAN.
        right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scanpage1 = new Intent(ControlListActivity.this, QRCodeActivity.class);
                scanpage1.putExtra("Fromtype", 1);
                startActivityForResult(scanpage1, AppConfig.REQUEST_CODE_SCAN);
            }
        });
        LinearLayoutManager linerarlayoutmanger = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linerarlayoutmanger);
        linerarlayoutmanger.setOrientation(LinearLayoutManager.VERTICAL);
        scan_ll.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.right_iv)).setVisibility(View.GONE);
        // An empty list hides the RecyclerView and shows the empty-state layout instead;
        // OnDataChange repeats this check.
        if (pptDataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            empty_rl.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            empty_rl.setVisibility(View.VISIBLE);
        }
        adapter = new ControlListActivity.ThumbnailAdapter(pptDataList);
        recyclerView.setAdapter(adapter);
        findStatusView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports a close behaviour each time the activity is destroyed.
        ReportUtils.reportBehavior(this, "关闭", "主程序", "ppt助手", "", "0");
    }

    /**
     * Matches the event id against each item's file path and redraws when the detail is for the
     * item's current page or carries no detail at all. For example, an item on page 3 is redrawn
     * for a page-3 detail but not for a page-5 one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPPtDetail event) {
        for (PPTData pptData : pptDataList) {
            if (event.getId().equals(pptData.getFilePath())) {
                NewPptPageDetail pptPageDetail = event.getPptPageDetail();
                if (pptPageDetail != null && pptPageDetail.getPageindex() == pptData.getPageIndex()) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (pptPageDetail == null) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPageIndexChanged event) {
        // Every item whose path matches takes the event's page index, null entries are skipped,
        // and the adapter is notified once per match.
        for (PPTData pptData : pptDataList) {
            if (pptData != null && event.getPath().equals(pptData.getFilePath())) {
                pptData.setPageIndex(event.getDex());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnDataChange event) {
        // setData must come before notifyDataSetChanged, or the adapter would redraw from the list
        // it held before.
        pptDataList = DataCenterManager.getInstance().getControlDataArrayList();
        adapter.setData(pptDataList);
        adapter.notifyDataSetChanged();
        if (pptDataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            empty_rl.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            empty_rl.setVisibility(View.VISIBLE);
        }
    }

    public class ThumbnailAdapter extends RecyclerView.Adapter<ControlListActivity.ThumbnailAdapter.ThumbnailViewHolder> {

        /**
         * Starts as the activity's list reference and changes only through setData.
         */
        private List<PPTData> data;

        public ThumbnailAdapter(ArrayList<PPTData> pptDataList) {
            this.data = pptDataList;
        }

        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootLayout;
            public final TextView title;
            TextView typeView;
            TextView countView;
            ImageView thumbnailView;

            public ThumbnailViewHolder(View view) {
                super(view);
                rootLayout = view.findViewById(R.id.root);
                title = view.findViewById(R.id.title);
                typeView = view.findViewById(R.id.type);
                countView = view.findViewById(R.id.count);

                thumbnailView = view.findViewById(R.id.iv);

            }
        }

        @Override
        public ControlListActivity.ThumbnailAdapter.ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_ppt_thumbnail_item, parent, false);
            return new ControlListActivity.ThumbnailAdapter.ThumbnailViewHolder(view);
        }

        public void setData(ArrayList<PPTData> pptDataList) {
            this.data = pptDataList;
        }

        @Override
        public void onBindViewHolder(final ThumbnailViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The position comes from RecyclerView at bind time and indexes the adapter's current
            // list.
            PPTData ppt = data.get(position);
            holder.countView.setText("当前页: " + ppt.getPageIndex() + "页  总共: " + ppt.getPageCount() + "页");
            // The item's own details are used only when one exists for every page (size equals
            // page count). The page index is 1-based, so page 2 reads details.get(1), and the
            // thumbnail path must be non-empty and name an existing file.
            if (ppt.getPptPageDetails() != null && !ppt.getPptPageDetails().isEmpty() && ppt.getPageCount() == ppt.getPptPageDetails().size() && !TextUtils.isEmpty(ppt.getPptPageDetails().get(ppt.getPageIndex() - 1).getThumbnailPath())
                    && new File(ppt.getPptPageDetails().get(ppt.getPageIndex() - 1).getThumbnailPath()).exists()) {
                Glide.with(ControlListActivity.this).load(ppt.getPptPageDetails().get(ppt.getPageIndex() - 1).getThumbnailPath()).placeholder(R.drawable.load_image).into(holder.thumbnailView);
            } else {

                // Without an MD5 the database lookup is skipped and details are requested
                // directly.
                if (!TextUtils.isEmpty(data.get(position).getFileMd5())) {
                    // Look up a stored thumbnail for the current page by the file's MD5
                    NewPptPageDetail newPptPageDetail = (NewPptPageDetail) SQLite.select().from(NewPptPageDetail.class).where(NewPptPageDetail_Table.Md5.eq(data.get(position).getFileMd5())).and(NewPptPageDetail_Table.Md5.notEq("")).and(NewPptPageDetail_Table.pageindex.eq(data.get(position).getPageIndex())).querySingle();
                    if (newPptPageDetail != null && !TextUtils.isEmpty(newPptPageDetail.getThumbnailPath()) && new File(newPptPageDetail.getThumbnailPath()).exists()) {
                        Glide.with(ControlListActivity.this).load(newPptPageDetail.getThumbnailPath()).into(holder.thumbnailView);

                    } else {
                        // Reached on each bind where neither source has a usable thumbnail file,
                        // so a request is made every time such a card is drawn.
                        PptUtils.requestPptDetail(data.get(position));
                        Glide.with(ControlListActivity.this).load(R.drawable.load_image).into(holder.thumbnailView);
                    }

                } else {
                    PptUtils.requestPptDetail(data.get(position));
                    Glide.with(ControlListActivity.this).load(R.drawable.load_image).into(holder.thumbnailView);
                }
            }
            holder.title.setText(data.get(position).getFileName());
            holder.typeView.setText("PPT");
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured when the card was bound, and the list may have
                    // been replaced since, so the index is checked against the current size first.
                    if (data.size() > position) {
                        // Only a document with at least one page opens the viewer; otherwise a
                        // toast is shown and nothing else happens.
                        if (data.get(position).getPageCount() > 0) {
                            PPTData pptData = data.get(position);
                            if (pptData != null) {
                                ReportUtils.reportBehavior(ControlListActivity.this, "打开", "ppt助手", pptData.getFileName(), pptData.getFileName(), "0");
                            }
                            Intent intent = new Intent(ControlListActivity.this, MyPPTViewActivity.class);
                            // The viewer is given only the file path, not the PPTData object.
                            intent.putExtra("path", data.get(position).getFilePath());
                            startActivity(intent);

                        } else {
                            ToastUtils.showToast(ControlListActivity.this, "该ppt无内容");
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows whichever list setData last installed.
            return data.size();
        }

    }

}
