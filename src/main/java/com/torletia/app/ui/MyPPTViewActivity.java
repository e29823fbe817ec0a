/*
 * Shows a presentation being controlled remotely. The screen has a slide pager, a horizontal
 * thumbnail strip and an expandable notes panel, and taps or horizontal drags on a touch overlay
 * become step commands sent through ConnectManager. At creation, page details cached in the local
 * database are merged into the presentation's page list. Pages without a thumbnail file on disk
 * are queued in pendingPages and requested one at a time, and each OnPPtDetail reply fills in its
 * page and sends the next request. EventBus page-index and data-change messages move the pager,
 * whose selection callback keeps currentPage, the thumbnail check, the notes and the page label in
 * step. The nextAnimating and previousAnimating flags let only one shake animation start per
 * gesture, and each step command is sent when its animation ends.
 */
package com.torletia.app.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.PptPageAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.OnDataChange;
import com.torletia.app.model.EventBusBean.OnPPtDetail;
import com.torletia.app.model.EventBusBean.OnPageIndexChanged;
import com.torletia.app.model.NewPptPageDetail;
import com.torletia.app.model.PPTData;
import com.torletia.app.model.UserConfiguration;
import com.torletia.app.utils.PptUtils;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ScreenUtils2;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.ExpandableTextView;
import com.torletia.app.widget.FlikerProgressBar;
import com.torletia.app.widget.ToggleImageBackground;
import com.torletia.starET.R;

import app.connect.ConnectManager;

import com.torletia.app.database.PageDetailDao;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.torletia.commonlib.log.Mylog;

import org.greenrobot.eventbus.ThreadMode;

/**
 * PPT助手：幻灯片预览、备注查看与翻页控制
 */
public class MyPPTViewActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.rv_thumbnail)
    RecyclerView rv_thumbnail;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.pagedetail)
    TextView pagedetail;
    @BindView(R.id.progress)
    FlikerProgressBar progress;
    @BindView(R.id.notes)
    ExpandableTextView notes;
    /**
     * Touch overlay sized to the slide area in onCreate. Its listener passes every event to
     * gestureDetector and consumes it.
     */
    @BindView(R.id.vb)
    View vb;
    @BindView(R.id.paint_iv)
    ImageView paint_iv;
    @BindView(R.id.expandable_text)
    TextView expandable_text;
    /**
     * Container around the pager. It starts 30 dp taller than the pager, and the notes listener
     * animates its height between these two values.
     */
    @BindView(R.id.vp_rl)
    RelativeLayout vp_rl;
    @BindView(R.id.iv)
    ImageView iv;

    /**
     * Taken from the launching intent's "path" extra. It selects this presentation's PPTData and
     * filters out events and replies meant for other files.
     */
    String filePath;
    PPTData pptData;
    String fileName;
    /**
     * 0-based index of the selected slide. The thumbnail adapter checks this position, and labels
     * and commands use currentPage + 1 as the page number.
     */
    int currentPage;
    /**
     * Page list taken from pptData, with cached entries put in place. It is handed to
     * PptPageAdapter and read by ThumbnailAdapter, and page index n is looked up at position n -
     * 1.
     */
    List<NewPptPageDetail> pageDetails;
    PptPageAdapter pageAdapter;
    ThumbnailAdapter thumbnailAdapter;

    /**
     * Resets the configuration to defaults on every call before returning the resources. As a
     * result, dimension lookups such as the sp sizes below resolve with a font scale of 1 rather
     * than the device setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Interprets touches on the vb overlay. A tap, or a horizontal drag of more than 20 px,
     * requests one step. lastTouchAction lets a single drag fire at most once.
     */
    private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(@NonNull MotionEvent event) {
            // Storing ACTION_DOWN here is what arms onScroll for this gesture.
            lastTouchAction = event.getAction();
            System.out.println("preSteppreStep onDown" + lastTouchAction);
            return false;
        }

        @Override
        public void onShowPress(@NonNull MotionEvent event) {

        }

        @Override
        public boolean onSingleTapUp(@NonNull MotionEvent event) {
            System.out.println("preSteppreStep onSingleTapUp" + event);
            // Ignores the tap while either shake animation is still pending or running.
            if (previousAnimating == false && nextAnimating == false) {
                nextPage();
            }
            return true;
        }

        @Override
        public boolean onScroll(@NonNull MotionEvent firstEvent, @NonNull MotionEvent secondEvent, float velocityX, float velocityY) {
            // Finger moved left by more than 20 px since the down event, so advance.
            // lastTouchAction is overwritten with the current move action, so later onScroll calls
            // in the same drag fail the ACTION_DOWN test. For example, down at x=300 and a move to
            // x=270 give 30 > 20 and exactly one nextPage.
            if ((firstEvent.getX() - secondEvent.getX()) > 20 && lastTouchAction == MotionEvent.ACTION_DOWN) {
                lastTouchAction = secondEvent.getAction();
                if (previousAnimating == false && nextAnimating == false) {//后面播一步
                    nextPage();
                }
                return false;
            } else if ((secondEvent.getX() - firstEvent.getX()) > 20) {
                if (lastTouchAction == MotionEvent.ACTION_DOWN) {
                    lastTouchAction = secondEvent.getAction();
                    System.out.println("preSteppreStep onScroll" + lastTouchAction);
                    if (previousAnimating == false && nextAnimating == false) {//前面播一步
                        previousPage();
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public void onLongPress(@NonNull MotionEvent event) {

        }

        @Override
        public boolean onFling(@NonNull MotionEvent firstEvent, @NonNull MotionEvent secondEvent, float velocityX, float velocityY) {
            // A fling also overwrites lastTouchAction, so no further step fires until the next
            // onDown.
            lastTouchAction = secondEvent.getAction();
            return true;
        }
    }) {
    };

    /**
     * Handles a page change reported for a presentation, where getDex() is 1-based. If the
     * reported page is not the one shown, shake runnables still queued on the pager are removed,
     * any running pager animation is cancelled, and both flags are cleared so gestures work again.
     * Only an event whose path matches filePath moves the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPageIndexChanged event) {

        // dex is 1-based and currentPage 0-based, hence the + 1. For example, with currentPage 2
        // (slide 3), an event with dex 3 leaves the animations alone.
        if (event.getDex() != currentPage + 1) {
            if (viewpager != null && (nextShakeRunnable != null || previousShakeRunnable != null)) {
                previousAnimating = false;
                nextAnimating = false;
                if (viewpager.getAnimation() != null) {
                    viewpager.getAnimation().cancel();
                }
                viewpager.removeCallbacks(nextShakeRunnable);
                viewpager.removeCallbacks(previousShakeRunnable);
            }
        }
        if (TextUtils.equals(filePath, event.getPath())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPage(event.getDex());
                }
            });
        }
    }

    /**
     * Restores portrait if the orientation was switched to landscape, keeping the fixed portrait
     * layout sized in onCreate.
     */
    @Override
    protected void onResume() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * Moves the pager to a 1-based page with a smooth scroll, so dex 4 selects item 3. scrollFlag
     * is cleared first, and the pager's scroll callback sets it to 1 again as soon as the scroll
     * produces an offset.
     */
    private void showPage(int dex) {
        scrollFlag = 0;
        System.out.println("preSteppreStep ShowData" + dex);
        viewpager.setCurrentItem(dex - 1, true);
    }

    /**
     * Converts dp to whole pixels with the application's display metrics, truncating. For example,
     * 30 dp at density 3.0 gives 90 px.
     */
    public static int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, StarEtApplication.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Sends one requestPPTDetail command for the page PptUtils.findClosest picks from a copy of
     * the pending list. The parameter currentPage shadows the field, and both call sites pass a
     * 1-based page index. Only one request goes out per call, and the OnPPtDetail handler calls
     * this again for the next page.
     */
    void requestDetail(List<Integer> pendingPages, int currentPage) {
        ArrayList<Integer> we = new ArrayList<>();
        we.addAll(pendingPages);
        Integer dex = PptUtils.findClosest(we, currentPage);
        ConnectManager.dispatchCommand("requestPPTDetail", pptData.getFilePath(), dex);
    }

    /**
     * Re-reads the list of controlled presentations. If this file is still in it, the pager jumps
     * to its current page; otherwise the activity closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnDataChange onDataChange) {
        List<PPTData> pptList = DataCenterManager.getInstance().getControlDataArrayList();
        for (int i = 0; i < pptList.size(); i++) {
            PPTData data = pptList.get(i);
            if (TextUtils.equals(data.getFilePath(), filePath)) {
                showPage(data.getPageIndex());
                return;
            }
        }
        finish();
    }

    /**
     * Consumes one page-detail reply. It removes the page from pendingPages and, while pages
     * remain, requests the next, so requests form a chain of one reply each. It then advances the
     * progress bar and copies the thumbnail path and notes into pageDetails at index - 1. For the
     * slide on screen, the copy happens only if its thumbnail was still empty, and the notes panel
     * is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPPtDetail onView) {

        // getId() is compared with the file path, so replies for other presentations are ignored.
        if (!TextUtils.equals(filePath, onView.getId())) return;

        NewPptPageDetail pptPageDetail = onView.getPptPageDetail();
        if (pptPageDetail != null) {
            int index = pptPageDetail.getPageindex();
            // A reply for a page not in pendingPages, such as a repeat, sends no further request,
            // which keeps the chain single.
            if (pendingPages.contains(index)) {
                // The Integer cast makes remove drop the element equal to index rather than the
                // element at that position. With pending [4, 7], remove((Integer) 7) leaves [4],
                // while remove(7) would address position 7.
                pendingPages.remove((Integer) index);
                if (pendingPages.size() > 0) {
                    requestDetail(pendingPages, index);
                }
            }
            if (progress.getVisibility() == View.VISIBLE) {
                // Loaded count is total pages minus pending. For example, 10 details with 3
                // pending sets progress 7, and the bar hides once it reports finished.
                progress.updateProgress(pageDetails.size() - pendingPages.size());
                if (progress.isFinished()) {
                    progress.setVisibility(View.GONE);
                }
            }
            // The pager position is 0-based and the page index 1-based, so page 3 is on screen
            // when the current item is 2.
            if (viewpager.getCurrentItem() == index - 1) {
                if (TextUtils.isEmpty(pageDetails.get(index - 1).getThumbnailPath())) {
                    pageDetails.get(index - 1).setThumbnailPath(pptPageDetail.getThumbnailPath());
                    pageDetails.get(index - 1).setNotes(pptPageDetail.getNotes());
                }
                if (!TextUtils.isEmpty(pageDetails.get(index - 1).getNotes())) {
                    if (TextUtils.isEmpty(pageDetails.get(index - 1).getNotes())) {
                        notes.setText("暂无备注");
                    } else {
                        if (pageDetails.get(index - 1).getNotes() != null) {
                            // Carriage returns become newlines for the text view, so "a\rb" shows
                            // on two lines.
                            String notesN = pageDetails.get(index - 1).getNotes().replaceAll("\r", "\n");
                            notes.setText(notesN);
                        }
                    }
                } else {
                    notes.setText("暂无备注");
                }
                // Rebinds every thumbnail so the page that just got its path shows its image
                // instead of the loading indicator.
                thumbnailAdapter.notifyDataSetChanged();
            } else {
                pageDetails.get(index - 1).setThumbnailPath(pptPageDetail.getThumbnailPath());
                pageDetails.get(index - 1).setNotes(pptPageDetail.getNotes());
                thumbnailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True from an accepted forward step until its shake animation ends. While set, shakeNext and
     * the gesture handler ignore further forward steps.
     */
    boolean nextAnimating;
    /**
     * Set to 0 before programmatic page changes, and to 1 when the pager is dragged or scrolls by
     * any offset.
     */
    int scrollFlag = 1;
    /**
     * Slides the pager from 40 px left back into place over 200 ms as feedback. Only in the end
     * callback does it clear nextAnimating and send nextStep for this file, so the command follows
     * the animation and the next forward gesture is accepted only after that.
     */
    Runnable nextShakeRunnable = new Runnable() {
        @Override
        public void run() {
            AnimationSet animationSet = new AnimationSet(false);
            TranslateAnimation animation = new TranslateAnimation(-40, 0, 0, 0);
            animation.setDuration(200);
            animationSet.addAnimation(animation);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    System.out.println("shakeViewshakeView");
                    nextAnimating = false;
                    ConnectManager.dispatchCommand("nextStep", pptData.getFilePath());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewpager.startAnimation(animationSet);
        }
    };

    /**
     * Backward counterpart: the pager moves from 0 to 40 px right over 200 ms, and previousStep is
     * sent when the animation ends.
     */
    Runnable previousShakeRunnable = new Runnable() {
        @Override
        public void run() {
            AnimationSet animationSet = new AnimationSet(false);
            TranslateAnimation animation = new TranslateAnimation(0, 40, 0, 0);
            animation.setDuration(200);
            animationSet.addAnimation(animation);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    System.out.println("shakeViewshakeView");
                    previousAnimating = false;
                    ConnectManager.dispatchCommand("previousStep", pptData.getFilePath());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewpager.startAnimation(animationSet);
        }
    };

    /**
     * Action of the last event the gesture listener recorded. A drag may step only while this
     * still holds the ACTION_DOWN stored by onDown.
     */
    int lastTouchAction;

    /**
     * Binds one thumbnail per pageDetails entry into the horizontal strip and checks the item at
     * the activity's currentPage. A tap on another item does not move the pager itself; it only
     * sends gotoPage with the 1-based page number.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

        public ThumbnailAdapter() {
            // Resets the activity's currentPage to 0. onCreate builds this adapter before it
            // assigns currentPage from pptData, so that later assignment is the one that holds.
            currentPage = 0;
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ppt_thumbnail, parent, false);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.image.setClickable(false);
            // Both the checkbox and the toggle background mark the selected slide, and every other
            // item is unchecked on rebind.
            if (currentPage == position) {
                holder.checkBox.setChecked(true);
                holder.image.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.image.setChecked(false);
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            // Each item is a third of the screen wide with a 0.6 height ratio. For example, 1080
            // px gives 360 x 216. This uses the overridden getResources.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int ImageWidth = screenWidth / 3;

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ImageWidth, (int) (ImageWidth * 0.6));
            holder.itemView.setLayoutParams(layoutParams);
            holder.indexText.setText(position + 1 + "");
            // With a thumbnail path, Glide loads the file. Otherwise a blank image and a loading
            // indicator show until an OnPPtDetail reply supplies the path.
            if (!TextUtils.isEmpty(pageDetails.get(position).getThumbnailPath())) {
                holder.loadingImage.setVisibility(View.INVISIBLE);
                Glide.with(MyPPTViewActivity.this).load(pageDetails.get(position).getThumbnailPath()).into(holder.image);
            } else {
                holder.loadingImage.setVisibility(View.VISIBLE);
                Glide.with(MyPPTViewActivity.this).load(R.drawable.blank).into(holder.image);
                Glide.with(MyPPTViewActivity.this).load(R.drawable.load_image).into(holder.loadingImage);
            }
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the slide already selected does nothing. Any other item sends its
                    // 1-based page number.
                    if (currentPage != position) {
                        if (pptData != null) {
                            ReportUtils.reportBehavior(MyPPTViewActivity.this, "翻页", "ppt助手", pptData.getFileName(), (position + 1) + "", "0");
                        }
                        ConnectManager.dispatchCommand("gotoPage", pptData.getFilePath(), position + 1);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                holder.checkBox.setChecked(false);
                // 只刷新特定部位
            }
        }

        @Override
        public int getItemCount() {
            // Count follows pageDetails, so that list must be assigned before this adapter is
            // attached, as onCreate does.
            return pageDetails.size();
        }

        /**
         * Looks up the row's child views once when the row is inflated.
         */
        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            public final ToggleImageBackground image;
            CheckBox checkBox;
            TextView indexText;
            ImageView loadingImage;
            RelativeLayout rootLayout;

            public ThumbnailViewHolder(View view) {
                super(view);
                rootLayout = (RelativeLayout) view.findViewById(R.id.root);
                image = (ToggleImageBackground) view.findViewById(R.id.image);
                checkBox = (CheckBox) view.findViewById(R.id.cb);
                indexText = (TextView) view.findViewById(R.id.index);
                loadingImage = (ImageView) view.findViewById(R.id.loadiv);
            }
        }
    }

    /**
     * Builds the screen in order. It fixes portrait and keep-screen-on before super, binds views,
     * and finds this file's PPTData by path, finishing if none. It then sizes the slide area,
     * restores the notes font size, merges cached page details and starts thumbnail requests.
     * Finally it attaches both adapters, selects the initial page and installs the touch overlay.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_view);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#FFFFFF"));//设置状态栏颜色
        filePath = getIntent().getStringExtra("path");
        List<PPTData> dataList = DataCenterManager.getInstance().getControlDataArrayList();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(filePath, dataList.get(i).getFilePath())) {
                    pptData = dataList.get(i);
                    break;
                }
            }
        }

        // With no matching presentation there is nothing to show, so the activity closes before
        // any code reads pptData.
        if (pptData == null) {
            finish();
            return;
        }

        fileName = pptData.getFileName();
        if (pptData != null) {
            ReportUtils.reportBehavior(this, "打开", "ppt助手", fileName, (pptData.getPageCount() + ""), "0");
        }
        // The slide area uses width x 9.6/16, that is width x 0.6. For example, 1080 px wide gives
        // 648 px. The container gets an extra 30 dp, while the overlay and pager get exactly the
        // slide height.
        int screenWidth = ScreenUtils2.getScreenWidth(this);
        RelativeLayout.LayoutParams vpParams = (RelativeLayout.LayoutParams) vp_rl.getLayoutParams();
        vpParams.width = screenWidth;
        vpParams.height = (int) (screenWidth * (9.6 / 16));
        vpParams.height = (int) (vpParams.height + MyPPTViewActivity.dpToPx(30));
        vp_rl.setLayoutParams(vpParams);

        RelativeLayout.LayoutParams vbParams = (RelativeLayout.LayoutParams) vb.getLayoutParams();
        vbParams.width = screenWidth;
        vbParams.height = (int) (screenWidth * (9.6 / 16));
        vb.setLayoutParams(vbParams);

        RelativeLayout.LayoutParams vParams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        vParams.width = screenWidth;
        vParams.height = (int) (screenWidth * (9.6 / 16));
        viewpager.setLayoutParams(vParams);

        RelativeLayout.LayoutParams notesParams = (RelativeLayout.LayoutParams) notes.getLayoutParams();
        // Notes sit below the container at first. The collapse animation removes this rule, and
        // the expand animation puts it back when it ends.
        notesParams.addRule(RelativeLayout.BELOW, R.id.vp_rl);
        notes.setLayoutParams(notesParams);

        // Start of the usage period reported in onDestroy. It is assigned only once and only after
        // pptData was found.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // Saved notes size in pixels from the account's JSON configuration. It stays 0 when
        // nothing is saved or the JSON yields no size, and it falls back to the 10 sp size if
        // parsing throws.
        float suitableTextSize = 0.0f;
        if (!TextUtils.isEmpty(Account.getCurrent().getUserConfiguration())) {
            String userConfiguration = Account.getCurrent().getUserConfiguration();
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                this.userConfiguration = gson.fromJson(userConfiguration,
                        UserConfiguration.class);
                if (this.userConfiguration != null && !TextUtils.isEmpty(this.userConfiguration.getSuitableTextSize())) {
                    suitableTextSize = Float.parseFloat(this.userConfiguration.getSuitableTextSize());
                }
            } catch (Exception e) {
                suitableTextSize = getResources().getDimension(R.dimen.sp_10);
            }
        }
        // Unit 0 is pixels. The size is then snapped: at or below 10 sp it becomes 10 sp, strictly
        // between 15 and 20 sp it becomes 15 sp, and 20 sp or more becomes 20 sp, so a saved 0
        // becomes 10 sp. Sizes above 10 and up to 15 sp are kept as they are.
        notes.setTextSize(0, suitableTextSize);
        if (notes.getTextSize() <= getResources().getDimension(R.dimen.sp_10)) {
            notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_10));
        } else if (notes.getTextSize() > getResources().getDimension(R.dimen.sp_15) && notes.getTextSize() < getResources().getDimension(R.dimen.sp_20)) {
            notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_15));
        } else if (notes.getTextSize() >= getResources().getDimension(R.dimen.sp_20)) {
            notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
        }
        // Reports each expand or collapse and animates the container height over 300 ms as the
        // notes change state.
        notes.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandEnd(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    ReportUtils.reportBehavior(MyPPTViewActivity.this, "展开", "ppt助手", "备注", pptData.getFileName(), "0");
                } else {
                    ReportUtils.reportBehavior(MyPPTViewActivity.this, "收起", "ppt助手", "备注", pptData.getFileName(), "0");
                }
            }

            @Override
            public void onExpandStart(boolean isExpanded) {
                // On expanding, the container grows from the pager height to that height plus 30
                // dp, and notes are anchored below it again once the animation ends.
                if (isExpanded) {
                    int foldHeight = (int) (screenWidth * (9.6 / 16));
                    int startValue = (foldHeight + MyPPTViewActivity.dpToPx(0));
                    int endValue = (foldHeight + MyPPTViewActivity.dpToPx(30));

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
                    valueAnimator.setDuration(300); // 设置动画持续时间
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            System.out.println("onAnimationUpdate11 " + value);
                            vp_rl.getLayoutParams().height = value;
                            vp_rl.setLayoutParams(vp_rl.getLayoutParams()); // 触发布局更新
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            RelativeLayout.LayoutParams notesParams = (RelativeLayout.LayoutParams) notes.getLayoutParams();
                            notesParams.addRule(RelativeLayout.BELOW, R.id.vp_rl);
                            notes.setLayoutParams(notesParams);
                        }

                        @Override
                        public void onAnimationCancel(@NonNull Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animation) {

                        }
                    });
                    // 开始动画
                    valueAnimator.start();
                } else {
                    // On collapsing, notes are first detached from below the container so they are
                    // not pushed as it shrinks. The container then animates from pager height plus
                    // 30 dp back to the pager height.
                    int foldHeight = (int) (screenWidth * (9.6 / 16));
                    int startValue = (foldHeight + MyPPTViewActivity.dpToPx(0));
                    int endValue = (foldHeight + MyPPTViewActivity.dpToPx(30));

                    RelativeLayout.LayoutParams notesParams = (RelativeLayout.LayoutParams) notes.getLayoutParams();
                    notesParams.removeRule(RelativeLayout.BELOW);
                    notes.setLayoutParams(notesParams);

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(endValue, startValue);
                    valueAnimator.setDuration(300); // 设置动画持续时间
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            vp_rl.getLayoutParams().height = value;
                            System.out.println("onAnimationUpdate " + value);
                            vp_rl.setLayoutParams(vp_rl.getLayoutParams());
                        }
                    });
                    valueAnimator.start();
                }
            }
        });
        // Cycles the notes size 10, 15, 20, 10 sp and saves the resulting pixel size to the
        // account. The equality checks match only sizes set from these same dimensions, so any
        // other size is left unchanged but is still saved and reported.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 备注字体在10、15、20号之间循环切换
                 */
                if (notes.getTextSize() == getResources().getDimension(R.dimen.sp_10)) {
                    notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_15));
                } else if (notes.getTextSize() == getResources().getDimension(R.dimen.sp_15)) {
                    notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
                } else if (notes.getTextSize() == getResources().getDimension(R.dimen.sp_20)) {
                    notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_10));
                }

                Account currentAccount = Account.getCurrent();
                // Creates a configuration when none was parsed, so the save below has an object to
                // write into.
                if (userConfiguration == null) {
                    userConfiguration = new UserConfiguration();
                }
                ReportUtils.reportBehavior(MyPPTViewActivity.this, "切换", "ppt助手", "备注字体", "字体大小:" + notes.getTextSize(), "0");
                userConfiguration.setSuitableTextSize(notes.getTextSize() + "");
                // Stored as a pixel string in the account's JSON, which onCreate reads back and
                // snaps on the next launch.
                currentAccount.setUserConfiguration(new com.google.gson.Gson().toJson(userConfiguration));
                currentAccount.update();
            }
        });

        // Merges cached details, keyed by the file's MD5, into pageDetails. A cached entry with a
        // matching page index replaces the fresh one, with its thumbnail path cleared if that file
        // is missing. Every page still without a thumbnail file on disk is queued in pendingPages.
        List<NewPptPageDetail> oldpageDetails = PageDetailDao.queryPageDetails(pptData.getFileMd5());
        pageDetails = pptData.getPptPageDetails();
        if (oldpageDetails == null) {
            oldpageDetails = new ArrayList<>();
        }

        pendingPages = new ArrayList<>();
        for (int i = 0; i < pageDetails.size(); i++) {
            int position = pageDetails.get(i).getPageindex();
            NewPptPageDetail pageDetail = null;
            for (int m = 0; m < oldpageDetails.size(); m++) {
                NewPptPageDetail oldPageDetail = oldpageDetails.get(m);
                // Comparing the decimal strings is equivalent to comparing the two ints.
                if (TextUtils.equals(position + "", oldPageDetail.getPageindex() + "")) {
                    pageDetail = oldPageDetail;
                    if (TextUtils.isEmpty(pageDetail.getThumbnailPath()) || !new File(pageDetail.getThumbnailPath()).exists()) {
                        pageDetail.setThumbnailPath("");
                    }
                    pageDetails.set(i, pageDetail);
                    break;
                }
            }
            // Checks the merged entry again, which also catches pages with no cached entry at all,
            // and queues them with an empty path.
            if (pageDetail == null || TextUtils.isEmpty(pageDetail.getThumbnailPath()) || !new File(pageDetail.getThumbnailPath()).exists()) {
                pageDetail = pageDetails.get(i);
                pageDetail.setThumbnailPath("");
                pendingPages.add(pageDetail.getPageindex());
            }
        }

        // The bar's maximum is the page count and its value the number already loaded. For
        // example, 12 pages with 5 pending starts at 7.
        if (pendingPages.size() != 0) {
            progress.setVisibility(View.VISIBLE);
            progress.setMaxProgress(pptData.getPageCount());
            progress.setProgress(pptData.getPageCount() - pendingPages.size());
        } else {
            progress.setVisibility(View.GONE);
        }

        // Starts the request chain from the page nearest the presentation's current 1-based page.
        if (pendingPages != null && pendingPages.size() > 0) {
            requestDetail(pendingPages, pptData.getPageIndex());
        }
        setupTitleBar(toolbar, pptData.getFileName());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyPPTViewActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_thumbnail.setLayoutManager(linearLayoutManager);
        pageAdapter = new PptPageAdapter(this, pageDetails, filePath);

        viewpager.setAdapter(pageAdapter);
        // Opens annotation mode for the selected slide only when its detail is already stored
        // locally under the page MD5 and page number. Otherwise it shows a toast and returns.
        // Exceptions, for example from an index outside pageDetails, are logged instead of
        // propagating.
        paint_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // currentPage is the 0-based list index, and currentPage + 1 is the 1-based
                    // page index.
                    if (PageDetailDao.findPageDetail(pageDetails.get(currentPage).getMd5(), currentPage + 1) == null) {
                        ToastUtils.showToast(MyPPTViewActivity.this, "图片数据暂未获取请稍后");
                        return;
                    }
                    ReportUtils.reportBehavior(MyPPTViewActivity.this, "开启", "ppt助手", "批注模式", pptData.getFileName(), "0");
                    Intent intent = new Intent(MyPPTViewActivity.this, NoteActivity.class);
                    intent.putExtra("Count", pptData.getPageCount());
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("title", pptData.getFileName());
                    intent.putExtra("PageIndex", (currentPage + 1) + "");
                    intent.putExtra("Md5", pageDetails.get(currentPage).getMd5());
                    startActivity(intent);
                } catch (Exception e) {
                    Mylog.error("查看备注异常" + e.getMessage());
                }
            }
        });

        // Created after pageAdapter and before currentPage is assigned, because its constructor
        // resets currentPage.
        thumbnailAdapter = new ThumbnailAdapter();
        rv_thumbnail.setAdapter(thumbnailAdapter);

        // Selects the presentation's 1-based page without animation. The strip scrolls to the same
        // position, except that page 1 scrolls to position 1 rather than 0.
        scrollFlag = 0;
        int index = pptData.getPageIndex() - 1;
        viewpager.setCurrentItem(index);
        currentPage = pptData.getPageIndex() - 1;
        if (pptData.getPageIndex() > 1) {
            rv_thumbnail.scrollToPosition(pptData.getPageIndex() - 1);
        } else {
            rv_thumbnail.scrollToPosition(pptData.getPageIndex());
        }
        // When the page count is 0, the total shown is the detail list size.
        if (pptData.getPageCount() == 0) {
            pagedetail.setText("第" + pptData.getPageIndex() + "张幻灯片,共" + pptData.getPptPageDetails().size() + "张");
        } else {
            pagedetail.setText("第" + pptData.getPageIndex() + "张幻灯片,共" + pptData.getPageCount() + "张");
        }

        //页数变化的监听
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) { // 1:正在拖拽
                    scrollFlag = 1;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Any movement, a programmatic smooth scroll included, sets scrollFlag to 1.
                if (positionOffset != 0 || positionOffsetPixels != 0) {
                    scrollFlag = 1;
                }
            }

            // Runs each time the pager settles on a page, from swipes and from setCurrentItem
            // alike. It shows that slide's notes, rebinds the old and new thumbnails, scrolls the
            // strip, then updates currentPage, refreshes the pager adapter and rewrites the label.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!TextUtils.isEmpty(pageDetails.get(position).getNotes())) {
                    if (TextUtils.isEmpty(pageDetails.get(position).getNotes())) {
                        notes.setText("暂无备注");
                    } else {
                        String notesN = pageDetails.get(position).getNotes().replaceAll("\r", "\n");
                        notes.setText(notesN);
                    }
                } else {
                    notes.setText("暂无备注");
                }
                // Both rebinds run on a later layout pass, after currentPage is updated below. The
                // old item therefore binds unchecked and the new one checked.
                thumbnailAdapter.notifyItemChanged(currentPage);
                thumbnailAdapter.notifyItemChanged(position);
                // Keeps a neighbour in view in the direction of travel. Moving back from 5 to 4
                // scrolls to 3, and moving forward from 4 to 5 scrolls to 6. At either end of the
                // list, or at positions 0 and 1 when moving forward, the strip scrolls to the
                // selection itself.
                if (currentPage > position) {
                    if (position == pageDetails.size() - 1) {
                        rv_thumbnail.scrollToPosition(position);
                        System.out.println("scrollToPosition44");
                    } else if (position == 0) {
                        System.out.println("scrollToPosition55");
                        rv_thumbnail.scrollToPosition(position);
                    } else {
                        System.out.println("scrollToPosition88");
                        rv_thumbnail.scrollToPosition(position - 1);
                    }
                } else {
                    if (position > 1) {
                        if (position == pageDetails.size() - 1) {
                            rv_thumbnail.scrollToPosition(position);
                            System.out.println("scrollToPosition22");
                        } else {
                            rv_thumbnail.scrollToPosition(position + 1);
                            System.out.println("scrollToPosition33");
                        }
                    } else {
                        System.out.println("scrollToPosition11");
                        rv_thumbnail.scrollToPosition(position);

                    }
                }
                currentPage = position;
                pageAdapter.notifyDataSetChanged();
                pagedetail.setText("第" + (currentPage + 1) + "张幻灯片,共" + pptData.getPageCount() + "张");
            }
        });
        // Shows the initial page's notes. The size check requires the index to be below size.
        if (pageDetails.size() > pptData.getPageIndex() - 1 && !TextUtils.isEmpty(pageDetails.get(pptData.getPageIndex() - 1).getNotes())) {
            if (TextUtils.isEmpty(pageDetails.get(pptData.getPageIndex() - 1).getNotes())) {
                notes.setText("暂无备注");
            } else {
                String notesN = pageDetails.get(pptData.getPageIndex() - 1).getNotes().replaceAll("\r", "\n");
                notes.setText(notesN);
            }
        } else {
            notes.setText("暂无备注");
        }
        viewpager.setClickable(false);

        // The pager is made unclickable and this overlay consumes every touch, so page changes
        // come only from commands and events, not from swiping the pager.
        vb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        findStatusView();
    }

    /**
     * True from an accepted backward step until its shake animation ends.
     */
    boolean previousAnimating;

    /**
     * Reports the step, sets the flag and posts the shake runnable to the pager. previousStep is
     * sent from the animation's end callback, not here.
     */
    void previousPage() {
        if (!previousAnimating) {
            if (pptData != null) {
                ReportUtils.reportBehavior(MyPPTViewActivity.this, "上一步", "ppt助手", pptData.getFileName(), (currentPage + 1) + "", "0");
            }
            previousAnimating = true;
            viewpager.post(previousShakeRunnable);
        }
    }

    void nextPage() {
        shakeNext(viewpager);
    }

    /**
     * Forward counterpart of previousPage: it reports, sets nextAnimating and posts
     * nextShakeRunnable to the pager, and nextStep follows when the animation ends.
     */
    void shakeNext(View content) {
        System.out.println("shakeViewshakeView");
        if (!nextAnimating) {
            ReportUtils.reportBehavior(MyPPTViewActivity.this, "下一步", "ppt助手", pptData.getFileName(), (currentPage + 1) + "", "0");
            nextAnimating = true;
            viewpager.post(nextShakeRunnable);
        }
    }

    //重新合并缓存的页面详情，缩略图缺失的页重新请求
    public void refreshPageDetails() {
        // Repeats the merge and request steps from onCreate with a fresh database read and a new
        // pendingPages list. Any exception is swallowed, leaving whatever state was reached.
        try {
            List<NewPptPageDetail> oldpageDetails = PageDetailDao.queryPageDetails(pptData.getFileMd5());
            pageDetails = pptData.getPptPageDetails();
            if (oldpageDetails == null) {
                oldpageDetails = new ArrayList<>();
            }

            pendingPages = new ArrayList<>();
            for (int i = 0; i < pageDetails.size(); i++) {
                int position = pageDetails.get(i).getPageindex();
                NewPptPageDetail pageDetail = null;
                for (int m = 0; m < oldpageDetails.size(); m++) {
                    NewPptPageDetail oldPageDetail = oldpageDetails.get(m);
                    if (TextUtils.equals(position + "", oldPageDetail.getPageindex() + "")) {
                        pageDetail = oldPageDetail;
                        if (TextUtils.isEmpty(pageDetail.getThumbnailPath()) || !new File(pageDetail.getThumbnailPath()).exists()) {
                            pageDetail.setThumbnailPath("");
                        }
                        pageDetails.set(i, pageDetail);
                        break;
                    }
                }
                if (pageDetail == null || TextUtils.isEmpty(pageDetail.getThumbnailPath()) || !new File(pageDetail.getThumbnailPath()).exists()) {
                    pageDetail = pageDetails.get(i);
                    pageDetail.setThumbnailPath("");
                    pendingPages.add(pageDetail.getPageindex());
                }
            }

            if (pendingPages.size() != 0) {
                progress.setVisibility(View.VISIBLE);
                progress.setMaxProgress(pptData.getPageCount());
                progress.setProgress(pptData.getPageCount() - pendingPages.size());
            } else {
                progress.setVisibility(View.GONE);
            }

            if (pendingPages != null && pendingPages.size() > 0) {
                requestDetail(pendingPages, pptData.getPageIndex());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports closing, then the usage time in seconds, so 95000 ms is sent as 95.0. startTime is
     * set only after pptData was found, so the duration report runs only when pptData exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtils.reportBehavior(MyPPTViewActivity.this, "关闭", "主程序", "ppt助手", "", "0");
        if (startTime > 0) {
            long finalDuration = System.currentTimeMillis() - startTime;
            ReportUtils.reportBehavior(MyPPTViewActivity.this, "使用", "软件", "ppt助手", pptData.getFileName(), (finalDuration / 1000f) + "");
        }
    }

    /**
     * 1-based page indexes whose thumbnails are still missing. onCreate and refreshPageDetails
     * rebuild it, and each matching OnPPtDetail reply removes one entry.
     */
    List<Integer> pendingPages = new ArrayList<>();


    /**
     * Parsed account configuration holding the saved notes size. It stays null when none was
     * saved, until the font button creates one.
     */
    UserConfiguration userConfiguration;

    long startTime;
}
