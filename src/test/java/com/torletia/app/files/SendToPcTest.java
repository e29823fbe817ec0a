package com.torletia.app.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.torletia.app.model.LocalFile;
import com.torletia.app.ui.ControlListActivity;
import com.torletia.app.ui.OperaActivity;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import app.lan.LanSessionManager;

import standin.cloud.FileApi;
import standin.pc.PcFiles;

/** Job 31: a local file or link sent to the PC from the file viewer. */
@RunWith(RobolectricTestRunner.class)
public class SendToPcTest extends FilesHost {

    private OperaActivity open(LocalFile file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperaActivity.class);
        intent.putExtra("localFile", file);
        return start(OperaActivity.class, intent);
    }

    /** Taps "send" in the viewer, then the given button of the send dialog. */
    private void send(OperaActivity viewer, int button) {
        viewer.findViewById(R.id.left_ll).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static byte[] slides() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4000; i++) {
            text.append("第").append(i).append("页 slide\n");
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void pptSentOverLanArrivesWholeAndOffersThePptHelper() throws Exception {
        connectLan();
        byte[] content = slides();
        LocalFile ppt = localFile("第一课.pptx", content);
        OperaActivity viewer = open(ppt);

        send(viewer, R.id.send_and_open_bt);
        await("the PC holding the file", 20000, () -> pcFiles.files.containsKey(ppt.getMd5()));
        assertArrayEquals(content, pcFiles.files.get(ppt.getMd5()));
        assertEquals(ppt.getMd5(), PcFiles.md5(pc.session.files.get("第一课.pptx")));
        await("the sent message", 20000, () -> messages.contains("文件发送成功"));

        // After a PPT the app offers its PPT helper.
        await("the PPT helper offer", 20000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sure_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        idle();
        assertEquals(ControlListActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileSentOverCloudIsUploadedAndFetchedByThePc() throws Exception {
        connectCloud();
        byte[] content = slides();
        LocalFile doc = localFile("讲义.pdf", content);
        OperaActivity viewer = open(doc);

        send(viewer, R.id.send_bt);
        await("the PC holding the file", 20000, () -> pcFiles.files.containsKey(doc.getMd5()));
        assertArrayEquals(content, pcFiles.files.get(doc.getMd5()));
        assertArrayEquals(content, FileApi.current().files.get(doc.getMd5()));
        assertEquals("讲义.pdf", pcFiles.names.get(doc.getMd5()));
        await("the sent message", 20000, () -> messages.contains("文件发送成功"));
    }

    @Test
    public void linkIsSentAsALink() throws Exception {
        connectCloud();
        LocalFile link = new LocalFile();
        link.setUrl("https://www.example.org/lesson/3");
        link.setTitle("第三课");
        link.setType(4);
        link.setUserId(account.getUserId());
        link.save();
        OperaActivity viewer = open(link);

        viewer.findViewById(R.id.left_ll).performClick();
        await("the PC opening the link", 20000, () -> pcFiles.links.contains("https://www.example.org/lesson/3"));
        await("the sent message", 20000, () -> messages.contains("发送成功"));
        assertTrue(pcFiles.files.isEmpty());
    }

    @Test
    public void linkOverLanWithoutDataSessionIsSentOnceAsALink() throws Exception {
        connectLan();
        LanSessionManager.getInstance().close();
        LocalFile link = new LocalFile();
        link.setUrl("https://www.example.org/lesson/4");
        link.setTitle("第四课");
        link.setType(4);
        link.setUserId(account.getUserId());
        link.save();
        OperaActivity viewer = open(link);

        viewer.findViewById(R.id.left_ll).performClick();
        await("the PC opening the link", 20000, () -> pcFiles.links.contains("https://www.example.org/lesson/4"));
        Thread.sleep(2000);
        idle();
        assertEquals(1, pcFiles.links.size());
        assertTrue(pcFiles.checks.isEmpty());
    }

    @Test
    public void fileThePcAlreadyHoldsIsNotSentAgain() throws Exception {
        connectLan();
        byte[] content = slides();
        LocalFile doc = localFile("讲义.pdf", content);
        pcFiles.files.put(doc.getMd5(), content);
        OperaActivity viewer = open(doc);

        send(viewer, R.id.send_bt);
        await("the app's answer", 20000, () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pcFiles.checks.size());
        assertTrue(pc.session.files.isEmpty());
    }

    @Test
    public void failedUploadIsShown() throws Exception {
        connectCloud();
        LocalFile doc = localFile("讲义.pdf", slides());
        OperaActivity viewer = open(doc);
        // The cloud's file service is gone (the broker stays).
        standIns.cloud.stop();

        send(viewer, R.id.send_bt);
        await("the failure message", 20000, () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pcFiles.files.isEmpty());
    }
}
