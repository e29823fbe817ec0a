package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torletia.app.database.DeviceRepository;
import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.ui.edit.NoteResourceEditActivity;
import com.torletia.app.ui.imgsel.ui.MyPictureSelectActivity;
import com.torletia.app.ui.newui.QuickWayActivity;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.widget.updateutil.util.DownloadAppUtils;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.lan.LanDiscovery;
import config.AppConfig;
import standin.cloud.AccountApi;
import standin.cloud.HomeApi;
import update.UpdateDialog;

/**
 * The home screen and the "my info" screens, from the program's start (LaunchActivity) with an
 * account signed in at the stand-in and stored as the SMS sign-in stores it; the screens nothing
 * in the app opens (address, account safety, shortcuts) are started by intent as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SignInHost {
    static final String PHONE = "13812345678";

    AccountApi.User user;

    /** Signs in (stand-in account, stored Account row, agreement ticked) and starts the program. */
    MyMainActivity home() {
        user = accounts.register(PHONE, "王老师", "abc12345");
        Account account = new Account();
        account.setRole(0);
        account.setAccessToken("at-" + user.uid);
        account.setEmail(PHONE);
        account.setUserName(PHONE);
        account.setCloudId("4");
        account.setUserId(user.uid);
        account.setNickname(user.name);
        account.setMainLogin(true);
        account.updateLastUseTime();
        account.setCloudname("星云教育云");
        account.setCloudaccounthost("http://user.portal.example/");
        account.setCloudnotehost("http://www.portal.example/");
        account.setLoginData("{\"error_code\":\"0\",\"data\":{\"access_token\":\"at-" + user.uid
                + "\",\"refresh_access_token\":\"rt-1\",\"user\":{\"uid\":\"" + user.uid + "\",\"login\":\"" + PHONE + "\"}}}");
        account.save();
        PreferenceHelper.getInstance().putString("isread", "true");
        return launchHome();
    }

    MyMainActivity launchHome() {
        launch();
        return start(MyMainActivity.class, nextStarted(MyMainActivity.class));
    }

    /** Names of the tool grid, in order. */
    static List<String> grid(MyMainActivity home) {
        RecyclerView rv = home.findViewById(R.id.app_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) item(rv, i).findViewById(R.id.app_name_tv)).getText().toString());
        }
        return names;
    }

    /** Tools of the stand-in's appinfolist.txt for cloud 4 and role 0, in order. */
    static List<String> toolsOfAppInfoList() throws Exception {
        String text = new String(Files.readAllBytes(new File(AccountApi.RAW, "appinfolist.txt").toPath()), StandardCharsets.UTF_8);
        List<String> names = new ArrayList<>();
        for (JsonElement tool : JsonParser.parseString(text).getAsJsonArray()) {
            if (tool.getAsJsonObject().get("cloudIds").toString().matches(".*\\b4\\b.*")
                    && tool.getAsJsonObject().get("roles").toString().matches(".*\\b0\\b.*")) {
                names.add(tool.getAsJsonObject().get("toolname").getAsString());
            }
        }
        return names;
    }

    static void showInfoTab(MyMainActivity home) {
        home.findViewById(R.id.info_rb).performClick();
        idle();
    }

    @Test
    public void homeShowsToolGridFromAppInfoListAndInfoTabShowsAccount() throws Exception {
        MyMainActivity home = home();
        List<String> expected = toolsOfAppInfoList();
        expected.add("更多");
        await(() -> grid(home).equals(expected));

        showInfoTab(home);
        assertFalse(home.fragments.get(1).isHidden());
        assertTrue(home.fragments.get(0).isHidden());
        assertEquals("王老师", ((TextView) home.findViewById(R.id.nickname_tv)).getText().toString());
    }

    @Test
    public void moreRemovesAndAddsToolsAndTheGridKeepsThemAfterRestart() throws Exception {
        MyMainActivity home = home();
        List<String> tools = toolsOfAppInfoList();
        await(() -> grid(home).size() == tools.size() + 1);
        RecyclerView rv = home.findViewById(R.id.app_rv);
        item(rv, tools.size()).performClick();
        MenuManageActivity menu = start(MenuManageActivity.class, nextStarted(MenuManageActivity.class));

        menu.findViewById(R.id.edit_tv).performClick();
        GridView mine = menu.findViewById(R.id.my_gv);
        // the first two tools (touchpad, projection) : the touchpad can be removed, projection is fixed
        assertEquals(View.GONE, mine.getAdapter().getView(1, null, mine).findViewById(R.id.delete_img).getVisibility());
        View first = mine.getAdapter().getView(0, null, mine).findViewById(R.id.delete_img);
        assertEquals(View.VISIBLE, first.getVisibility());
        first.performClick();
        idle();
        View remote = mine.getAdapter().getView(1, null, mine).findViewById(R.id.delete_img);
        remote.performClick();
        idle();
        // add the remote control back from the full list: it goes to the end
        GridView all = menu.findViewById(R.id.all_gv);
        View addRemote = all.getAdapter().getView(2, null, all).findViewById(R.id.delete_img);
        assertEquals(View.VISIBLE, addRemote.getVisibility());
        addRemote.performClick();
        menu.findViewById(R.id.edit_tv).performClick();
        idle();

        List<String> expected = new ArrayList<>(tools);
        expected.remove(tools.get(0));
        expected.remove(tools.get(2));
        expected.add(tools.get(2));
        expected.add("更多");
        assertEquals(expected, grid(home));

        home.finish();
        MyMainActivity restarted = launchHome();
        await(() -> grid(restarted).equals(expected));
    }

    @Test
    public void feedbackNeedsTextAndReachesTheService() throws Exception {
        MyMainActivity home = home();
        showInfoTab(home);
        home.findViewById(R.id.suggest_rl).performClick();
        SuggestActivity suggest = start(SuggestActivity.class, nextStarted(SuggestActivity.class));

        suggest.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) suggest.findViewById(R.id.suggestion_et)).setText("投屏时声音有延迟");
        // the button takes one click in 2 s, timed by the wall clock
        Thread.sleep(2000);
        suggest.findViewById(R.id.submit).performClick();
        await(() -> HomeApi.current().feedback().size() == 1);
        Map<String, String> feedback = HomeApi.current().feedback().get(0);
        assertEquals("4", feedback.get("CloudID"));
    }

    @Test
    public void feedbackCarriesTheTypedText() throws Exception {
        MyMainActivity home = home();
        showInfoTab(home);
        home.findViewById(R.id.suggest_rl).performClick();
        SuggestActivity suggest = start(SuggestActivity.class, nextStarted(SuggestActivity.class));
        ((EditText) suggest.findViewById(R.id.suggestion_et)).setText("投屏时声音有延迟");
        // the button takes one click in 2 s, timed by the wall clock
        Thread.sleep(2000);
        suggest.findViewById(R.id.submit).performClick();
        await(() -> HomeApi.current().feedback().size() == 1);
        assertEquals("投屏时声音有延迟", HomeApi.current().feedback().get(0).get("Content"));
    }

    @Test
    public void logOutEndsTheSignInAndClearsTheStores() {
        MyMainActivity home = home();
        ConnectedDevice device = new ConnectedDevice();
        device.setDeviceId("pc-1");
        device.save();

        showInfoTab(home);
        home.findViewById(R.id.exit_account_tv).performClick();
        idle();

        Intent signIn = nextStarted(MainSignInActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(DeviceRepository.getDevices().isEmpty());
        assertNull(Account.getCurrent());
        launch();
        nextStarted(NewMainSignInActivity.class);

        MainSignInActivity screen = start(MainSignInActivity.class, signIn);
        screen.mEmailEt.setText(PHONE);
        screen.mPasswordEt.setText("abc12345");
        screen.mSignInTv.performClick();
        awaitStarted(MyMainActivity.class);
        assertEquals(user.uid, Account.getCurrent().getUserId());
    }

    @Test
    public void addressSetChangesTheMulticastGroupDiscoveryListensOn() {
        home();
        AddressSetActivity set = start(AddressSetActivity.class);
        assertEquals("106", ((EditText) set.findViewById(R.id.et_4)).getText().toString());
        ((EditText) set.findViewById(R.id.et_4)).setText("107");
        set.findViewById(R.id.set_tv).performClick();
        idle();

        assertEquals("224.138.1.107", Account.getCurrent().getMulticastSocketAddress());
        assertEquals("224.138.1.107", LanDiscovery.getInstance().getMulticastAddress());
        await(() -> LanDiscovery.getInstance().isRunning());
        assertTrue(set.isFinishing());
    }

    @Test
    public void accountSafeDeletesTheAccountAtTheServiceAndReturnsToSignIn() {
        home();
        await(() -> AppConfig.cloudInfo != null);
        AccountSafeActivity safe = start(AccountSafeActivity.class);
        safe.findViewById(R.id.logoff_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure_button).performClick();

        awaitStarted(NewMainSignInActivity.class);
        assertNull(accounts.user(PHONE));
        assertNull(Account.getCurrent());
    }

    @Test
    public void storageShowsSizesAndClearingTheCacheEmptiesIt() throws Exception {
        MyMainActivity home = home();
        File cache = new File(Account.getCurrent().getCachePath());
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "thumb.bin"))) {
            out.write(new byte[2048]);
        }
        showInfoTab(home);
        home.findViewById(R.id.memory_rl).performClick();
        MemoryActivity memory = start(MemoryActivity.class, nextStarted(MemoryActivity.class));
        assertEquals("缓存 2.00KB", ((TextView) memory.findViewById(R.id.cache_size_tv)).getText().toString());

        memory.findViewById(R.id.clear_cache_tv).performClick();
        assertEquals(0, cache.list().length);
        assertEquals("缓存 0B", ((TextView) memory.findViewById(R.id.cache_size_tv)).getText().toString());
    }

    private static void installVersionZero() {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionCode = 0;
        installed.setLongVersionCode(0);
    }

    @Test
    public void versionBelowTheMinimumSupportedShowsTheForcedUpdate() {
        // the installed version (0) is below the cloud list's androidMinSupportedVer (1)
        installVersionZero();
        MyMainActivity home = home();
        showInfoTab(home);
        home.findViewById(R.id.setting_rl).performClick();
        SettingActivity setting = start(SettingActivity.class, nextStarted(SettingActivity.class));
        await(() -> setting.findViewById(R.id.new_version_tv).getVisibility() == View.VISIBLE);

        setting.findViewById(R.id.check_update_rl).performClick();
        idle();
        UpdateDialog dialog = (UpdateDialog) setting.getSupportFragmentManager().findFragmentByTag(UpdateDialog.TAG);
        assertNotNull(dialog);
        assertTrue(dialog.isForce());
        assertFalse(dialog.isCancelable());
        assertTrue(dialog.getDialog().isShowing());

        // 立即更新 downloads the package the cloud list names and hands it to the installer
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "application/vnd.android.package-archive".equals(install[0].getType()));
        assertTrue(new File(DownloadAppUtils.downloadUpdateApkFilePath).length() > 0);
    }

    @Test
    public void forcedUpdateStillDownloadsAfterTheScreenIsRecreated() {
        installVersionZero();
        MyMainActivity home = home();
        showInfoTab(home);
        home.findViewById(R.id.setting_rl).performClick();
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class,
                nextStarted(SettingActivity.class)).setup();
        await(() -> setting.get().findViewById(R.id.new_version_tv).getVisibility() == View.VISIBLE);
        setting.get().findViewById(R.id.check_update_rl).performClick();
        idle();

        // a rotation recreates the screen and the prompt from its saved state
        setting.recreate();
        idle();
        UpdateDialog dialog = (UpdateDialog) setting.get().getSupportFragmentManager().findFragmentByTag(UpdateDialog.TAG);
        assertTrue(dialog.isForce());
        assertTrue(dialog.getDialog().isShowing());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View update = ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        update.performClick();
        // the download of the package started and the forced prompt stays open
        assertFalse(update.isEnabled());
        assertTrue(dialog.getDialog().isShowing());
        setting.pause().stop().destroy();
    }

    @Test
    public void quickWayAddsAndDeletesALauncherShortcut() {
        QuickWayActivity quick = start(QuickWayActivity.class);
        Switch write = quick.findViewById(R.id.easy_write_sw);
        quick.findViewById(R.id.rl_easy_write).performClick();
        assertTrue(write.isChecked());
        List<ShortcutInfoCompat> shortcuts = ShortcutManagerCompat.getDynamicShortcuts(quick);
        assertEquals(1, shortcuts.size());
        assertEquals("随手记", shortcuts.get(0).getShortLabel().toString());
        assertEquals(NoteResourceEditActivity.class.getName(), shortcuts.get(0).getIntent().getComponent().getClassName());

        quick.findViewById(R.id.rl_easy_write).performClick();
        assertFalse(write.isChecked());
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(quick).isEmpty());
    }

    @Test
    public void quickWayPhotoShortcutOpensThePicturePicker() {
        QuickWayActivity quick = start(QuickWayActivity.class);
        quick.findViewById(R.id.rl_easy_photo).performClick();
        assertTrue(((Switch) quick.findViewById(R.id.easy_photo_sw)).isChecked());
        Intent shortcut = ShortcutManagerCompat.getDynamicShortcuts(quick).get(0).getIntent();
        MyPictureSelectActivity picker = start(MyPictureSelectActivity.class, shortcut);
        assertEquals(9, picker.getConfig().maxNum);
    }

    @Test
    public void aLinkSharedFromAnotherAppReachesTheToolTab() {
        MyMainActivity home = home();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "课程资料 https://example.org/course/1");
        assertEquals(MyMainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(share, 0).activityInfo.name);

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, share);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("https://example.org/course/1", ((TextView) dialog.findViewById(R.id.tip_tv)).getText().toString());
        assertEquals("课程资料", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
    }
}
