/*
 * Loads two JSON lists, the app list and the cloud list, falling back from network to local cache
 * to bundled raw resources. Results reach the UI through EventBus rather than return values,
 * except in loadCloudInfo. The parsed cloud list is kept in the shared static
 * AppConfig.cloudInfoBean, and its raw text is kept in a single CloudInfo database row.
 * checkUpdateSilently and checkUpdateManually read only that static field, so a cloud loader must
 * have succeeded first. App lists are always filtered to entries matching the current account's
 * cloud id and role before being posted. The last two methods copy a shared uri into the account's
 * folder and then record it.
 */
package com.torletia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.AppInfoBean;
import com.torletia.app.model.AppInfoBeanEvent;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.CloudInfo;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.LocalFileTypeEvent;
import com.torletia.app.model.SettingUpdateEvent;
import com.torletia.app.ui.NewMainSignInActivity;
import com.torletia.app.ui.SettingActivity;
import com.torletia.starET.R;

import config.AppConfig;
import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import com.torletia.commonlib.log.Mylog;
import com.torletia.app.database.AccountDataStore;
import update.UpdateDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class CloudSyncUtils {

    // 从资源库获取app信息
    public static void syncAppInfoFromServer(final Activity activity) {
        // Runs on a plain background thread. Every failure lands in the outer catch and is only
        // logged, so no event is posted and nothing is cached. This includes having no current
        // account or a non-numeric cloud id.
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(AppConfig.server("https://app.example/data/appinfolist.txt"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Connect and read each wait at most 2000 ms, so a slow server fails quickly
                    // into the catch below.
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(2000);
                    InputStream tInputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(tInputStream));
                    String lineString = reader.readLine();
                    StringBuffer buffer = new StringBuffer();
                    while (lineString != null) {
                        buffer.append(lineString).append("\n");    // 拼装成json文件
                        lineString = reader.readLine();
                    }
                    reader.close();
                    tInputStream.close();
                    String jsonString = buffer.toString();
                    if (!TextUtils.isEmpty(jsonString)) {
                        ArrayList<AppInfoBean> appInfoBean = null;
                        try {
                            // A parse failure leaves appInfoBean null, which leads to the "failed"
                            // log rather than the outer catch.
                            appInfoBean = new Gson().fromJson(jsonString, new TypeToken<ArrayList<AppInfoBean>>() {
                            }.getType());
                        } catch (Exception ex) {
                            Mylog.log("云app数据解析异常为空" + ex.getMessage());
                        }
                        Account account = Account.getCurrent();
                        if (appInfoBean != null) {
                            ArrayList<AppInfoBean> appInfoBeanList2 = new ArrayList<AppInfoBean>();
                            for (int i = 0; i < appInfoBean.size(); i++) {
                                AppInfoBean appInfoBean1 = appInfoBean.get(i);
                                String cloudID = account.getCloudId();

                                // An entry is kept only if the account's cloud id, parsed to int,
                                // is in its cloud id list and the account role is in its role
                                // list. For example, cloud id "3" with role 2 keeps an entry with
                                // cloud ids [1, 3] and roles [2, 5], but drops one with roles [1].
                                if (appInfoBean1.getCloudIds().contains(Integer.parseInt(cloudID))) {
                                    int role = account.getRole();

                                    if (appInfoBean1.getRoles().contains(role)) {
                                        appInfoBeanList2.add(appInfoBean1);
                                    }
                                }
                            }
                            Mylog.log("云app数据解析解析成功" + appInfoBeanList2.size());
                            // The filtered list is posted even when it is empty.
                            EventBus.getDefault().post(new AppInfoBeanEvent(appInfoBeanList2));
                            if (!TextUtils.isEmpty(jsonString)) {
                                // The unfiltered JSON is cached, so loadLocalAppInfo can later
                                // filter it again for whichever account is current then.
                                FileHelper2.writeAppInfo(activity, jsonString);
                            }
                        } else {
                            Mylog.log("云app数据解析解析失败");
                        }
                    } else {
                        Mylog.log("云app数据为空");
                    }
                } catch (Exception ex) {
                    Mylog.log("云app数据异常为空" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }).start();
    }


    // 从资源库获取云信息
    public static void syncCloudInfoFromServer(final Activity activity) {
        // Tries three sources in order: network, then the cached CloudInfo row, then the bundled
        // raw cloudlist. The return statements stop at the first one that parses to a non-null
        // bean. Each success posts SettingUpdateEvent when called from SettingActivity, and
        // otherwise posts the bean itself.
        new Thread(new Runnable() {
            public void run() {
                CloudInfoBean cloudInfoBean = null;
                StringBuffer buffer = null;
                try {
                    URL url = new URL(AppConfig.server("https://app.example/data/cloudlist.txt"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(2000);
                    InputStream tInputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(tInputStream));
                    String lineString = reader.readLine();
                    buffer = new StringBuffer();
                    while (lineString != null) {
                        buffer.append(lineString).append("\n");    // 拼装成json文件
                        lineString = reader.readLine();
                    }
                    reader.close();
                    tInputStream.close();

                    // Queued on the UI thread as soon as the download completes, before and
                    // regardless of whether the text parses.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppStateHelper.getInstance().update(activity);
                        }
                    });

                    try {
                        cloudInfoBean = new Gson().fromJson(buffer.toString(), CloudInfoBean.class);
                    } catch (Exception ex) {
                        Mylog.log("获取在线云信息解析失败" + ex.getMessage());
                    }
                    if (cloudInfoBean != null) {
                        // 如果存在数据库，更新
                        CloudInfo cloudinfo = (CloudInfo) SQLite.select().from(CloudInfo.class).querySingle();
                        // Published before the account check, so update checks see the new list
                        // even if the account is removed below.
                        AppConfig.cloudInfoBean = cloudInfoBean;
                        // Only one CloudInfo row is kept. querySingle finds it and it is
                        // overwritten, or it is created on the first run.
                        if (cloudinfo == null) {
                            cloudinfo = new CloudInfo();
                            cloudinfo.setCloudinfo(buffer.toString());
                            cloudinfo.save();
                        } else {
                            cloudinfo.setCloudinfo(buffer.toString());
                            cloudinfo.update();
                        }
                        // 检查当前账号是否已经失效
                        ArrayList<CloudBean> cloudInfos = cloudInfoBean.getCloudlist();
                        if (Account.getCurrent() != null) {
                            String cloudId = Account.getCurrent().getCloudId();
                            boolean containsCloudId = false;
                            for (CloudBean cloudInfo : cloudInfos) {
                                if (cloudInfo.getCloudId().equals(cloudId)) {
                                    containsCloudId = true;
                                }
                            }
                            // 如果找不到云服务，提示需要登录
                            if (!containsCloudId) {
                                AccountDataStore.deleteAccount();
                                // 跳转登录账号
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent setting = new Intent(activity, NewMainSignInActivity.class);
                                        activity.startActivity(setting);
                                    }
                                });
                            }
                        }
                        // The event is still posted after a redirect to sign-in has been queued.
                        if (activity instanceof SettingActivity) {
                            EventBus.getDefault().post(new SettingUpdateEvent());
                        } else {
                            EventBus.getDefault().post(cloudInfoBean);
                        }
                        return;
                    }
                    // Reached when the downloaded text parsed to null, for example from an empty
                    // body. Execution then continues to the cache fallback, just as after a
                    // network error.
                    buffer = null;
                } catch (Exception ex) {
                    Mylog.log("在线获取云信息为空");
                    ex.printStackTrace();
                }
                // 如果在线解析异常，从缓存数据库中尝试读取
                CloudInfo cloudinfo = (CloudInfo) SQLite.select().from(CloudInfo.class).querySingle();
                if (cloudinfo != null) {
                    String info = cloudinfo.getCloudinfo();
                    if (info != null) {
                        cloudInfoBean = null;
                        try {
                            cloudInfoBean = new Gson().fromJson(info, CloudInfoBean.class);
                        } catch (Exception e) {
                            Mylog.log("数据库里云信息解析失败");
                        }
                        if (cloudInfoBean != null) {
                            if (activity instanceof SettingActivity) {
                                EventBus.getDefault().post(new SettingUpdateEvent());
                            } else {
                                EventBus.getDefault().post(cloudInfoBean);
                            }
                            return;
                        } else {
                            Mylog.log("数据库云信息" + info);
                        }
                    }
                }
                try {
                    // Last resort is the cloud list bundled with the app. A read failure here
                    // leaves buffer null or partly filled, and the emptiness check below treats
                    // null as empty.
                    InputStream tInputStream = activity.getResources().openRawResource(R.raw.cloudlist);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(tInputStream));
                    String lineString = reader.readLine();
                    buffer = new StringBuffer();
                    while (lineString != null) {
                        buffer.append(lineString).append("\n");    // 拼装成json文件
                        lineString = reader.readLine();
                    }
                    reader.close();
                    tInputStream.close();
                    Mylog.log("读取内置云信息");
                } catch (Exception ex) {
                    Mylog.log("读取内置云信息异常");
                    ex.printStackTrace();
                }
                // A bundled list that parses is also written to the CloudInfo row, so the next
                // offline start finds it in the cache step.
                if (!TextUtils.isEmpty(buffer)) {
                    try {
                        CloudInfoBean cloudInfoBean1 = null;
                        cloudInfoBean1 = new Gson().fromJson(buffer.toString(), CloudInfoBean.class);
                        // 如果存在数据库，更新
                        CloudInfo cloudinfo1 = (CloudInfo) SQLite.select().from(CloudInfo.class).querySingle();
                        if (cloudInfoBean1 != null) {
                            AppConfig.cloudInfoBean = cloudInfoBean1;
                            if (cloudinfo1 == null) {
                                cloudinfo1 = new CloudInfo();
                                cloudinfo1.setCloudinfo(buffer.toString());
                                cloudinfo1.save();
                            } else {
                                cloudinfo1.setCloudinfo(buffer.toString());
                                cloudinfo1.update();
                            }
                            if (activity instanceof SettingActivity) {
                                EventBus.getDefault().post(new SettingUpdateEvent());
                            } else {
                                EventBus.getDefault().post(cloudInfoBean1);
                            }
                        }
                    } catch (Exception ex) {
                        Mylog.log("云信息处理异常");
                    }

                } else {
                    Mylog.log("内置云信息为空");
                }
            }
        }).start();
    }

    // 从本地加载APP信息
    public static void loadLocalAppInfo(final Activity activity) {
        // Runs on the calling thread and needs a current account. It reads the cached app list
        // first. If the cache is missing, empty or unparsable, it falls back to the bundled
        // appinfolist resource.
        String jsonString = "";
        // A check on an empty literal always passes, so the cache is read on every call.
        if (TextUtils.isEmpty("")) {
            // 读取本地缓存的app数据
            jsonString = FileHelper2.readAppInfo(activity);
            Mylog.log("读取本地app数据 " + jsonString);
        }
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                ArrayList<AppInfoBean> appInfoBean = null;
                try {
                    appInfoBean = new Gson().fromJson(jsonString, new TypeToken<ArrayList<AppInfoBean>>() {
                    }.getType());
                } catch (Exception e) {
                    Mylog.log("本地工具信息解析异常");
                }

                // Only a successful parse returns here. A null result or an exception thrown in
                // the filter loop drops through to the bundled resource.
                if (appInfoBean != null) {
                    ArrayList<AppInfoBean> appInfoBeanList2 = new ArrayList<AppInfoBean>();
                    for (int i = 0; i < appInfoBean.size(); i++) {
                        AppInfoBean appInfoBean1 = appInfoBean.get(i);
                        String cloudID = Account.getCurrent().getCloudId();


                        Mylog.log("本地工具信息解析异常 11  " + cloudID + " " + appInfoBean1.getCloudIds());


                        // Same cloud id and role filter as the network path in
                        // syncAppInfoFromServer.
                        if (appInfoBean1.getCloudIds().contains(Integer.parseInt(cloudID))) {
                            int role = Account.getCurrent().getRole();



                            Mylog.log("本地工具信息解析异常 22  " + cloudID + " " + appInfoBean1.getRoles());


                            if (appInfoBean1.getRoles().contains(role)) {
                                appInfoBeanList2.add(appInfoBean1);
                            }
                        }
                    }



                    Mylog.log("本地工具信息解析异常 发送   " + appInfoBeanList2.size());

                    EventBus.getDefault().post(new AppInfoBeanEvent(appInfoBeanList2));
                    return;
                }
            } catch (Exception e) {
                Mylog.log("本地工具信息解析异常   " + e.getMessage());
            }
        }
        try {
            InputStream tInputStream = activity.getResources().openRawResource(R.raw.appinfolist);
            BufferedReader reader = new BufferedReader(new InputStreamReader(tInputStream));
            String lineString = reader.readLine();
            StringBuffer buffer = new StringBuffer();
            while (lineString != null) {
                buffer.append(lineString).append("\n");    // 拼装成json文件
                lineString = reader.readLine();
            }
            reader.close();
            tInputStream.close();
            jsonString = buffer.toString();
            if (!TextUtils.isEmpty(jsonString)) {
                // The bundled text replaces the cache before it is parsed. If it then fails as
                // JSON, the catch below empties the cache again.
                FileHelper2.writeAppInfo(activity, jsonString);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Mylog.log("读取资源app数据异常 " + ex.getMessage());
        }
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                ArrayList<AppInfoBean> appInfoBean = new Gson().fromJson(jsonString, new TypeToken<ArrayList<AppInfoBean>>() {
                }.getType());
                ArrayList<AppInfoBean> appInfoBeanList2 = new ArrayList<AppInfoBean>();
                for (int i = 0; i < appInfoBean.size(); i++) {
                    AppInfoBean appInfoBean1 = appInfoBean.get(i);
                    String cloudID = Account.getCurrent().getCloudId();
                    if (appInfoBean1.getCloudIds().contains(Integer.parseInt(cloudID))) {
                        int role = Account.getCurrent().getRole();
                        if (appInfoBean1.getRoles().contains(role)) {
                            appInfoBeanList2.add(appInfoBean1);
                        }
                    }
                }
                Mylog.log("资源app数据 " + appInfoBeanList2.size());
                EventBus.getDefault().post(new AppInfoBeanEvent(appInfoBeanList2));
            } catch (Exception e) {
                Mylog.log("内置工具获取数据解析异常  " + e.getMessage());
                // Only a JSON syntax error clears the cached copy, so a broken bundled list does
                // not persist. Other errors, such as having no current account, only show a toast.
                if (e instanceof JsonSyntaxException) {
                    ToastUtils.showToast(activity, "内置工具获取数据解析异常  +" + e.getMessage());
                    // 清空本地缓存的app数据
                    FileHelper2.writeAppInfo(activity, "");
                } else {
                    ToastUtils.showToast(activity, "内置工具获取数据解析异常 " + e.getMessage());
                }
            }
        } else {
            Mylog.log("app数据为空 ");
            ToastUtils.showToast(activity, "工具获取数据为空");
        }
    }

    // 加载云信息
    public static CloudInfoBean loadCloudInfo(final Activity activity) {
        // Synchronous version of the cloud load without the network step. It returns the cached
        // list if it parses; otherwise it parses the bundled resource and caches it. It returns
        // null if both fail, and either non-null result also sets AppConfig.cloudInfoBean.
        StringBuffer buffer = new StringBuffer();
        // 如果缓存数据库有，先读取缓存数据
        CloudInfoBean cloudInfoBean = null;
        CloudInfo cloudinfo = (CloudInfo) SQLite.select().from(CloudInfo.class).querySingle();
        if (cloudinfo != null) {
            String info = cloudinfo.getCloudinfo();
            if (info != null) {
                try {
                    cloudInfoBean = new Gson().fromJson(info, CloudInfoBean.class);
                    if (cloudInfoBean != null) {
                        AppConfig.cloudInfoBean = cloudInfoBean;
                        Mylog.log("读取数据库云信息");
                        return cloudInfoBean;
                    }
                } catch (Exception e) {
                    Mylog.log("读取数据库云信解析失败：" + info);
                }
            }
        }
        try {
            InputStream tInputStream = activity.getResources().openRawResource(R.raw.cloudlist);
            BufferedReader reader = new BufferedReader(new InputStreamReader(tInputStream));
            String lineString = reader.readLine();
            buffer = new StringBuffer();
            while (lineString != null) {
                buffer.append(lineString).append("\n");    // 拼装成json文件
                lineString = reader.readLine();
            }
            reader.close();
            tInputStream.close();
            Mylog.log("读取内置云信息");
        } catch (Exception ex) {
            Mylog.log("读取内置云信息异常：" + ex.getMessage());
            ex.printStackTrace();
        }
        // If opening the resource throws, buffer is still the empty one created at the top. The
        // else branch then runs and null is returned.
        if (!TextUtils.isEmpty(buffer)) {
            try {
                cloudInfoBean = new Gson().fromJson(buffer.toString(), CloudInfoBean.class);
                // 如果存在数据库，更新
                CloudInfo cloudinfo1 = (CloudInfo) SQLite.select().from(CloudInfo.class).querySingle();
                if (cloudInfoBean != null) {
                    AppConfig.cloudInfoBean = cloudInfoBean;
                    if (cloudinfo1 == null) {
                        cloudinfo1 = new CloudInfo();
                        cloudinfo1.setCloudinfo(buffer.toString());
                        cloudinfo1.save();
                    } else {
                        cloudinfo1.setCloudinfo(buffer.toString());
                        cloudinfo1.update();
                    }
                }
            } catch (Exception ex) {
                Mylog.log("云信息处理异常");
            }
        } else {
            Mylog.log("内置云信息为空");
        }
        return cloudInfoBean;
    }


    public static void checkUpdateSilently(final Activity activity) {
        // Does nothing until a cloud loader has filled AppConfig.cloudInfoBean.
        if (AppConfig.cloudInfoBean != null) {
            PackageManager pm = activity.getPackageManager();
            PackageInfo packageInfo = null;
            final CloudInfoBean cloudInfoBean = AppConfig.cloudInfoBean;
            try {
                packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Mylog.log("更新时获取包信息异常");
                e.printStackTrace();
            }
            // 弹出更新窗口
            if (cloudInfoBean.getVersion() > packageInfo.versionCode) {
                Mylog.log("更新在线版本大于安装版本  " + cloudInfoBean.getVersion() + " " + packageInfo.versionCode);
                // 如果当前没有账号，就不提示
                if (Account.getCurrent() == null) {
                    return;
                }
                // 如果有新版本，并且版本不被当前账号忽略
                if (cloudInfoBean.getVersion() > Account.getCurrent().getIsignoreversion() && !TextUtils.isEmpty(cloudInfoBean.getUrl())) {
                    Mylog.log("更新在线版本大于安装版本  " + cloudInfoBean.getVersion() + " 被忽略的版本" + Account.getCurrent().getIsignoreversion());
                    boolean isForce = cloudInfoBean.isForce();
                    // A minimum supported version above the installed one forces the update even
                    // when the force flag is off. With installed 10 and minimum "11", the update
                    // is forced; a non-numeric minimum is ignored.
                    if (!TextUtils.isEmpty(cloudInfoBean.getAndroidMinSupportedVer())) {
                        try {
                            int forceUpdateVersion = Integer.parseInt(cloudInfoBean.getAndroidMinSupportedVer());
                            if (forceUpdateVersion > packageInfo.versionCode) {
                                isForce = true;
                            }
                        } catch (Exception e) {
                            // 类型转换错误
                        }
                    }
                    // The activity must be a FragmentActivity, and this cast sits outside any try
                    // block here.
                    UpdateDialog.show((FragmentActivity) activity, isForce, AppConfig.server("https://app.example/app/" + cloudInfoBean.getUrl()), cloudInfoBean.getUrl(),
                            cloudInfoBean.getDes(), "com.torletia.starET", null, cloudInfoBean.getVersion());


                }

            }
        }
    }

    /**
     * Same version comparison and force rule as the silent check, but without the account and
     * ignored-version filters. It tells the user when no newer version exists, and any exception,
     * including a failed cast, is only printed.
     */
    public static void checkUpdateManually(final Activity activity) {
        if (AppConfig.cloudInfoBean != null) {
            PackageManager pm = activity.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);

                // 弹出更新窗口
                if (AppConfig.cloudInfoBean.getVersion() > packageInfo.versionCode) {
                    boolean isForce = AppConfig.cloudInfoBean.isForce();
                    if (!TextUtils.isEmpty(AppConfig.cloudInfoBean.getAndroidMinSupportedVer())) {
                        try {
                            int forceUpdateVersion = Integer.parseInt(AppConfig.cloudInfoBean.getAndroidMinSupportedVer());
                            if (forceUpdateVersion > packageInfo.versionCode) {
                                isForce = true;
                            }
                        } catch (Exception e) {
                            // 类型转换错误
                        }
                    }
                    UpdateDialog.show((FragmentActivity) activity, isForce, AppConfig.server("https://app.example/app/" + AppConfig.cloudInfoBean.getUrl()), AppConfig.cloudInfoBean.getUrl(),
                            AppConfig.cloudInfoBean.getDes(), "com.torletia.starET", null, AppConfig.cloudInfoBean.getVersion());


                } else {
                    ToastUtils.showToast(activity, "当前为最新版本");
                    ReportUtils.reportBehavior(activity, "检查", "通用", "发现新版本", "已是最新版本", "0");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies a shared uri into the current account's local file folder under the given name (an
     * older file of that name is replaced). Returns the number of bytes copied, or -1 if it failed.
     */
    public static long downloadFile(Uri uri, String toFileName) {
        // The name is appended directly to the account's local file path, so that path must supply
        // any separator. Parent folders are created first so the output stream can open.
        File target = new File(Account.getCurrent().getLocalFilePath() + toFileName);
        target.getParentFile().mkdirs();
        long copied = 0;
        try (InputStream input = StarEtApplication.getContext().getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, which ends the loop. An empty source copies
            // nothing and returns 0, which differs from the -1 failure value.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
                copied += read;
            }
            return copied;
        } catch (Exception e) {
            Mylog.log("保存分享文件失败 " + uri + " " + e.getMessage());
            // Removes a partly written file so a failed copy leaves nothing behind.
            target.delete();
            return -1;
        }
    }

    /**
     * Records a file copied by downloadFile as a LocalFile of the current user and tells the file
     * lists (type event, then change event with the new record).
     */
    public static void saveFileToDb(Context context, String fileName, long size) {
        // Rebuilds the same path downloadFile wrote to, so fileName must be the toFileName used
        // there.
        File file = new File(Account.getCurrent().getLocalFilePath() + fileName);
        LocalFile localFile = new LocalFile();
        localFile.setTitle(FileHelper2.getFileNameWithoutExtension(file.getName()));
        localFile.setFileName(file.getName());
        localFile.setFilePath(file.getPath());
        FileHelper2.addLocalFile(context, localFile);
        ReportUtils.reportBehavior(context, "接收", "主程序", file.getName(), "接收到第三方分享的文件", "0");
        // Both events use the type that localFile holds after addLocalFile has run.
        EventBus.getDefault().post(new LocalFileTypeEvent(localFile.getType()));
        EventBus.getDefault().post(new LocalFileChangeEvent(0, localFile.getType(), localFile));
    }
}
