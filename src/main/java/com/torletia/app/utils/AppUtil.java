/*
 * Keeps the app's cloud config and tool list current and offers app updates. checkUpdate and
 * checkAppInfoUpdate each fetch a text file on a background thread with 2-second timeouts. They
 * fall back first to a local copy (a DBFlow CloudInfo row, or a FileUtils cache file) and then to
 * a bundled raw resource, parse the text with Gson and post the result on EventBus. checkUpdate
 * also stores the parsed CloudInfoBean in Constant.cloudInfoBean; the two showUpdateDialog methods
 * do nothing until it is set, and they compare its version with the installed versionCode before
 * handing off to UpdateAppUtils.
 */
package com.torletia.app.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torletia.app.Constant;
import com.torletia.app.R;
import com.torletia.app.model.Account;
import com.torletia.app.model.AppInfoBean;
import com.torletia.app.model.AppInfoBeanEvent;
import com.torletia.app.model.CloudInfo;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.widget.updateutil.model.CancelListenner;
import com.torletia.app.widget.updateutil.util.UpdateAppUtils;
import com.torletia.commonlib.log.Mylog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AppUtil {


        /**
         * Manual check from settings. Any cloud version above the installed versionCode opens the
         * dialog without an ignore option, forced when the config says so; an equal or lower
         * version shows the up-to-date toast. Example: cloud 12 with installed 10 opens the
         * dialog, while cloud 10 only toasts. Cancel does nothing. The download path is the
         * config's relative url appended to the app folder of the server address, which is passed
         * through config.AppConfig.server.
         */
        public static void showUpdateDialogInSettingActivity(final Activity context)
        {
            if(Constant.cloudInfoBean!=null)
            {
                PackageManager pm = context.getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    if(Constant.cloudInfoBean.getVersion()>pi.versionCode)//提示用户更新
                    {

                        UpdateAppUtils.from(context)
                                .checkBy(1002)
                                .serverVersionCode(Constant.cloudInfoBean.getVersion())
                                .serverVersionName("")
                                .showignore(false)
                                .apkPath(config.AppConfig.server("http://203.0.113.10:2133/app/"+Constant.cloudInfoBean.getUrl()))
                                .showNotification(true,R.drawable.app_icon_two)
                                .updateInfo(Constant.cloudInfoBean.getDes())
                                .downloadBy(UpdateAppUtils.DOWNLOAD_BY_APP)
                                .isForce(Constant.cloudInfoBean.isForce())
                                .update(new CancelListenner() {
                                    @Override
                                    public void cancel() {

                                    }
                                });

                    }
                    else//已是最新版本
                    {
                        ToastUtils.showToast(context,"当前为最新版本");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Automatic check from the main screen. It needs a logged-in account, a non-empty update
         * url, and a cloud version above both the installed versionCode and the account's ignored
         * version. Example: with cloud 12 and installed 10, an ignored version of 11 shows the
         * dialog and 12 does not. Here the user may ignore the update, and cancel saves the
         * offered version as ignored, so that version is not offered again.
         */
        public static void showUpdateDialogInMainActivity(Activity context)
        {
            if(Constant.cloudInfoBean!=null) {

                PackageManager pm = context.getPackageManager();
                // Kept in a final local so the cancel handler records the version that was
                // actually shown, even if Constant.cloudInfoBean is replaced in the meantime.
                final CloudInfoBean cloudInfoBean=Constant.cloudInfoBean;
                PackageInfo pi= null;
                try {
                    pi = pm.getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if(cloudInfoBean.getVersion()>pi.versionCode)
                {
                    if(Account.getCurrent()==null)
                        return;
                    if(cloudInfoBean.getVersion()>Account.getCurrent().getIsignoreversion()&&!TextUtils.isEmpty( cloudInfoBean.getUrl()))
                    {

                        UpdateAppUtils.from(context)
                                .checkBy(1002)
                                .serverVersionCode(cloudInfoBean.getVersion())
                                .serverVersionName("")
                                .showignore(true)
                                .apkPath(config.AppConfig.server("http://203.0.113.10:2133/app/"+cloudInfoBean.getUrl()))
                                .showNotification(true,R.drawable.app_icon_two)
                                .updateInfo(cloudInfoBean.getDes())
                                .downloadBy(UpdateAppUtils.DOWNLOAD_BY_APP)
                                .isForce(cloudInfoBean.isForce())
                                .update(new CancelListenner() {
                                    @Override
                                    public void cancel() {

                                        Account account=Account.getCurrent();
                                        account.setIsignoreversion(cloudInfoBean.getVersion());
                                        account.update();
                                    }
                                });
                    }
                }
            }
        }

        public static void checkUpdate(final Activity context) {

        // Runs on a new thread, keeping the network read and database work off the caller's
        // thread; the result is posted through EventBus from this thread rather than returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // strBuf stays null when connecting or the first read fails, and that null is what
                // triggers the fallback below.
                StringBuffer strBuf = null;
                try {
                    URL url = new URL(config.AppConfig.server("http://203.0.113.10:2133/staret/cloudlist.txt"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);
                    InputStream in = conn.getInputStream();
                    BufferedReader bufr = new BufferedReader(new InputStreamReader(in));
                    String line = bufr.readLine();
                    strBuf = new StringBuffer();
                    while (line != null) {
                        strBuf.append(line).append("\n");
                        line = bufr.readLine();
                    }
                    bufr.close();
                    in.close();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                // The bundled raw cloudlist is read only when no CloudInfo row is cached. If a row
                // exists and the download failed, strBuf stays null, nothing is parsed or posted,
                // and Constant.cloudInfoBean keeps its previous value.
                if(strBuf==null)
                {
                    CloudInfo cloudInfo =SQLite.select().from(CloudInfo.class).querySingle();
                    if(cloudInfo==null)
                    {
                        try {
                            InputStream in = context.getResources().openRawResource(R.raw.cloudlist);
                            BufferedReader bufr = new BufferedReader(new InputStreamReader(in));
                            String line = bufr.readLine();
                            strBuf = new StringBuffer();
                            while (line != null) {
                                strBuf.append(line).append("\n");
                                line = bufr.readLine();
                            }
                            bufr.close();
                            in.close();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                }
                if(strBuf!=null&&!TextUtils.isEmpty(strBuf))
                {
                    try {
                        // The parsed bean becomes the shared Constant.cloudInfoBean before the
                        // cache is touched, so the update dialogs can use it even if saving fails.
                        final CloudInfoBean cloudInfoBean=new Gson().fromJson(strBuf.toString(), CloudInfoBean.class);
                        Constant.cloudInfoBean=cloudInfoBean;

                        CloudInfo cloudInfo =SQLite.select().from(CloudInfo.class).querySingle();

                        if(cloudInfoBean!=null)
                        {
                            // An existing row is rewritten only when configUpdateDate differs from
                            // the cached bean's, or the cached text parses to null, so an
                            // unchanged config causes no database write. With no row, or a row
                            // with empty text, a new CloudInfo holding this text is saved.
                            if(cloudInfo!=null&&!TextUtils.isEmpty(cloudInfo.getCloudinfo()))
                            {
                                CloudInfoBean localcloudInfoBean=new Gson().fromJson(cloudInfo.getCloudinfo(), CloudInfoBean.class);
                                if(localcloudInfoBean==null||!TextUtils.equals(cloudInfoBean.getConfigUpdateDate(),(localcloudInfoBean.getConfigUpdateDate())))
                                {
                                    cloudInfo.setCloudinfo(strBuf.toString());
                                    cloudInfo.update();
                                }

                            }
                            else {
                                cloudInfo=new CloudInfo();

                                if(TextUtils.isEmpty(cloudInfo.getCloudinfo()))
                                {
                                    cloudInfo.setCloudinfo(strBuf.toString());
                                    cloudInfo.save();
                                }

                            }

                            // Posted only for a non-null bean; a JSON error is caught and printed,
                            // and then nothing is posted.
                            EventBus.getDefault().post(cloudInfoBean);


                        }
                    }
                    catch (Exception ex)
                    {
                        System.out.println("cloudInfoBean11"+ex.getMessage());
                    }


                }

            }
        }).start();


    }



    /**
     * Loads the tool list visible to the current account. Sources are tried in order: the server
     * file (cached through FileUtils on success), the cached file if the download threw, then the
     * bundled raw appinfolist (also cached). The list is filtered and posted as an
     * AppInfoBeanEvent. If no source gives text, or parsing fails, a toast is shown on the UI
     * thread instead.
     */
    public static void checkAppInfoUpdate(final Activity context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer strBuf = null;
                String data="";
                try {
                    URL url = new URL(config.AppConfig.server("http://203.0.113.10:2133/staret/appinfolist.txt"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);
                    InputStream in = conn.getInputStream();
                    BufferedReader bufr = new BufferedReader(new InputStreamReader(in));
                    String line = bufr.readLine();
                    strBuf = new StringBuffer();
                    while (line != null) {
                        strBuf.append(line).append("\n");
                        line = bufr.readLine();
                    }
                    bufr.close();
                    in.close();
                    data=strBuf.toString();
                    if(!TextUtils.isEmpty(data))
                        FileUtils.save(context, data);
                }
                catch (Exception ex)
                {
                    // Only the exception path reads the cache; data is still empty here unless the
                    // failure came from saving after a successful read.
                    if(TextUtils.isEmpty(data))
                        data= FileUtils.read(context);
                    ex.printStackTrace();
                }

                if(TextUtils.isEmpty(data))
                {
                    try {
                        InputStream in = context.getResources().openRawResource(R.raw.appinfolist);
                        BufferedReader bufr = new BufferedReader(new InputStreamReader(in));
                        String line = bufr.readLine();
                        strBuf = new StringBuffer();
                        while (line != null) {
                            strBuf.append(line).append("\n");
                            line = bufr.readLine();
                        }
                        bufr.close();
                        in.close();
                        data=strBuf.toString();
                        if(!TextUtils.isEmpty(data))
                            FileUtils.save(context, data);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(data))
                {
                    try {

                        Type listType = new TypeToken<ArrayList<AppInfoBean>>(){}.getType();

                        ArrayList<AppInfoBean> appInfoBeans=new Gson().fromJson(data, listType);
                        ArrayList<AppInfoBean> apps=new ArrayList<>();
                        // An item is kept when its cloudIds contain the account's cloudId parsed
                        // as an int and its roles contain the account's role. Example: cloudId "3"
                        // and role 2 keep an item with cloudIds [1,3] and roles [2], and drop one
                        // with roles [1]. A non-numeric cloudId throws NumberFormatException,
                        // which the catch below handles.
                        for (int i = 0; i < appInfoBeans.size(); i++) {
                            AppInfoBean appInfoBean=appInfoBeans.get(i);
                            String cloudId= Account.getCurrent().getCloudId();
                            if(appInfoBean.getCloudIds().contains(Integer.parseInt(cloudId))) {
                                int role = Account.getCurrent().getRole();
                                if (appInfoBean.getRoles().contains(role)) {
                                    apps.add(appInfoBean);
                                }
                            }

                        }
                        Mylog.log("加载的工具数:  "+apps.size());
                        EventBus.getDefault().post(new AppInfoBeanEvent(apps));
                    }
                    catch (Exception ex)
                    {
                        // On malformed JSON the cache file is overwritten with empty text, so the
                        // bad text is not read back from the cache later.
                        if(ex instanceof JsonSyntaxException) {
                            FileUtils.save(context, "");
                        }
                        // Both failure paths use showToastOnUiThread because this code runs on the
                        // worker thread.
                        ToastUtils.showToastOnUiThread(context,"工具获取数据异常");
                    }


                }
                else
                {
                    ToastUtils.showToastOnUiThread(context,"工具获取数据异常");

                }


            }
        }).start();


    }
}
