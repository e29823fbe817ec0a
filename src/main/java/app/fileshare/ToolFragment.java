package app.fileshare;

import android.Manifest;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.torletia.app.model.Account;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.LocalFileTypeEvent;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.CameraCleanupHelper;
import com.torletia.app.utils.FileHelper2;
import com.torletia.app.utils.FileMd5Util;
import com.torletia.app.utils.PermissionTipHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.CustomBottomDialog;
import com.torletia.app.widget.UploadProgressBar;
import com.torletia.app.widget.view.CustomMiddleWithBackGroundDialog;
import com.torletia.starET.R;

import app.util.PermissionUtils;
import app.util.PermissionCallback;

import org.greenrobot.eventbus.EventBus;

import com.torletia.commonlib.log.Mylog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

class ToolFragment {

    /**
     * Handles the read-media permission result for a shared uri. On a full grant it resolves the
     * uri to a local File and copies it into the current account's local folder on a background
     * thread, showing progress in the dialog.
     */
    class ReadMediaPermissionListener implements PermissionCallback {
        final View view;

        final CustomMiddleWithBackGroundDialog dialog;

        final Uri uri;

        ReadMediaPermissionListener(View view, CustomMiddleWithBackGroundDialog dialog, Uri uri) {
            this.view = view;
            this.dialog = dialog;
            this.uri = uri;
        }

        @Override
        public void onDenied(@NonNull List<String> permissions, boolean never) {
            PermissionTipHelper.cancelPendingTip(view);
            CameraCleanupHelper.cleanup();
            if (never) {
                ((BaseActivity) getActivity()).showOptionsDialog("示例应用需要读取本地图片，请到系统设置-示例应用-权限，打开文件管理权限", (ArrayList<String>) permissions);
            }
        }

        @Override
        public void onGranted(@NonNull List<String> permissions, boolean all) {
            PermissionTipHelper.cancelPendingTip(this.view);
            CameraCleanupHelper.cleanup();
            // A partial grant stops here, before the dialog is shown or anything is copied.
            if (!all) {
                ToastUtils.showToast(getActivity(), "获取部分权限成功，但部分权限未正常授予");
                return;
            }
            // The dialog is shown only while the activity is alive, but the copy below still
            // starts either way.
            if (getActivity() != null && !getActivity().isFinishing()) {
                this.dialog.show();
            }
            Mylog.log("保存分享文件  " + this.uri + " ");
            UploadProgressBar bar = this.dialog.findViewById(R.id.upb);
            File file;
            if (this.uri != null) {
                // Media-store uris are resolved straight to a File. Any other uri is first copied
                // into the cache, and a null path from that step means it failed.
                if (this.uri.toString().startsWith("content://media")) {
                    file = FileHelper2.getFileFromUri(this.uri, getActivity());
                } else {
                    String path = FileHelper2.uriToCacheFile(getActivity(), this.uri);
                    if (path == null) {
                        ToastUtils.showToast(getActivity(), "保存失败");
                        Mylog.log(this.uri.toString());
                        return;
                    }
                    file = new File(path);
                }
                // This catches a null result from the media-store branch; the cache branch has
                // already returned on null.
                if (file == null) {
                    ToastUtils.showToast(getActivity(), "保存失败");
                    Mylog.log(this.uri.toString());
                    return;
                }
                new CopySharedFileThread(file, bar).start();
            }

        }

        /**
         * Runs the copy off the UI thread. Every view change is posted back with runOnUiThread.
         */
        class CopySharedFileThread extends Thread {
            final File file;
            final UploadProgressBar pro;

            CopySharedFileThread(File file, UploadProgressBar pro) {
                this.file = file;
                this.pro = pro;
            }

            @Override
            public void run() {
                String localPath = Account.getCurrent().getLocalFilePath();
                // The local path is joined by plain concatenation, so it has to end with a
                // separator. For example, "dir/" + "a.pdf" gives "dir/a.pdf".
                File target = new File(localPath + this.file.getName());
                // Nothing is copied when the source is missing or is a directory.
                if (!this.file.exists()) {
                    return;
                } else if (!this.file.isFile()) {
                    return;
                }
                // Creates the account folder on the first save.
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                // pick a free name when the target already exists
                if (target.exists()) {
                    target = FileHelper2.uniqueFile(Account.getCurrent().getLocalFilePath(), FileHelper2.getFileNameWithoutExtension(this.file.getPath()), FileHelper2.getFileExtension(this.file.getPath()), 1);
                }
                long copied = 0L;
                // Posts run on the UI thread in the order they are queued. That means the maximum
                // is always set before the first progress update below.
                getActivity().runOnUiThread(new SetMaxProgressRunnable());
                try {
                    FileInputStream input = new FileInputStream(this.file);
                    FileOutputStream output = new FileOutputStream(target);
                    // With a 1 KB buffer there is one UI post per chunk. A 10 MB file (10,485,760
                    // bytes) queues 10,240 progress updates.
                    byte[] buffer = new byte[1024];

                    int read;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((read = input.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                        copied += read;
                        getActivity().runOnUiThread(new UpdateProgressRunnable(copied));
                    }

                    input.close();
                    output.close();
                    // The receive report is sent only after both streams have closed without an
                    // exception.
                    ReportUtils.reportBehavior(getActivity(), "接收", "主程序", target.getName(), "接收到第三方分享的文件", "0");
                    getActivity().runOnUiThread(new SaveSharedFileRunnable(target));
                } catch (Exception e) {
                    // Any failure while opening, copying or closing ends up here. The dialog is
                    // then dismissed on the UI thread.
                    getActivity().runOnUiThread(new ShowShareFailureRunnable(e));
                    e.printStackTrace();
                }

            }

            /**
             * Sets the bar's maximum to the source length, so progress values are byte counts of
             * that same file.
             */
            class SetMaxProgressRunnable implements Runnable {
                @Override
                public void run() {
                    CopySharedFileThread.this.pro.setMaxProgress(CopySharedFileThread.this.file.length());
                }

            }

            class UpdateProgressRunnable implements Runnable {
                final long progress;

                UpdateProgressRunnable(long progress) {
                    this.progress = progress;
                }

                @Override
                public void run() {
                    CopySharedFileThread.this.pro.setProgress(this.progress);
                }
            }

            /**
             * Records the copied file as a LocalFile for the current user. It then notifies
             * listeners and closes the progress dialog.
             */
            class SaveSharedFileRunnable implements Runnable {
                final File savedFile;

                SaveSharedFileRunnable(File savedFile) {
                    this.savedFile = savedFile;
                }

                @Override
                public void run() {
                    LocalFile localFile = new LocalFile();
                    localFile.setFileName(this.savedFile.getName());
                    // The MD5 is taken from the copy in the local folder, not from the shared
                    // source.
                    String md5 = FileMd5Util.getFileMd5(this.savedFile.getPath());
                    localFile.setFileSize(this.savedFile.length());
                    localFile.setMd5(md5);
                    localFile.setFilePath(this.savedFile.getPath());
                    localFile.setTime(System.currentTimeMillis());
                    localFile.setYearAndMouth(com.torletia.app.utils.DateUtils.formatYearMonth(System.currentTimeMillis()));
                    localFile.setType(FileHelper2.getFileType(this.savedFile.getName()));
                    localFile.setUserId(Account.getCurrent().getUserId());
                    Mylog.log("保存分享文件  " + this.savedFile.getPath());
                    // The record is saved before the events are posted, so listeners receive a
                    // record that is already stored.
                    localFile.save();
                    // Listeners get the type event first and then the change event carrying the
                    // new record.
                    EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(this.savedFile.getName())));
                    EventBus.getDefault().post(new LocalFileChangeEvent(0, FileHelper2.getFileType(this.savedFile.getName()), localFile));
                    ReadMediaPermissionListener.this.dialog.dismiss();

                }
            }

            /**
             * Closes the progress dialog and shows the failure toast.
             */
            class ShowShareFailureRunnable implements Runnable {
                final Exception error;

                ShowShareFailureRunnable(Exception error) {
                    this.error = error;
                }

                @Override
                public void run() {
                    ReadMediaPermissionListener.this.dialog.dismiss();

                    if (this.error.getMessage().contains("open failed: EACCES (Permission denied)")) {
                        ToastUtils.showToast(getActivity(), "分享失败");
                    } else {
                        ToastUtils.showToast(getActivity(), "分享失败");
                    }
                }

            }

        }

    }


    /**
     * Callback from a bottom dialog. Choice 1 requests MANAGE_EXTERNAL_STORAGE; any other choice
     * only cancels the pending tip and runs the camera cleanup.
     */
    class ManageStorageOptionListener implements CustomBottomDialog.SizeCallback {
        final View view;

        final CustomMiddleWithBackGroundDialog dialog;

        final Uri uri;

        ManageStorageOptionListener(View view, CustomMiddleWithBackGroundDialog dialog, Uri uri) {
            this.view = view;
            this.dialog = dialog;
            this.uri = uri;
        }

        @Override
        public void onSizeChanged(int which) {
            if (which == 1) {
                try {
                    // Any exception thrown while building or sending the request is printed and
                    // goes no further.
                    PermissionUtils.with(getActivity()).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(new ManageStoragePermissionListener());
                } catch (Exception e) {
                    System.out.println(e);
                }
            } else {
                PermissionTipHelper.cancelPendingTip(view);
                CameraCleanupHelper.cleanup();
            }
        }

        /**
         * Follows the same grant, copy and save flow as ReadMediaPermissionListener. Changes to
         * one usually belong in the other too.
         */
        class ManageStoragePermissionListener implements PermissionCallback {

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                PermissionTipHelper.cancelPendingTip(ManageStorageOptionListener.this.view);
                CameraCleanupHelper.cleanup();
                if (never) {
                    ((BaseActivity) getActivity()).showOptionsDialog("示例应用需要使用文件管理，请到系统设置-示例应用-权限，开启文件读写权限", (ArrayList<String>) permissions);
                }
            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                PermissionTipHelper.cancelPendingTip(ManageStorageOptionListener.this.view);
                CameraCleanupHelper.cleanup();
                // A partial grant stops here, before the dialog is shown or anything is copied.
                if (!all) {
                    ToastUtils.showToast(getActivity(), "获取部分权限成功，但部分权限未正常授予");
                    return;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ManageStorageOptionListener.this.dialog.show();
                }
                Mylog.log("保存分享文件  " + ManageStorageOptionListener.this.uri + " ");
                UploadProgressBar bar = ManageStorageOptionListener.this.dialog.findViewById(R.id.upb);
                File file;
                if (ManageStorageOptionListener.this.uri != null) {
                    // Media-store uris resolve directly to a File. Other uris go through the cache
                    // copy, where a null path means failure.
                    if (ManageStorageOptionListener.this.uri.toString().startsWith("content://media")) {
                        file = FileHelper2.getFileFromUri(ManageStorageOptionListener.this.uri, getActivity());
                    } else {
                        String path = FileHelper2.uriToCacheFile(getActivity(), ManageStorageOptionListener.this.uri);
                        if (path == null) {
                            ToastUtils.showToast(getActivity(), "保存失败");
                            Mylog.log(ManageStorageOptionListener.this.uri.toString());
                            return;
                        }
                        file = new File(path);
                    }
                    if (file == null) {
                        ToastUtils.showToast(getActivity(), "保存失败");
                        Mylog.log(ManageStorageOptionListener.this.uri.toString());
                        return;
                    }
                    new CopySharedFileThread(file, bar).start();
                }

            }

            /**
             * Background copy into the account folder, with all view updates posted to the UI
             * thread.
             */
            class CopySharedFileThread extends Thread {
                final File file;
                final UploadProgressBar pro;

                CopySharedFileThread(File file, UploadProgressBar pro) {
                    this.file = file;
                    this.pro = pro;
                }

                @Override
                public void run() {
                    String localPath = Account.getCurrent().getLocalFilePath();
                    // The local path must end with a separator, because it is joined by
                    // concatenation.
                    File target = new File(localPath + this.file.getName());
                    if (!this.file.exists()) {
                        return;
                    } else if (!this.file.isFile()) {
                        return;
                    }
                    if (!target.getParentFile().exists()) {
                        target.getParentFile().mkdirs();
                    }
                    // pick a free name when the target already exists
                    if (target.exists()) {
                        target = FileHelper2.uniqueFile(Account.getCurrent().getLocalFilePath(), FileHelper2.getFileNameWithoutExtension(this.file.getPath()), FileHelper2.getFileExtension(this.file.getPath()), 1);
                    }
                    long copied = 0L;
                    // This is queued ahead of every progress update, so the maximum is set first.
                    getActivity().runOnUiThread(new SetMaxProgressRunnable());
                    try {
                        FileInputStream input = new FileInputStream(this.file);
                        FileOutputStream output = new FileOutputStream(target);
                        // One UI post per 1 KB chunk read.
                        byte[] buffer = new byte[1024];

                        int read;
                        while ((read = input.read(buffer)) > 0) {
                            output.write(buffer, 0, read);
                            copied += read;
                            getActivity().runOnUiThread(new UpdateProgressRunnable(copied));
                        }

                        input.close();
                        output.close();
                        // Reported only after both streams have closed cleanly.
                        ReportUtils.reportBehavior(getActivity(), "接收", "主程序", target.getName(), "接收到第三方分享的文件", "0");
                        getActivity().runOnUiThread(new SaveSharedFileRunnable(target));
                    } catch (Exception e) {
                        getActivity().runOnUiThread(new ShowShareFailureRunnable(e));
                        e.printStackTrace();
                    }

                }

                class SetMaxProgressRunnable implements Runnable {
                    @Override
                    public void run() {
                        CopySharedFileThread.this.pro.setMaxProgress(CopySharedFileThread.this.file.length());
                    }

                }

                class UpdateProgressRunnable implements Runnable {
                    final long progress;

                    UpdateProgressRunnable(long progress) {
                        this.progress = progress;
                    }

                    @Override
                    public void run() {
                        CopySharedFileThread.this.pro.setProgress(this.progress);
                    }
                }

                /**
                 * Stores the LocalFile record and posts the type event, then the change event. It
                 * dismisses the dialog last.
                 */
                class SaveSharedFileRunnable implements Runnable {
                    final File savedFile;

                    SaveSharedFileRunnable(File savedFile) {
                        this.savedFile = savedFile;
                    }

                    @Override
                    public void run() {
                        LocalFile localFile = new LocalFile();
                        localFile.setFileName(this.savedFile.getName());
                        String md5 = FileMd5Util.getFileMd5(this.savedFile.getPath());
                        localFile.setFileSize(this.savedFile.length());
                        localFile.setMd5(md5);
                        localFile.setFilePath(this.savedFile.getPath());
                        localFile.setTime(System.currentTimeMillis());
                        localFile.setYearAndMouth(com.torletia.app.utils.DateUtils.formatYearMonth(System.currentTimeMillis()));
                        localFile.setType(FileHelper2.getFileType(this.savedFile.getName()));
                        localFile.setUserId(Account.getCurrent().getUserId());
                        Mylog.log("保存分享文件  " + this.savedFile.getPath());
                        localFile.save();
                        EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(this.savedFile.getName())));
                        EventBus.getDefault().post(new LocalFileChangeEvent(0, FileHelper2.getFileType(this.savedFile.getName()), localFile));
                        ManageStorageOptionListener.this.dialog.dismiss();
                    }
                }

                /**
                 * Closes the progress dialog and shows the failure toast.
                 */
                class ShowShareFailureRunnable implements Runnable {
                    final Exception error;

                    ShowShareFailureRunnable(Exception error) {
                        this.error = error;
                    }

                    @Override
                    public void run() {
                        ManageStorageOptionListener.this.dialog.dismiss();

                        if (this.error.getMessage().contains("open failed: EACCES (Permission denied)")) {
                            ToastUtils.showToast(getActivity(), "分享失败");
                        } else {
                            ToastUtils.showToast(getActivity(), "分享失败");
                        }
                    }

                }

            }

        }

    }

}
