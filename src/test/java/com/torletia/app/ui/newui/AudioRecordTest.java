package com.torletia.app.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.torletia.app.ScreensHost;
import com.torletia.app.R;
import com.torletia.app.database.ResourceDataBase;
import com.torletia.app.model.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;

/**
 * Job 28: a voice clip recorded from the microphone is saved under a title as an audio resource
 * (a WAV file, type 1) and plays back in the player screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordTest extends ScreensHost {

    @After
    @Override
    public void closeScreens() {
        super.closeScreens();
        ShadowAudioRecord.clearSource();
    }

    @Before
    public void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone: a 440 Hz tone, delivered at the pace a real one records.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, sample++) {
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
                }
                pause(sizeInShorts * 1000L / 16000);
                return sizeInShorts;
            }
        });
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void runLooperFor(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
    }

    @Test
    public void recordedClipIsSavedAndPlaysBack() throws Exception {
        NewAudioRecordActivity recorder = start(NewAudioRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewAudioRecordActivity.class));
        recorder.findViewById(R.id.playbutton).performClick();
        runLooperFor(1200);
        recorder.findViewById(R.id.playbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.upload).getVisibility());

        recorder.findViewById(R.id.upload).performClick();
        Dialog titleDialog = ShadowDialog.getLatestDialog();
        ((EditText) titleDialog.findViewById(R.id.title_et)).setText("早读");
        titleDialog.findViewById(R.id.sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isFinishing());

        List<Resource> listed = ResourceDataBase.getLocalNoteData("u1");
        assertEquals(1, listed.size());
        Resource clip = listed.get(0);
        assertEquals(1, clip.getResourceType());
        assertEquals("早读", clip.getTitle());
        File wav = new File(clip.getPath());
        byte[] header = new byte[44];
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            in.readFully(header);
        }
        assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));
        long dataBytes = wav.length() - 44;
        assertTrue("about a second of sound: " + dataBytes, dataBytes >= 16000 * 2 * 8 / 10);
        int durationMs = (int) (dataBytes * 1000 / (16000 * 2));

        // The player device knows the clip's length from its file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        Intent play = new Intent(RuntimeEnvironment.getApplication(), MyAudioRecordPlayerActivity.class);
        play.putExtra("resource", clip);
        MyAudioRecordPlayerActivity player = start(MyAudioRecordPlayerActivity.class, play);
        assertEquals(durationMs, player.dial_progress_bar.getMax());
        player.findViewById(R.id.playbutton).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
    }

    static Intent playerFor(String path) {
        Resource clip = new Resource();
        clip.setResourceType(1);
        clip.setTitle("早读");
        clip.setPath(path);
        Intent play = new Intent(RuntimeEnvironment.getApplication(), MyAudioRecordPlayerActivity.class);
        play.putExtra("resource", clip);
        return play;
    }

    @Test
    public void aClipThatCannotBeOpenedClosesThePlayer() {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/gone.wav";
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no such file"));
        MyAudioRecordPlayerActivity player = start(MyAudioRecordPlayerActivity.class, playerFor(path));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aCloudClipLoadsWhileThePlayerIsShown() {
        String url = "http://www.portal.example/files/clip.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(1000, 3000));
        long opened = SystemClock.uptimeMillis();
        MyAudioRecordPlayerActivity player = start(MyAudioRecordPlayerActivity.class, playerFor(url));
        assertTrue(SystemClock.uptimeMillis() - opened < 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1000, player.dial_progress_bar.getMax());
    }

    @Test
    public void theSeekBarStopsFollowingTheClipOnceItEnds() {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/clip.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MyAudioRecordPlayerActivity player = start(MyAudioRecordPlayerActivity.class, playerFor(path));
        View play = player.findViewById(R.id.playbutton);
        play.performClick();
        play.performClick();
        play.performClick();
        shadowOf(player.mediaPlayer).invokeCompletionListener();
        runLooperFor(100);
        int shown = player.dial_progress_bar.getProgress();
        shadowOf(player.mediaPlayer).setCurrentPosition(500);
        runLooperFor(200);
        assertEquals(shown, player.dial_progress_bar.getProgress());
    }
}
