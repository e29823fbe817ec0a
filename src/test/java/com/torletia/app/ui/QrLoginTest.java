package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.service.AuthService;
import com.torletia.app.utils.QrCodeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.connect.ConnectHost;

/**
 * Job 14: the camera (a preview frame at the Android camera API) sees the QR code the PC shows;
 * the scanner returns its text, and the phone logs the PC in as this user through the cloud broker
 * and matches it.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest extends ConnectHost {

    @Test
    public void scanningThePcsCodeLogsThePcInAndMatchesIt() throws Exception {
        AuthService.getInstance().start();
        await("the cloud connection", 20000, () -> DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        QRCodeActivity scanner = start(QRCodeActivity.class).get();
        Camera camera = scanner.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(400, 400);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(qrFrame(pc.qrCode(), 400, 400));

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        final java.util.List<Object> results = new java.util.ArrayList<>();
        QrCodeHandler.handleScanResult(scanner, Activity.RESULT_OK, result, "test", results::add);

        await("the PC's log-in and match", 20000, () -> DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH);
        assertEquals(account.getUserId(), pc.userId);
        assertEquals(pc.deviceId, DataCenterManager.getInstance().getCloudConnectConnectedDevice().getDeviceId());
    }

}
