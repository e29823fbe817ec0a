package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torletia.app.database.DeviceRepository;
import com.torletia.app.model.Account;
import com.torletia.app.model.CloudInfo;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import config.AppConfig;

/**
 * The start-up check of LaunchActivity: where a start goes with no account, with a valid account
 * and with each of the stored-account faults checkAccountAndNavigate sends back to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends SignInHost {

    /** A signed-in cloud "4" account as the SMS sign-in stores it. */
    static Account mainAccount(String loginData) {
        Account account = new Account();
        account.setUserId("10001");
        account.setUserName("13812345678");
        account.setAccessToken("at-1");
        account.setCloudId("4");
        account.setCloudname("星云教育云");
        account.setCloudaccounthost("http://user.portal.example/");
        account.setMainLogin(true);
        account.setLoginData(loginData);
        account.updateLastUseTime();
        account.save();
        return account;
    }

    static final String CODE_LOGIN = "{\"error_code\":\"0\",\"data\":{\"access_token\":\"at-1\","
            + "\"refresh_access_token\":\"rt-1\",\"user\":{\"uid\":\"10001\",\"login\":\"13812345678\"}}}";

    @Test
    public void firstStartWithoutAccountOpensPhoneSignIn() {
        launch();
        nextStarted(NewMainSignInActivity.class);
    }

    @Test
    public void signedInAccountWithAgreementOpensHome() {
        PreferenceHelper.getInstance().putString("isread", "true");
        mainAccount(CODE_LOGIN);
        launch();
        nextStarted(MyMainActivity.class);
        assertEquals("http://user.portal.example/", AppConfig.cloudHost);
    }

    @Test
    public void missingAgreementFlagSendsToSignIn() {
        mainAccount(CODE_LOGIN);
        launch();
        // A cloud "4" account that still holds its token is sent to the account sign-in screen.
        nextStarted(SignInActivity.class);
    }

    @Test
    public void accountWithoutCloudHostSendsToSignIn() {
        PreferenceHelper.getInstance().putString("isread", "true");
        Account account = mainAccount(CODE_LOGIN);
        account.setCloudaccounthost("");
        account.save();
        launch();
        nextStarted(SignInActivity.class);
    }

    @Test
    public void cloud4LoginWithoutRefreshTokenSendsToSignIn() {
        PreferenceHelper.getInstance().putString("isread", "true");
        mainAccount("{\"error_code\":\"0\",\"data\":{\"access_token\":\"at-1\",\"user\":{\"uid\":\"10001\"}}}");
        launch();
        nextStarted(SignInActivity.class);
    }

    @Test
    public void cloud2AccountOnAnotherHostSendsToSignIn() {
        PreferenceHelper.getInstance().putString("isread", "true");
        Account account = mainAccount("{\"code\":200,\"result\":{\"token\":\"at-2\",\"refreshToken\":\"rt-2\"}}");
        account.setCloudId("2");
        account.setMainLogin(false);
        account.setCloudaccounthost("https://other-school.example");
        account.save();
        launch();
        nextStarted(SignInActivity.class);

        account.setCloudaccounthost("https://school.example");
        account.save();
        launch();
        nextStarted(MyMainActivity.class);
    }

    @Test
    public void accountOfCloudThatLeftTheListIsDeletedAndSentToSignIn() throws Exception {
        PreferenceHelper.getInstance().putString("isread", "true");
        // The copy of the cloud list stored at an earlier start still offers cloud "7".
        CloudInfo stored = new CloudInfo();
        stored.setCloudinfo("{\"cloudlist\":[{\"CloudId\":\"4\"},{\"CloudId\":\"7\"}]}");
        stored.save();
        Account account = mainAccount("{\"code\":200,\"result\":{\"token\":\"at-7\",\"refreshToken\":\"rt-7\"}}");
        account.setCloudId("7");
        account.setMainLogin(false);
        account.save();

        start(LaunchActivity.class, launcher());
        // The list downloaded at this start (the stand-in serves res/raw/cloudlist.txt) replaces it.
        await(() -> AppConfig.cloudInfo != null && AppConfig.cloudInfo.getCloudlist().size() == 2
                && "2".equals(AppConfig.cloudInfo.getCloudlist().get(1).getCloudId()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        nextStarted(NewMainSignInActivity.class);
        assertNull(Account.getCurrent());
    }

    @Test
    public void devicesSavedMoreThanADayAgoArePruned() {
        DeviceRepository.init();
        long now = System.currentTimeMillis();
        saveDevice("pc-stale", 1, 0, now - 2 * 24 * 3600 * 1000L);
        saveDevice("pc-fresh", 1, 0, now - 3600 * 1000L);
        saveDevice("phone-teacher", 0, 0, now - 2 * 24 * 3600 * 1000L);
        saveDevice("phone-student", 0, 1, now - 2 * 24 * 3600 * 1000L);

        launch();

        assertNull(DeviceRepository.findByDeviceId("pc-stale"));
        assertNull(DeviceRepository.findByDeviceId("phone-student"));
        assertNotNull(DeviceRepository.findByDeviceId("pc-fresh"));
        assertNotNull(DeviceRepository.findByDeviceId("phone-teacher"));
    }

    static void saveDevice(String id, int type, int role, long saveTime) {
        ConnectedDevice device = new ConnectedDevice();
        device.setDeviceId(id);
        device.setDeviceType(type);
        device.setDevicerole(role);
        device.setSaveTime(saveTime);
        device.save();
    }
}
