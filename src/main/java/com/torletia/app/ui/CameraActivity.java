package com.torletia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.torletia.app.model.Account;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.LocalFileTypeEvent;
import com.torletia.app.model.UploadLocalFileEvent;
import com.torletia.app.utils.DateUtils;
import com.torletia.app.utils.FileHelper2;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Takes a photo for "photo upload": the picture is written into the account's local files, added
 * to them, and its upload is asked for (UploadLocalFileEvent); the screen then closes with
 * RESULT_OK.
 */
public class CameraActivity extends BaseActivity {
    CameraView cameraView;

    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        cameraView = findViewById(R.id.camera);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                final File outputFile = new File(Account.getCurrent().getLocalFilePath(), "IMG_" + DateUtils.currentTimestamp() + ".jpg");
                outputFile.getParentFile().mkdirs();
                result.toFile(outputFile, new FileCallback() {
                    @Override
                    public void onFileReady(@Nullable File file) {
                        if (file == null) {
                            ToastUtils.showToast(CameraActivity.this, "拍照失败");
                            return;
                        }
                        localFile = new LocalFile();
                        localFile.setFilePath(file.getPath());
                        localFile.setFileName(file.getName());
                        localFile.setTitle(file.getName().substring(0, file.getName().lastIndexOf(".")));
                        FileHelper2.addLocalFile(CameraActivity.this, localFile);
                        EventBus.getDefault().post(new UploadLocalFileEvent(1, localFile));
                        EventBus.getDefault().post(new LocalFileTypeEvent(localFile.getType()));
                        EventBus.getDefault().post(new LocalFileChangeEvent(0, localFile.getType(), localFile));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        findViewById(R.id.take_picture_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cameraView.isTakingPicture()) {
                    cameraView.takePicture();
                }
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }
}
