package com.torletia.app.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.device.PictureStore;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFile_Table;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.app.ui.imgsel.ui.MyPictureSelectActivity;
import com.torletia.starET.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Job 30 (album): a picture chosen in the image selector of the photo-upload tool is compressed,
 * kept as a local file and sent to the PC.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectTest extends FilesHost {

    @After
    public void forgetPictures() {
        PictureStore.clear();
    }

    @Test
    public void chosenPictureIsCompressedKeptAndSent() throws Exception {
        // A photo in the phone's picture storage, as large as a camera's.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "IMG_0001.jpg");
        photo.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < 1600; x++) {
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        ImageIO.write(image, "jpg", photo);
        PictureStore.add(photo);
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        connectLan();
        MyMainActivity home = start(MyMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class));
        tapTool(home, "拍照上传");
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPictureSelectActivity.class.getName(), opened.getComponent().getClassName());
        MyPictureSelectActivity selector = start(MyPictureSelectActivity.class, opened);

        RecyclerView grid = selector.findViewById(R.id.rvImageList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, selector.findViewById(R.id.btnConfirm).getVisibility());
        selector.findViewById(R.id.btnConfirm).performClick();

        // Compressed into the local files.
        await("the picture kept", 20000, selector::isFinishing);
        LocalFile saved = SQLite.select().from(LocalFile.class)
                .where(LocalFile_Table.userId.eq(account.getUserId())).querySingle();
        assertNotNull(saved);
        assertEquals(3, saved.getType());
        File kept = new File(saved.getFilePath());
        assertEquals(new File(account.getLocalFilePath(), "IMG_0001.jpg"), kept);
        assertTrue(kept.length() > 0 && kept.length() < photo.length());
        assertTrue(photo.exists());

        // Back home, the app asks how to send it, and the PC gets it.
        await("the send question", 5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.send_bt) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.send_bt).performClick();
        await("the PC holding the picture", 20000, () -> pcFiles.files.containsKey(saved.getMd5()));
        assertArrayEquals(Files.readAllBytes(kept.toPath()), pcFiles.files.get(saved.getMd5()));
        await("the sent message", 20000, () -> messages.contains("文件发送成功"));
    }

    @Test
    public void smallPictureStaysInTheAlbum() throws Exception {
        // A picture under the 100 KB from which the selector compresses is kept as it is.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "IMG_0002.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        byte[] picture = Files.readAllBytes(photo.toPath());
        PictureStore.add(photo);
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        MyPictureSelectActivity selector = start(MyPictureSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyPictureSelectActivity.class).putExtra("config", new ISListConfig.Builder().build()));
        RecyclerView grid = selector.findViewById(R.id.rvImageList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        selector.findViewById(R.id.btnConfirm).performClick();

        await("the picture kept", 20000, selector::isFinishing);
        LocalFile saved = SQLite.select().from(LocalFile.class)
                .where(LocalFile_Table.userId.eq(account.getUserId())).querySingle();
        assertArrayEquals(picture, Files.readAllBytes(new File(saved.getFilePath()).toPath()));
        assertArrayEquals(picture, Files.readAllBytes(photo.toPath()));
    }
}
