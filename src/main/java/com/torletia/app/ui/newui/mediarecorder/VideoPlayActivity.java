package com.torletia.app.ui.newui.mediarecorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.LocalFileTypeEvent;
import com.torletia.app.model.UploadLocalFileEvent;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.FileHelper2;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.CustomDialog;
import com.torletia.starET.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Plays back the video just recorded by VideoRecordActivity (the "localFile" extra). "Record again"
 * deletes it and returns to the recorder; "upload" asks for a title, adds it to the local files,
 * asks for its upload (UploadLocalFileEvent) and closes the recorder too (result 600).
 */
public class VideoPlayActivity extends BaseActivity {
    NiceVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        localFile = (LocalFile) getIntent().getSerializableExtra("localFile");
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        videoPlayer.setUp(localFile.getFilePath(), null);
        videoPlayer.setController(new TxVideoPlayerController(this));
        findViewById(R.id.retake_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(localFile.getFilePath()).delete();
                finish();
            }
        });
        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showAddTitleDialog(VideoPlayActivity.this, new CustomDialog.StringCallback() {
                    @Override
                    public void callback(String title) {
                        if (TextUtils.isEmpty(title)) {
                            ToastUtils.showToast(VideoPlayActivity.this, "请输入标题");
                            return;
                        }
                        localFile.setTitle(title);
                        FileHelper2.addLocalFile(VideoPlayActivity.this, localFile);
                        EventBus.getDefault().post(new UploadLocalFileEvent(2, localFile));
                        EventBus.getDefault().post(new LocalFileTypeEvent(localFile.getType()));
                        EventBus.getDefault().post(new LocalFileChangeEvent(0, localFile.getType(), localFile));
                        setResult(600);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }
}
