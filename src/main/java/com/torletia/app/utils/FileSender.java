/*
 * Sends a local file, or its URL, to a matched receiving device. The LAN link is used when it is
 * connected and matched, and the cloud link otherwise. A URL is sent directly. For a file, an
 * uploadFileCheck command keyed by the file's MD5 first asks whether the receiver already holds
 * it, and only if not is the file uploaded on a new background thread, followed by a sendFile
 * command. Upload callbacks hop back to the UI thread to drive an UploadDialog and may offer to
 * open the control list. The confirm methods ask the user first, save unsaved records, then
 * delegate.
 */
package com.torletia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.UploadFileData;
import com.torletia.app.ui.ControlListActivity;
import com.torletia.app.widget.CustomDialog;
import com.torletia.app.widget.UploadDialog;

import app.connect.ConnectManager;
import app.connect.ConnectionState;
import app.connect.UploadCallback;

import org.greenrobot.eventbus.EventBus;

import com.torletia.commonlib.log.Mylog;

import app.lan.LanSessionManager;

import java.io.File;

/**
 * Stateless helper with only static methods. Every call builds its own dialog and callbacks, so
 * concurrent sends do not share progress UI.
 */
public class FileSender {

    /**
     * Entry point that reports the send through ReportUtils and prefers a URL over uploading the
     * file. The context is cast to Activity in every callback, so callers must pass an Activity.
     * If neither the LAN nor the cloud link is matched, the method returns without any toast.
     */
    public static void sendLocalFile(final LocalFile localFile,final boolean isOpenAfterSend ,final Context context) {
        // Both the LAN connection flag and a MATCH pairing status are required. A connected LAN
        // whose status is not MATCH drops to the cloud branch.
        boolean isLocalSend = ConnectionState.isLanConnected() && DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH;
        if (isLocalSend) {
            // The device is used only for its id in behavior reports. It is dereferenced without a
            // null check, so a matched LAN status is expected to come with a device.
            final ConnectedDevice connectedDevice = DataCenterManager.getInstance().getLanConnectConnectedDevice();

            // A non-empty URL takes precedence: the file itself is never uploaded when a URL is
            // present.
            if (!TextUtils.isEmpty(localFile.getUrl())) {
                // 局域网调接口发送URL

                final LanSessionManager lanSessionManager = LanSessionManager.getInstance();
                // Sends over the direct LAN session when it is up. Otherwise, or if the try block
                // throws, control falls through to the command-based send below.
                if(lanSessionManager.isConnected()){
                    try {
                        // The report comes before the send, so a report is recorded even if
                        // sendUrl then throws.
                        ReportUtils.reportBehavior(context,"发送","本地文件",""+localFile.getUrl(),
                                connectedDevice.getDeviceId(),"0");

                        lanSessionManager.sendUrl(localFile.getUrl());
                        // Returning here skips the fallback dispatch, so the URL is sent exactly
                        // once on the session path.
                        return;

                    } catch (Exception e) {
                        // ignore
                    }
                }

                // Fallback path, reached when the LAN session is not connected or the session send
                // threw. It reports again and then routes the URL through ConnectManager.
                ReportUtils.reportBehavior(context,"发送","本地文件",""+localFile.getUrl(),
                        connectedDevice.getDeviceId(),"0");

                // Hands the URL to ConnectManager as a named "sendUrl" command instead of using
                // the session directly.
                ConnectManager.dispatchCommand("sendUrl",localFile.getUrl());
                return;

            }

            // File path: the report uses the file name, because there is no URL to record.
            ReportUtils.reportBehavior(context,"发送","本地文件",""+localFile.getFileName(),
                    connectedDevice.getDeviceId(),"0");
            // The dialog is created here but stays hidden until an upload's onStart callback shows
            // it. If the receiver already has the file, it is never shown.
            final UploadDialog uploadDialog = new UploadDialog(context);
            // Asks the receiver whether a file with this MD5 already exists, so that identical
            // content is not uploaded twice. The open flag travels with the check as well.
            ConnectManager.dispatchCommand("uploadFileCheck",localFile.getMd5(),localFile.getFileName(), isOpenAfterSend, new ResultCallback() {
                @Override
                public void onResult(boolean isExist) {
                    // A true result means the receiver already has the file, so the send counts as
                    // done and no upload or sendFile dispatch happens here.
                    if(isExist){
                        ToastUtils.showToast((Activity) context,"发送成功");
                    }else {
                        // 开始上传
                        final LanSessionManager lanSessionManager = LanSessionManager.getInstance();
                        // A connected LAN session uploads through the session. Otherwise the
                        // upload goes through ConnectManager, even though the LAN link itself is
                        // matched.
                        if (lanSessionManager != null && lanSessionManager.isConnected()) {
                            // on sub thread : start upload
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Runs on the worker thread. This is a second report for the
                                    // same file, in addition to the one made before the existence
                                    // check.
                                    ReportUtils.reportBehavior(context,"发送","本地文件",""+localFile.getFileName(),
                                            connectedDevice.getDeviceId(),"0");
                                    // Only exceptions thrown synchronously by uploadFile reach the
                                    // catch below. Asynchronous errors arrive through onFailure
                                    // instead.
                                    try {
                                        // The session API takes the boolean open flag directly,
                                        // unlike ConnectManager.uploadFile, which takes a 0/1 int.
                                        lanSessionManager.uploadFile(new File(localFile.getFilePath()), isOpenAfterSend, new UploadCallback() {
                                            // Progress may be reported off the UI thread, so each
                                            // update is posted with runOnUiThread before touching
                                            // the dialog.
                                            @Override
                                            public void onProgress(final int progress) {
                                                ((Activity)context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Skips dialog updates once the Activity is
                                                        // finishing, to avoid touching a window that is
                                                        // being torn down.
                                                        if(!((Activity)context).isFinishing()) {
                                                            uploadDialog.setProgress(progress);
                                                        }
                                                    }
                                                });

                                            }

                                            @Override
                                            public void onSuccess(UploadFileData uploadFileData) {
                                                // After a session upload, sendFile carries only the
                                                // MD5, name and open flag, with none of the
                                                // UploadFileData metadata. It is dispatched from the
                                                // callback's thread before the UI work is posted.
                                                ConnectManager.dispatchCommand("sendFile",localFile.getMd5(),localFile.getFileName(), isOpenAfterSend);

                                                ((Activity)context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                       // The success prompt depends on the dialog still
                                                       // showing. If onStart never showed it, for example
                                                       // because the Activity was finishing, the upload
                                                       // still counts but no prompt appears.
                                                       if(uploadDialog !=null && uploadDialog.isShowing()) {

                                                           uploadDialog.dismiss();

                                                           // Re-checks the local path, so no open prompt is
                                                           // offered for a file deleted during the upload. The
                                                           // prompt also needs the open-after-send choice.
                                                           if(FileHelper.fileExists(localFile.getFilePath()) && isOpenAfterSend) {
                                                               //判断文件是否还在即有没有被删除了
                                                               DialogUtils.showSendSuccessOpenPptDialog(context, new CustomDialog.ValueCallback() {
                                                                   @Override
                                                                   public void onValue(int value) {
                                                                       // Only a value of 1 from the prompt opens
                                                                       // ControlListActivity. Any other value just closes
                                                                       // the prompt.
                                                                       if (value == 1) {
                                                                           //进入播放列表
                                                                           Intent intentControl = new Intent(context, ControlListActivity.class);
                                                                           context.startActivity(intentControl);
                                                                       }
                                                                   }
                                                               }, "");
                                                           }
                                                       }
                                                    }
                                                });
                                            }

                                            // Upload failure: the dialog is dismissed and a "send
                                            // failed" toast is shown, unless the Activity is
                                            // already finishing.
                                            @Override
                                            public void onFailure(Exception e) {
                                                ((Activity)context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                         System.out.println("uploadProgressuploadStart");
                                                        if(!((Activity)context).isFinishing()) {
                                                            uploadDialog.dismiss();
                                                            ToastUtils.showToast(context, "发送失败");
                                                        }
                                                    }
                                                });
                                            }

                                            // The dialog is first shown here, so it appears only
                                            // once the transfer has actually started.
                                            @Override
                                            public void onStart(final long fileLength) {
                                                ((Activity)context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        System.out.println("uploadProgressuploadStart");
                                                        if(!((Activity)context).isFinishing()) {
                                                            uploadDialog.show();
                                                        }
                                                    }
                                                });
                                            }
                                        });

                                    } catch (Exception e) {
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            // Mirrors onFailure, so a synchronous throw from the
                                            // session upload ends the UI the same way an
                                            // asynchronous failure does.
                                            @Override
                                            public void run() {
                                                System.out.println("uploadProgressuploadStart");
                                                if(!((Activity)context).isFinishing()) {
                                                    uploadDialog.dismiss();
                                                    ToastUtils.showToast(context, "发送失败");
                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }else {

                            // ConnectManager upload path for a matched LAN link without a live
                            // session. It also runs off the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The boolean is mapped to an int mode: true gives 0 and false
                                    // gives 1.
                                    ConnectManager.uploadFile(context, new File(localFile.getFilePath()), isOpenAfterSend ? 0 : 1, new UploadCallback() {
                                        @Override
                                        public void onProgress(final int progress) {

                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(!((Activity)context).isFinishing()) {
                                                        uploadDialog.setProgress(progress);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(UploadFileData uploadFileData) {

                                            // When upload metadata is returned, sendFile carries
                                            // size, extension, upload time, download URL and
                                            // relative path. Without it, only the MD5, name and
                                            // flag are sent.
                                            if(uploadFileData != null) {
                                                ConnectManager.dispatchCommand("sendFile", localFile.getMd5(), localFile.getFileName(), isOpenAfterSend, uploadFileData.getSize(), uploadFileData.getExt(),
                                                        uploadFileData.getUploadTime(), uploadFileData.getDownloadUrl(), uploadFileData.getReletivePath());
                                            }else {
                                                ConnectManager.dispatchCommand("sendFile", localFile.getMd5(), localFile.getFileName(), isOpenAfterSend);
                                            }

                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // As on the session path, the dialog's showing state
                                                    // gates both the dismissal and the open prompt.
                                                    if(uploadDialog !=null && uploadDialog.isShowing()) {

                                                        uploadDialog.dismiss();

                                                        // The prompt is offered only if the local file still
                                                        // exists and the user chose to open it after
                                                        // sending.
                                                        if(FileHelper.fileExists(localFile.getFilePath()) && isOpenAfterSend) {

                                                            //判断文件是否还在即有没有被删除了
                                                            DialogUtils.showSendSuccessOpenPptDialog(context, new CustomDialog.ValueCallback() {
                                                                @Override
                                                                public void onValue(int value) {
                                                                    if (value == 1) {
                                                                        //进入播放列表
                                                                        Intent intentControl = new Intent(context, ControlListActivity.class);
                                                                        context.startActivity(intentControl);
                                                                    }
                                                                }
                                                            }, "");
                                                        }
                                                    }

                                                }
                                            });
                                        }

                                        // This failure path also logs the exception message before
                                        // dismissing the dialog and showing the toast.
                                        @Override
                                        public void onFailure(final Exception e) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    System.out.println("uploadProgressuploadStart");
                                                    Mylog.error("发送文件失败" + e.getMessage());
                                                    if(!((Activity)context).isFinishing()) {
                                                        uploadDialog.dismiss();
                                                        ToastUtils.showToast(context, "发送失败");
                                                    }
                                                }
                                            });
                                        }

                                        // Shows the progress dialog on the UI thread when the
                                        // transfer begins. The file length is not used.
                                        @Override
                                        public void onStart(final long fileLength) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    System.out.println("uploadProgressuploadStart");
                                                    if(!((Activity)context).isFinishing()) {
                                                        uploadDialog.show();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                }
            });

        } else {
            // 绑定了云端？
            if (ConnectionState.isCloudConnected() && DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {

                // Cloud branch, reached only when the LAN link is not both connected and matched.
                // The cloud link must in turn be connected and matched.
                final ConnectedDevice connectedDevice = DataCenterManager.getInstance().getCloudConnectConnectedDevice();

                // Over the cloud, a URL always goes through the "sendUrl" command; there is no
                // direct session attempt.
                if (!TextUtils.isEmpty(localFile.getUrl())) {

                    ReportUtils.reportBehavior(context,"发送","本地文件",""+localFile.getUrl(),
                            connectedDevice.getDeviceId(),"0");

                    ConnectManager.dispatchCommand("sendUrl",localFile.getUrl());
                    return;
                }

                // Reported once by file name before the existence check. Unlike the LAN session
                // path, no second report is made in the worker thread.
                ReportUtils.reportBehavior(context,"发送","本地文件",""+localFile.getFileName(),
                        connectedDevice.getDeviceId(),"0");

                // Created before the check; it becomes visible only from onStart.
                final UploadDialog uploadDialog = new UploadDialog(context);
                // The same MD5-based existence check as on the LAN path, so a file already held by
                // the receiver is not uploaded again.
                ConnectManager.dispatchCommand("uploadFileCheck",localFile.getMd5(),localFile.getFileName(), isOpenAfterSend, new ResultCallback() {
                    @Override
                    public void onResult(boolean isExist) {
                        if(isExist){
                            ToastUtils.showToast((Activity) context,"发送成功");
                        }else {
                            // Cloud uploads always use ConnectManager on a new background thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The same 0/1 mode mapping as on the LAN path: 0 when opening
                                    // after send, 1 otherwise.
                                    ConnectManager.uploadFile(context, new File(localFile.getFilePath()), isOpenAfterSend ? 0 : 1, new UploadCallback() {
                                        @Override
                                        public void onProgress(final int progress) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(!((Activity)context).isFinishing()) {
                                                        uploadDialog.setProgress(progress);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(UploadFileData uploadFileData) {
                                            // A null UploadFileData falls back to the
                                            // three-argument sendFile form instead of failing.
                                            if(uploadFileData != null) {
                                                ConnectManager.dispatchCommand("sendFile", localFile.getMd5(), localFile.getFileName(), isOpenAfterSend, uploadFileData.getSize(), uploadFileData.getExt(),
                                                        uploadFileData.getUploadTime(), uploadFileData.getDownloadUrl(), uploadFileData.getReletivePath());
                                            }else {
                                                ConnectManager.dispatchCommand("sendFile", localFile.getMd5(), localFile.getFileName(), isOpenAfterSend);
                                            }

                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Nothing happens here unless the dialog was shown
                                                    // by onStart and is still visible.
                                                    if(uploadDialog !=null && uploadDialog.isShowing()) {
                                                        uploadDialog.dismiss();
                                                        if(FileHelper.fileExists(localFile.getFilePath()) && isOpenAfterSend) {
                                                            //判断文件是否还在即有没有被删除了
                                                            DialogUtils.showSendSuccessOpenPptDialog(context, new CustomDialog.ValueCallback() {
                                                                @Override
                                                                public void onValue(int value) {
                                                                    if (value == 1) {
                                                                        //进入播放列表
                                                                        Intent intentControl = new Intent(context, ControlListActivity.class);
                                                                        context.startActivity(intentControl);
                                                                    }
                                                                }
                                                            }, "");
                                                        }
                                                    }

                                                }
                                            });
                                        }

                                        // Failure handling only dismisses the dialog and shows the
                                        // toast. Unlike the LAN fallback, this branch does not log
                                        // the error.
                                        @Override
                                        public void onFailure(Exception e) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    System.out.println("uploadProgressuploadStart");
                                                    if(!((Activity)context).isFinishing()) {
                                                        uploadDialog.dismiss();
                                                        ToastUtils.showToast(context, "发送失败");
                                                    }
                                                }
                                            });
                                        }

                                        // Posts the dialog's show call to the UI thread when the
                                        // transfer begins, unless the Activity is finishing.
                                        @Override
                                        public void onStart(final long fileLength) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    System.out.println("uploadProgressuploadStart");
                                                    if(!((Activity)context).isFinishing()) {
                                                    uploadDialog.show();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                });

            }
        }
    }

    /**
     * Same routing as sendLocalFile, but the URL is ignored, nothing is reported through
     * ReportUtils, and every upload goes through ConnectManager. When no link is matched, a
     * failure toast is shown instead of returning silently.
     */
    public static void uploadLocalFile(final LocalFile localFile,final boolean isOpenAfterSend ,final Context context) {
        // The same link selection as sendLocalFile: LAN only if it is both connected and matched.
        boolean isLocalSend = ConnectionState.isLanConnected() && DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH;
        if (isLocalSend) {

            // Shown only after onStart fires, so an existing file on the receiver never shows it.
            final UploadDialog uploadDialog = new UploadDialog(context);
            // Even in this method the MD5 check runs first, so an upload happens only when the
            // receiver lacks the file.
            ConnectManager.dispatchCommand("uploadFileCheck",localFile.getMd5(),localFile.getFileName(), isOpenAfterSend, new ResultCallback() {
                @Override
                public void onResult(boolean isExist) {
                    // An existing file ends the flow with a success toast. No sendFile command is
                    // dispatched from this branch.
                    if(isExist){
                        ToastUtils.showToast((Activity) context,"发送成功");
                    }else {
                        // 开始上传
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // On LAN this method never uses the direct session; it always
                                // uploads through ConnectManager with the 0/1 mode.
                                ConnectManager.uploadFile(context, new File(localFile.getFilePath()), isOpenAfterSend ? 0 : 1, new UploadCallback() {
                                    @Override
                                    public void onProgress(final int progress) {
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(!((Activity)context).isFinishing()) {
                                                    uploadDialog.setProgress(progress);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onSuccess(UploadFileData uploadFileData) {

                                        // Forwards the upload metadata when available, so the
                                        // receiver can fetch the file by its download URL and
                                        // relative path.
                                        if(uploadFileData != null) {
                                            ConnectManager.dispatchCommand("sendFile", localFile.getMd5(), localFile.getFileName(), isOpenAfterSend, uploadFileData.getSize(), uploadFileData.getExt(),
                                                    uploadFileData.getUploadTime(), uploadFileData.getDownloadUrl(), uploadFileData.getReletivePath());
                                        }else {
                                            ConnectManager.dispatchCommand("sendFile", localFile.getMd5(), localFile.getFileName(), isOpenAfterSend);
                                        }
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The success UI needs the dialog to still be
                                                // visible; otherwise sendFile has been sent but the
                                                // user sees no prompt.
                                                if(uploadDialog !=null && uploadDialog.isShowing()) {

                                                    uploadDialog.dismiss();

                                                    // The file must still exist locally and opening must
                                                    // have been requested before the open prompt
                                                    // appears.
                                                    if(FileHelper.fileExists(localFile.getFilePath()) && isOpenAfterSend) {
                                                        //判断文件是否还在即有没有被删除了
                                                        DialogUtils.showSendSuccessOpenPptDialog(context, new CustomDialog.ValueCallback() {
                                                            @Override
                                                            public void onValue(int value) {
                                                               // A prompt value of 1 launches ControlListActivity
                                                               // using the same context.
                                                               if (value == 1) {
                                                                   //进入播放列表
                                                                   Intent intentControl = new Intent(context, ControlListActivity.class);
                                                                   context.startActivity(intentControl);
                                                               }
                                                            }
                                                        }, "");
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // Logs the failure message, then cleans up the UI only if the
                                    // Activity is still alive.
                                    @Override
                                    public void onFailure(final Exception e) {
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                System.out.println("uploadProgressuploadStart");
                                                Mylog.error("发送文件失败" + e.getMessage());
                                                if(!((Activity)context).isFinishing()) {
                                                    uploadDialog.dismiss();
                                                    ToastUtils.showToast(context, "发送失败");
                                                }
                                            }
                                        });
                                    }

                                    // The first moment the dialog becomes visible for this upload.
                                    @Override
                                    public void onStart(final long fileLength) {
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                System.out.println("uploadProgressuploadStart");
                                                if(!((Activity)context).isFinishing()) {
                                                    uploadDialog.show();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }
                }
            });

        } else {
            // 绑定了云端？
            if (ConnectionState.isCloudConnected() && DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {

                // Cloud branch of the upload-only flow, entered only when the cloud link is both
                // connected and matched.
                final UploadDialog uploadDialog = new UploadDialog(context);
                // The same duplicate check by MD5 before any transfer over the cloud link.
                ConnectManager.dispatchCommand("uploadFileCheck",localFile.getMd5(),localFile.getFileName(), isOpenAfterSend, new ResultCallback() {
                    @Override
                    public void onResult(boolean isExist) {
                        if(isExist){
                            ToastUtils.showToast((Activity) context,"发送成功");
                        }else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs the cloud upload on a dedicated thread. The result is
                                    // reported through the callbacks below, never returned.
                                    ConnectManager.uploadFile(context, new File(localFile.getFilePath()), isOpenAfterSend ? 0 : 1, new UploadCallback() {
                                        @Override
                                        public void onProgress(final int progress) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(!((Activity)context).isFinishing()) {
                                                        uploadDialog.setProgress(progress);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(UploadFileData uploadFileData) {

                                            // Chooses the sendFile form based on whether the
                                            // upload returned metadata.
                                            if(uploadFileData != null) {
                                                ConnectManager.dispatchCommand("sendFile", localFile.getMd5(), localFile.getFileName(), isOpenAfterSend, uploadFileData.getSize(), uploadFileData.getExt(),
                                                        uploadFileData.getUploadTime(), uploadFileData.getDownloadUrl(), uploadFileData.getReletivePath());
                                            }else {
                                                ConnectManager.dispatchCommand("sendFile", localFile.getMd5(), localFile.getFileName(), isOpenAfterSend);
                                            }

                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Dismisses the dialog and may offer the open
                                                    // prompt, but only if onStart had shown it.
                                                    if(uploadDialog !=null && uploadDialog.isShowing()) {
                                                        uploadDialog.dismiss();
                                                        if(FileHelper.fileExists(localFile.getFilePath()) && isOpenAfterSend) {
                                                            //判断文件是否还在即有没有被删除了
                                                            DialogUtils.showSendSuccessOpenPptDialog(context, new CustomDialog.ValueCallback() {
                                                                @Override
                                                                public void onValue(int value) {
                                                                    if (value == 1) {
                                                                        //进入播放列表
                                                                        Intent intentControl = new Intent(context, ControlListActivity.class);
                                                                        context.startActivity(intentControl);
                                                                    }
                                                                }
                                                            }, "");
                                                        }
                                                    }

                                                }
                                            });
                                        }

                                        // A failed upload dismisses the dialog and shows the "send
                                        // failed" toast without logging the error.
                                        @Override
                                        public void onFailure(Exception e) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    System.out.println("uploadProgressuploadStart");
                                                    if(!((Activity)context).isFinishing()) {
                                                        uploadDialog.dismiss();
                                                        ToastUtils.showToast(context, "发送失败");
                                                    }
                                                }
                                            });
                                        }

                                        // Makes the dialog visible once the transfer starts,
                                        // guarded against a finishing Activity.
                                        @Override
                                        public void onStart(final long fileLength) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    System.out.println("uploadProgressuploadStart");
                                                    if(!((Activity)context).isFinishing()) {
                                                        uploadDialog.show();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                });

            }else {
                // Neither link is matched, so the user gets an immediate failure toast and no
                // check or upload is attempted.
                ToastUtils.showToast(context, "发送失败");
            }
        }
    }


    /**
     * Asks the user whether the receiver should open the file, then sends it. Any dialog value
     * other than 1 still sends, but without opening.
     */
    public static void confirmSendLocalFile(final LocalFile localFile,final Context context){
        DialogUtils.showSendFileDialog(context, new CustomDialog.ValueCallback() {
            @Override
            public void onValue(int value) {
                // A dialog value of 1 means send and open; every other value means send only.
                boolean isOpenAfterSend = value == 1;
                // A LocalFile that reports not existing is saved before sending, so that it
                // appears in the app's records.
                if(!localFile.exists()){
                    localFile.save();
                    // Broadcasts the change with the type derived from the file name, so EventBus
                    // subscribers can refresh their lists.
                    EventBus.getDefault().post(new LocalFileChangeEvent(0,
                            FileHelper2.getFileType(localFile.getFileName()),
                            localFile));
                }

                // Delegates to sendLocalFile, so a URL-bearing file may be sent by URL instead of
                // uploaded.
                sendLocalFile(localFile, isOpenAfterSend, context);
            }
        },"是否发送并在接收设备上打开",localFile.getFileName());
    }

    /**
     * Same confirmation flow as confirmSendLocalFile, but it always goes down the upload path.
     */
    public static void confirmUploadLocalFile(final LocalFile localFile,final Context context){
        DialogUtils.showSendFileDialog(context, new CustomDialog.ValueCallback() {
            @Override
            public void onValue(int value) {
                // A dialog value of 1 requests opening on the receiver; any other value only
                // uploads.
                boolean isOpenAfterSend = value == 1;
                // Saves an unsaved record and posts the change event before the upload begins,
                // exactly as the send variant does.
                if(!localFile.exists()){
                    localFile.save();
                    EventBus.getDefault().post(new LocalFileChangeEvent(0,
                            FileHelper2.getFileType(localFile.getFileName()),
                            localFile));
                }

                // Delegates to uploadLocalFile, which ignores any URL and shows a failure toast
                // when no link is matched.
                uploadLocalFile(localFile, isOpenAfterSend, context);
            }
        },"是否发送并在接收设备上打开",localFile.getFileName());
    }

}
