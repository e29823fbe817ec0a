/*
 * Shows one LocalFile taken from the intent extra "localFile". Type 4 files and files that are
 * neither images nor videos open in the TBS file reader, or in an AgentWeb page when the file has
 * a URL. Images load through Glide and videos play in a NiceVideoPlayer. Two buttons either delete
 * the entry (and the file on disk when there is no URL) or send it to a device over a LAN or cloud
 * link in MATCH status. Behaviour reports go out on open, browse, delete and close. The reader is
 * closed once, through the released flag, from onPause when finishing or from onDestroy.
 */
package com.torletia.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.utils.FileHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.utils.FileSender;
import com.torletia.starET.R;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.connect.ConnectionState;

import org.greenrobot.eventbus.ThreadMode;

public  class OperaActivity extends BaseActivity  {
    ImageView imageView;
    NiceVideoPlayer videoPlayer;
    /**
     * Assigned only in openWithTbsReader for local files. releaseReader treats null as nothing to
     * close.
     */
    ITbsReaderCallback readerCallback;
    /**
     * Set in onCreate. onDestroy reports the elapsed whole seconds, so 95,400 ms becomes "95".
     */
    long startTime;
    LocalFile localFile2;
    View toolbar;
    String tag;
    /**
     * Assigned the R.id.content frame only on the reader branch, so it stays null for image and
     * video files.
     */
    private FrameLayout contentLayout;
    /**
     * Keeps closeFileReader to a single call, since both onPause and onDestroy call releaseReader.
     */
    private boolean released = false;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the view's drawing cache and writes that bitmap to a JPEG through saveBitmapToFile;
     * the returned File is not used.
     */
    private void saveViewAsImage(View targetView) {
        targetView.setDrawingCacheEnabled(true);
        targetView.buildDrawingCache();
        saveBitmapToFile(targetView.getDrawingCache(), OperaActivity.this);
    }

    /**
     * 释放阅读器
     */
    private void releaseReader() {
        if (released) {
            return;
        }
        // released turns true only when a reader was opened. For image, video and URL entries
        // readerCallback stays null, so every call does nothing.
        if (contentLayout != null && readerCallback != null) {
            contentLayout.removeAllViews();
            TbsFileInterfaceImpl.getInstance().closeFileReader();
            released = true;
        }
    }

    private void setupVideoPlayer(NiceVideoPlayer player, String url) {
        player.setPlayerType(111);
        player.setUp(url, null);
        // The controller is stored in the field declared below, and its status listener ignores
        // every position change.
        videoController = new TxVideoPlayerController(this);
        videoController.setStatusListenner(new TxVideoPlayerController.StatusListenner() {
            @Override
            public void statusChange(int position) {

            }
        });
        player.setController(videoController);
    }
    TxVideoPlayerController videoController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opera);
        // The intent must carry the file under "localFile", which is how start() builds it.
        localFile2 = (LocalFile) getIntent().getSerializableExtra("localFile");
        toolbar = findViewById(R.id.toolbar);
        findStatusView();
        setupTitleBar(toolbar, ""+localFile2.getTitle());
        startTime = System.currentTimeMillis();
        initViews();
        if (localFile2 != null) {
            // Reports the URL when there is one, otherwise the file name, and labels the entry
            // "网址" or "文件" to match.
            ReportUtils.reportBehavior(this, "浏览", "本地文件", TextUtils.isEmpty(localFile2.getUrl()) ? localFile2.getFileName() : localFile2.getUrl(), TextUtils.isEmpty(localFile2.getUrl())?"文件":"网址", "0");
        }
    }

    private void initViews() {
        imageView = (ImageView)findViewById(R.id.image);
        findViewById(R.id.right_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the record through localFile2.delete(). For local files it also deletes
                // the file on disk and closes the screen. URL entries only post the change event
                // and stay open.
                ReportUtils.reportBehavior(OperaActivity.this, "删除", "本地文件", ""+(TextUtils.isEmpty(localFile2.getUrl()) ? localFile2.getFileName() : localFile2.getUrl()), "", "0");
                localFile2.delete();
                if (TextUtils.isEmpty(localFile2.getUrl())) {
                    File file=new File(localFile2.getFilePath());
                    if(file.exists()){
                        file.delete();
                    }
                    EventBus.getDefault().post(new LocalFileChangeEvent(1, localFile2.getType(), localFile2));
                    ToastUtils.showToast(OperaActivity.this, "文件删除成功");
                    finish();
                } else {
                    ToastUtils.showToast(OperaActivity.this, "删除成功");
                    EventBus.getDefault().post(new LocalFileChangeEvent(1, localFile2.getType(), localFile2));
                }
            }
        });
        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a live connection whose own status is MATCH. For example, a
                // connected LAN link with a non-MATCH LAN status and no cloud link fails the inner
                // test and shows "请选择设备连接".
                if(ConnectionState.isCloudConnected()||ConnectionState.isLanConnected()){
                    if((ConnectionState.isLanConnected()&&DataCenterManager.getInstance().getLanConnectStatus()== ConnectStatus.MATCH)||(ConnectionState.isCloudConnected()&&DataCenterManager.getInstance().getCloudConnectStatus()== ConnectStatus.MATCH)){
                        // Type 4 entries go straight to sendLocalFile with false. All other types
                        // go through confirmSendLocalFile.
                        if(localFile2.getType()==4){
                            FileSender.sendLocalFile(localFile2,false,OperaActivity.this);
                        }else {
                            FileSender.confirmSendLocalFile(localFile2, OperaActivity.this);
                        }
                    }else{
                        ToastUtils.showToast(OperaActivity.this, "请选择设备连接");
                    }
                }else{
                    ToastUtils.showToast(OperaActivity.this, "服务未连接");
                }
            }
        });
        imageView = (ImageView)findViewById(R.id.image);
        // Type 4 always uses the reader whatever the extension. Other types choose by file name:
        // image goes to Glide, video to the player, and anything else to the reader.
        if(localFile2.getType()==4) {
            imageView.setVisibility(View.GONE);
            contentLayout = findViewById(R.id.content);
            contentLayout.setVisibility(View.VISIBLE);
            openWithTbsReader(localFile2);
        }else {
            if(FileHelper.isImageFile(localFile2.getFileName())) {
                imageView = (ImageView) findViewById(R.id.image);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(localFile2.getFilePath()).into(imageView);
            }else if(FileHelper.isVideoFile(localFile2.getFileName())){
                videoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
                videoPlayer.setVisibility(View.VISIBLE);
                setupVideoPlayer(videoPlayer,localFile2.getFilePath());
            } else {
                imageView.setVisibility(View.GONE);
                contentLayout = findViewById(R.id.content);
                contentLayout.setVisibility(View.VISIBLE);

                openWithTbsReader(localFile2);
            }
        }
    }

    /**
     * 打开文件：有网址时加载网页，否则使用TBS阅读器
     *
     * @param file 要打开的文件
     */
    private void openWithTbsReader(LocalFile file) {
        // URL entries load into contentLayout through AgentWeb and never create readerCallback, so
        // releaseReader later skips them.
        if (!TextUtils.isEmpty(file.getUrl())) {
            loadWebPage(contentLayout,file.getUrl());
            return;
        }
        readerCallback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
                String logTag = tag;
                String message = "actionType=" + actionType + "，args=" + args + "，result=" + result;
                // typeId 为 1 时结束页面
                if (7000 == actionType && args instanceof Bundle && 1 == ((Bundle) args).getInt("typeId")) {
                    OperaActivity.this.finish();
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getFilePath());
        String fileName = file.getFileName();
        // The extension is the text after the last dot: "a.b.pdf" gives "pdf". With no dot,
        // lastIndexOf returns -1, so "report" yields the whole name "report".
        bundle.putString("fileExt", fileName.substring(fileName.lastIndexOf(".") + 1));
        // Posted so it runs after layout, when contentLayout.getHeight() returns the measured
        // height instead of 0.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int displayHeight = contentLayout.getHeight();
                bundle.putInt("set_content_view_height", displayHeight);
                int openFileReader = TbsFileInterfaceImpl.getInstance().openFileReader(OperaActivity.this, bundle, readerCallback, contentLayout);
                // Takes a snapshot of the reader frame right after openFileReader returns and
                // saves it as a timestamped JPEG.
                saveViewAsImage(contentLayout);
                System.out.println("TbsFileInterfaceImpl " + openFileReader);
            }
        });

    }
    private void loadWebPage(final FrameLayout layout, String url) {
        // Clears AgentWeb's disk cache before loading. The web view fills the layout because the
        // -1 sizes are MATCH_PARENT.
        AgentWebConfig.clearDiskCache(this);
        AgentWeb.with(this)
                .setAgentWebParent(layout,
                    new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url).clearWebCache();

    }
                    /**
                     * Starts the screen from any context. Because it uses the application context,
                     * FLAG_ACTIVITY_NEW_TASK is required to launch an activity from outside an
                     * activity.
                     */
                    public static void start(Context context, final LocalFile file) {
                        ReportUtils.reportBehavior(context, "打开", "主程序", "本地文件", "" + (TextUtils.isEmpty(file.getUrl()) ? file.getFileName() : file.getUrl()), "0");
                        Context i = context.getApplicationContext();
                        Intent intent = new Intent(i, OperaActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("localFile", file);
                        i.startActivity(intent);
                    }
    public File saveBitmapToFile(Bitmap bitmap, Context context) {
        FileOutputStream fileOutputStream = null;
        // The name comes from the current milliseconds, so each capture creates a new file rather
        // than overwriting one.
        File tempFile = new File(context.getExternalFilesDir("").getPath() + "upload222/" + System.currentTimeMillis() + ".jpg");
        try {
            // 不存在则重新生成
            if (!tempFile.exists()) {
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(tempFile);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            // Writes the JPEG at quality 100. Closing bos also closes fileOutputStream. Any
            // exception prints its stack trace and returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return tempFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the close report and then the usage duration based on startTime, before releasing
        // the reader and the video player.
        ReportUtils.reportBehavior(this, "关闭", "主程序", "本地文件", "", "0");
        ReportUtils.reportBehavior(this, "使用", "软件", "本地文件", "", ((System.currentTimeMillis()-startTime)/1000)+"");
        releaseReader();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the reader early when the activity is finishing. The released flag then keeps
        // onDestroy from closing it again.
        if (isFinishing()) {
            releaseReader();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceListEvent(ConnectStatusEvent event) {
        // On DISCONNECTED it waits 2000 ms and then clears stored state unless the activity is
        // finishing. MATCH or DISMATCH clears the state at once, under the same finishing check.
        if(event.getConnectStatus() == ConnectStatus.DISCONNECTED){
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if((event.getConnectStatus() == ConnectStatus.MATCH||event.getConnectStatus() == ConnectStatus.DISCONNECTED||event.getConnectStatus() == ConnectStatus.DISMATCH)&&!isFinishing()){
                        clearStoredState();
                    }
                }
            },2000);
        }else if((event.getConnectStatus() == ConnectStatus.MATCH||event.getConnectStatus() == ConnectStatus.DISCONNECTED||event.getConnectStatus() == ConnectStatus.DISMATCH)&&!isFinishing()){
            clearStoredState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback whenever the screen stops; the player is released only in onDestroy.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }
}
