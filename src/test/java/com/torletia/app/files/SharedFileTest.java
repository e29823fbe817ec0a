package com.torletia.app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torletia.app.model.LocalFile;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.ui.OperaActivity;
import com.torletia.app.ui.newui.Fragment.LocalFileTypeFragment;
import com.torletia.app.utils.FileMd5Util;
import com.torletia.app.utils.FileSizeUtils;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Jobs 33 and 32: a file shared in from another app is kept, listed under its type and opened. */
@RunWith(RobolectricTestRunner.class)
public class SharedFileTest extends FilesHost {

    /** The fragment of the local files list that shows the given type. */
    static LocalFileTypeFragment typeList(FragmentManager manager, int type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof LocalFileTypeFragment && fragment.getArguments().getInt("type") == type) {
                return (LocalFileTypeFragment) fragment;
            }
            LocalFileTypeFragment found = typeList(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sharedDocumentIsKeptListedUnderDocumentsAndOpens() throws Exception {
        byte[] content = "第一章 力与运动\n".repeat(200).getBytes(StandardCharsets.UTF_8);
        Uri shared = Uri.parse("content://org.example.notes.files/shared/教案.docx");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(content));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // The phone's shared storage, where "all files access" applies.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());

        // Another app shares the document with this one.
        Intent share = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), MyMainActivity.class)
                .putExtra(Intent.EXTRA_STREAM, shared).setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MyMainActivity home = start(MyMainActivity.class, share);
        await("the file kept", 20000, () -> "文件保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File kept = new File(account.getLocalFilePath(), "教案.docx");
        assertTrue(Files.exists(kept.toPath()));
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(kept.toPath())));

        // The list turns to the documents, which now hold it.
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        await("the documents tab", 5000, () -> tabs.getSelectedTabPosition() == 1);
        assertEquals("文档 1", tabs.getTabAt(1).getText().toString());
        LocalFileTypeFragment documents = typeList(home.getSupportFragmentManager(), 1);
        RecyclerView groups = documents.getView().findViewById(R.id.local_file_rv);
        assertEquals(1, groups.getAdapter().getItemCount());
        RecyclerView files = item(groups, 0).findViewById(R.id.local_file_rv);
        assertEquals(1, files.getAdapter().getItemCount());
        View row = item(files, 0);
        assertEquals(FileSizeUtils.formatFileSize(content.length), ((TextView) row.findViewById(R.id.size)).getText().toString());
        assertEquals("教案", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Tapping it (the row inside the swipe menu's frame) shows it in the viewer.
        ((View) row.findViewById(R.id.file_icon).getParent()).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (open != null && !OperaActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        LocalFile file = (LocalFile) open.getSerializableExtra("localFile");
        assertEquals("教案.docx", file.getFileName());
        assertEquals(FileMd5Util.getFileMd5(kept.getPath()), file.getMd5());
        OperaActivity viewer = start(OperaActivity.class, open);
        FrameLayout document = viewer.findViewById(R.id.content);
        assertEquals(View.VISIBLE, document.getVisibility());
        assertTrue(((TextView) ((ViewGroup) document).getChildAt(0)).getText().toString().startsWith("教案.docx"));
    }

    @Test
    public void sharedFileIsKeptOnceTheCameraPermissionIsGranted() throws Exception {
        byte[] content = "第二章 电场\n".repeat(100).getBytes(StandardCharsets.UTF_8);
        Uri shared = Uri.parse("content://org.example.notes.files/shared/讲义.docx");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(content));
        // All files access and pictures are allowed, the camera not yet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());

        Intent share = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), MyMainActivity.class)
                .putExtra(Intent.EXTRA_STREAM, shared).setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MyMainActivity home = start(MyMainActivity.class, share);
        // The app asks for the camera; the user allows it.
        await("the camera asked for", 5000, () -> shadowOf(home).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        await("the file kept", 20000, () -> "文件保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(account.getLocalFilePath(), "讲义.docx").toPath())));
    }
}
