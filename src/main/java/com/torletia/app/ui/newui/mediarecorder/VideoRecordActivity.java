/*
 * Records a short video with CameraView and hands it on for playback and upload. CaptureLayout
 * drives recording: recordStart writes a snapshot video to a new file, while recordEnd and
 * recordShort stop it. When the video is ready, the camera listener opens VideoPlayActivity; a
 * result of 600 closes this screen. The confirm callback asks for a title, stores the recording as
 * a LocalFile and posts events about it. outputFile is the state shared by all these steps, and
 * the camera is opened and closed with the activity's resume and pause.
 */
package com.torletia.app.ui.newui.mediarecorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.torletia.app.model.Account;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.LocalFileTypeEvent;
import com.torletia.app.model.UploadLocalFileEvent;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.DateUtils;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.FileHelper2;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.CustomDialog;
import com.torletia.starET.R;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class VideoRecordActivity extends BaseActivity implements View.OnClickListener, OptionView.OptionListener {
	ImageView backButton;
	private static final CameraLogger LOG = CameraLogger.create("DemoApp");
	private CameraView cameraView;
	private CaptureLayout captureLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back controls simply close the screen.
		case R.id.title_back:
		case R.id.back:
			finish();
			break;
		case R.id.record_camera_led:
			// The reported value is worked out from the flash state before toggleFlash runs.
			ReportUtils.reportBehavior(VideoRecordActivity.this, "切换", "录像上传", "闪光灯", cameraView.getFlash() == Flash.ON ? "关闭" : "开启", "0");
			toggleFlash();
			break;
		case R.id.record_camera_switcher:
			ReportUtils.reportBehavior(VideoRecordActivity.this, "切换", "录像上传", "摄像头", cameraView.toggleFacing() == Facing.BACK ? "后置摄像头" : "前置摄像头", "0");
			toggleCamera();
			break;
		}
	}

	/**
	 * Set by toggleRecording; read later by onVideoTaken, recordShort and confirm, so it always
	 * names the latest recording.
	 */
	File outputFile;

	private void toggleRecording() {
		// A second call while capturing acts as stop, so the method toggles.
		if (cameraView.isTakingPicture() || cameraView.isTakingVideo()) {
			cameraView.stopVideo();
			return;
		}
		// CameraView only records video snapshots through the GL surface preview; with any other
		// preview nothing starts.
		if (cameraView.getPreview() != Preview.GL_SURFACE)
			return;
		// The file is named Video_ plus the current timestamp plus .mp4 and sits in the current
		// account's local file folder. Missing folders are created first.
		outputFile = new File(Account.getCurrent().getLocalFilePath(), "Video_" + DateUtils.currentTimestamp() + ".mp4");
		if (!outputFile.getParentFile().exists()) {
			outputFile.getParentFile().mkdirs();
		}
		cameraView.takeVideoSnapshot(outputFile);
	}

	private void toggleCamera() {
		// Facing is only flipped while idle; the switch cases do nothing beyond the toggleFacing
		// call itself.
		if (!cameraView.isTakingPicture() && !cameraView.isTakingVideo()) {
			switch (cameraView.toggleFacing()) {
			case BACK:
				break;
			case FRONT:
				break;
			}
		}
	}

	private void toggleFlash() {
		// Only cycles between OFF and TORCH while idle; any other flash mode is left as it is.
		if (!cameraView.isTakingPicture() && !cameraView.isTakingVideo()) {
			switch (cameraView.getFlash()) {
			case OFF:
				cameraView.set(Flash.TORCH);
				break;
			case TORCH:
				cameraView.set(Flash.OFF);
				break;
			}
		}
	}

	@Override
	public <T> boolean onOptionChanged(@NonNull Option<T> optionCallback, @NonNull T newOption, @NonNull String deltaString) {
		return true;
	}

	private class CameraStateListener extends CameraListener {
		@Override
		public void onCameraOpened(@NonNull CameraOptions options) {
		}

		@Override
		public void onCameraError(@NonNull CameraException exception) {
			super.onCameraError(exception);
		}

		@Override
		public void onPictureTaken(@NonNull PictureResult result) {
			super.onPictureTaken(result);
			if (cameraView.isTakingPicture()) {
			} else {
				if (cameraView.isTakingVideo()) {

				}
			}
		}

		@Override
		public void onVideoTaken(@NonNull VideoResult result) {
			super.onVideoTaken(result);
			// Runs only when the recording really produced a file. The new LocalFile is typed 2
			// and sent to the player with request code 520, which onActivityResult checks.
			if (outputFile != null && outputFile.exists()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				localFile = new LocalFile();
				localFile.setType(2);
				localFile.setFilePath(outputFile + "");
				localFile.setFileName(outputFile.getName());
				Intent intent = new Intent(VideoRecordActivity.this, VideoPlayActivity.class);
				intent.putExtra("localFile", localFile);
				startActivityForResult(intent, 520);
			}
		}

		@Override
		public void onVideoRecordingStart() {
			super.onVideoRecordingStart();
		}

		@Override
		public void onVideoRecordingEnd() {
			super.onVideoRecordingEnd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_record);
		CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
		getWindow().setStatusBarColor(Color.parseColor("#EDEDED"));
		cameraView = findViewById(R.id.camera);
		backButton = findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		cameraView.setFlash(Flash.OFF);
		((CheckBox) findViewById(R.id.record_camera_led)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				toggleFlash();
			}
		});
		((CheckBox) findViewById(R.id.record_camera_switcher)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				toggleCamera();
			}
		});
		cameraView.addCameraListener(new CameraStateListener());
		captureLayout = findViewById(R.id.capture_layout);
		// Limits the capture control to 15000 ms.
		captureLayout.setDuration(15 * 1000);
		captureLayout.setTypeLisenter(new TypeListener() {
			 
			@Override
			public void cancel() {
				// Shows the preview again and resets the capture control so a new recording can
				// start.
				ReportUtils.reportBehavior(VideoRecordActivity.this, "取消", "录像上传", "取消", "", "0");
				cameraView.setVisibility(View.VISIBLE);
				captureLayout.reset();
			}

			@Override
			public void confirm() {
				DialogUtils.showAddTitleDialog(VideoRecordActivity.this, new CustomDialog.StringCallback() {
					@Override
					public void callback(final String title) {
						// An empty title only shows a toast and returns, so nothing is saved.
						if (TextUtils.isEmpty(title)) {
							ToastUtils.showToast(VideoRecordActivity.this, "请输入标题");
							return;
						}
						// Builds its own LocalFile from outputFile, replacing the one made for
						// playback.
						localFile = new LocalFile();
						localFile.setTitle(title);
						localFile.setFilePath(outputFile + "");
						localFile.setFileName(outputFile.getName());
						// Saved here, then filled in (size, md5, type, owner) and saved again by
						// addLocalFile, before the events are posted.
						localFile.save();
						FileHelper2.addLocalFile(VideoRecordActivity.this, localFile);
						// Three events follow: an upload request with 2, the file type of the
						// name, and a change event with 0 carrying the file.
						EventBus.getDefault().post(new UploadLocalFileEvent(2, localFile));
						EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(localFile.getFileName())));
						EventBus.getDefault().post( new LocalFileChangeEvent(0, FileHelper2.getFileType(localFile.getFileName()), localFile));
					}
				});
			}
		});
		captureLayout.setCaptureLisenter(new CaptureListener() {
			@Override
			public void recordZoom(float zoom) {

			}

			@Override
			public void recordShort(long recordTime) {
				// A too-short take is rejected: the hint text is shown, the control reset, and any
				// recording still in progress is stopped and its file deleted.
				captureLayout.setTextWithAnimation("录制时间过短,请重新开始");
				captureLayout.reset();
				if (cameraView.isTakingPicture() || cameraView.isTakingVideo()) {
					cameraView.stopVideo();
					if (outputFile != null && outputFile.exists()) {
						outputFile.delete();
					}
				}
			}

			@Override
			public void recordStart() {
				toggleRecording();
			}

			@Override
			public void recordEnd(long recordTime) {
				// Stops only if capture is really running, so a late end callback does nothing.
				if (cameraView.isTakingPicture() || cameraView.isTakingVideo()) {
					cameraView.stopVideo();
				}
			}

			@Override
			public void takePictures() {
			}

			@Override
			public void recordError() {
			}
		});

	}

 
	@Override
	protected void onResume() {
		super.onResume();
		if (cameraView != null) {
			// The camera follows the activity's visible life: opened here, closed in onPause and
			// released in onDestroy.
			cameraView.open();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (cameraView != null) {
			cameraView.close();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ReportUtils.reportBehavior(VideoRecordActivity.this, "关闭", "录像上传", "", "", "0");
		if (cameraView != null)
			cameraView.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the player's 600 result for request 520 closes this screen; any other result leaves
		// it open for another take.
		if (resultCode == 600 && requestCode == 520) {
			finish();
		}
	}
}
