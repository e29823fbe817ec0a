/*
 * Builds analytics records and hands them to RecordUploader. Login and logout each send one
 * LoginInfoData at once under the key "login", and the islogin flag tells them apart. Behaviour
 * events go under "behavior" through the shared BehaviorQueue list: each call adds its record,
 * saves it locally while the queue holds 20 or fewer, and uploads the whole list once it exceeds
 * 20. All records take their timestamp from formatTimestamp and add the device id, the Bluetooth
 * name when permitted, and the current account's fields. isTablet is an independent screen-size
 * check.
 */
package com.torletia.app.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.remote.RecordUploader;

import com.google.gson.Gson;
import com.torletia.app.model.Account;
import com.torletia.app.model.BaseResponse;
import com.torletia.app.model.LoginInfoData;
import com.torletia.app.model.OperaInfoData;
import com.torletia.app.model.RecordRequest;
import com.torletia.app.model.SchoolInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import storage.BehaviorQueue;

public class ReportUtils {


    /**
     * 上报登录信息
     */
    public static void reportLogin(Context context) {
        // The record goes inside a single-element list set as the request's param; the key "login"
        // is shared with reportLogout.
        LoginInfoData loginInfoData = new LoginInfoData();
        RecordRequest loginInfoDataRecordRequest = new RecordRequest();
        loginInfoDataRecordRequest.setKey("login");

        // A fresh random UUID gives each report its own id, so repeated logins produce distinct
        // records.
        loginInfoData.setId(java.util.UUID.randomUUID().toString());
        Account currentAccount = Account.getCurrent();

        // Parses the school from the account's stored JSON. A null or malformed JSON, or a null
        // result, ends in a caught exception that leaves schoolname unset while reporting
        // continues.
        try {
            String schoolJson = currentAccount.getSchoolJson();
            SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
            loginInfoData.setSchoolname(schoolInfo.getUserTypeName());
        } catch (Exception e) {
        }
        // The account is used here without a null check, so a current account must exist before
        // calling this.
        loginInfoData.setUid(currentAccount.getUserId());
        loginInfoData.setUname(currentAccount.getNickname());
        loginInfoData.setMain(currentAccount.getCloudaccounthost());
        loginInfoData.setCloudname(currentAccount.getCloudname());
        loginInfoData.setIslogin("1");
        SimpleDateFormat dateFormat = null;
        // The XXX pattern letter (ISO offset such as +08:00) is only requested on API 24 and
        // above. Below that, formatTimestamp builds the same offset form itself.
        if (Build.VERSION.SDK_INT >= 24) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        }
        // dateFormat stays null below API 24, which tells formatTimestamp to build the offset
        // itself.
        String nowString = formatTimestamp(dateFormat);
        loginInfoData.setTimestamp(nowString);
        loginInfoData.setMid(DeviceUtils.getDeviceId(context));
        try {
            // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
            // is caught and leaves both name fields unset.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // On Android 12 and above, without BLUETOOTH_CONNECT the machine name fields are left
            // unset and the login record is still uploaded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                String name = bluetoothAdapter.getName();
                loginInfoData.setMachinename(name);
                loginInfoData.setMname(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginInfoData.setUname(currentAccount.getNickname());
        loginInfoData.setPlatform("staretandroid");
        // Role 0 maps to the first label; every other value maps to the second.
        loginInfoData.setRolename(currentAccount.getRole() == 0 ? "教师" : "学生");

        ArrayList<LoginInfoData> loginInfoDataArrayList = new ArrayList();
        loginInfoDataArrayList.add(loginInfoData);
        loginInfoDataRecordRequest.setParam(loginInfoDataArrayList);
        String request = new Gson().toJson(loginInfoDataRecordRequest);
        // Fire-and-forget: both callbacks ignore the outcome, and the login record is neither
        // retried nor stored locally, unlike behaviour records.
        RecordUploader.upload(loginInfoDataRecordRequest, new RecordUploader.UploadCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    int code = response.getCode();
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 上传退出信息
     */
    public static void reportLogout(Context context) {
        // Builds the same record as reportLogin under the same "login" key, differing in the
        // islogin flag.
        LoginInfoData loginInfoData = new LoginInfoData();
        RecordRequest loginInfoDataRecordRequest = new RecordRequest();
        loginInfoDataRecordRequest.setKey("login");

        loginInfoData.setId(java.util.UUID.randomUUID().toString());
        Account currentAccount = Account.getCurrent();

        try {
            String schoolJson = currentAccount.getSchoolJson();
            SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
            loginInfoData.setSchoolname(schoolInfo.getUserTypeName());
        } catch (Exception e) {
        }
        loginInfoData.setUid(currentAccount.getUserId());
        loginInfoData.setUname(currentAccount.getNickname());
        loginInfoData.setMain(currentAccount.getCloudaccounthost());
        loginInfoData.setCloudname(currentAccount.getCloudname());
        // "0" marks a logout, against "1" in reportLogin.
        loginInfoData.setIslogin("0");
        SimpleDateFormat dateFormat = null;
        if (Build.VERSION.SDK_INT >= 24) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        }
        String nowString = formatTimestamp(dateFormat);
        loginInfoData.setTimestamp(nowString);
        // Same device id and Bluetooth name handling as reportLogin, including the caught
        // null-adapter case.
        loginInfoData.setMid(DeviceUtils.getDeviceId(context));
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // On Android 12 and above, without BLUETOOTH_CONNECT the machine name fields are left
            // unset and the logout record is still uploaded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                String name = bluetoothAdapter.getName();
                loginInfoData.setMachinename(name);
                loginInfoData.setMname(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String schoolJson = currentAccount.getSchoolJson();
            SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
            loginInfoData.setSchoolname(schoolInfo.getUserTypeName());
        } catch (Exception e) {
        }
        loginInfoData.setUname(currentAccount.getNickname());
        loginInfoData.setPlatform("staretandroid");
        loginInfoData.setRolename(currentAccount.getRole() == 0 ? "教师" : "学生");

        ArrayList<LoginInfoData> loginInfoDataArrayList = new ArrayList();
        loginInfoDataArrayList.add(loginInfoData);
        loginInfoDataRecordRequest.setParam(loginInfoDataArrayList);
        String request = new Gson().toJson(loginInfoDataRecordRequest);
        // As with login, the upload result is ignored and nothing is kept for a retry.
        RecordUploader.upload(loginInfoDataRecordRequest, new RecordUploader.UploadCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    int code = response.getCode();
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * True when the configured screen size class is large or above, or when the physical diagonal
     * is at least 7 inches.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Pixels divided by dots per inch give inches per side. For example, 1200x1920 at 240 dpi
        // gives 5 and 8 inches, and sqrt(25 + 64) ≈ 9.43, which counts as a tablet.
        double screenInches = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2) + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
        return xlarge || screenInches >= 7.0;
    }

    /**
     * Formats the current time with the given formatter, or, when it is null, with an offset in
     * the same +08:00 form built from the Z pattern letter.
     */
    private static String formatTimestamp(SimpleDateFormat dateFormat) {
        // The API 24+ formatter already prints the offset as +08:00, or Z for zero offset.
        if (dateFormat != null) {
            return dateFormat.format(new Date());
        }
        // The Z letter prints the offset without a colon, such as +0800 or -0530.
        String s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        // A zero offset becomes a trailing Z, matching what XXX prints for it.
        if (s.endsWith("+0000")) {
            return s.substring(0, s.length() - 5) + "Z";
        }
        // Inserts a colon before the last two characters: "+0800" becomes "+08:00" and "-0530"
        // becomes "-05:30".
        return s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2);
    }


    /**
     * Queues one behaviour event. duration must parse as a double, and the record is saved locally
     * or sent with the whole queue depending on the queue's size.
     */
    public static void reportBehavior(Context context, String action, String source, String destination, String description, String duration) {
        OperaInfoData operaInfoData = new OperaInfoData();
        RecordRequest operaInfoDataRecordRequest = new RecordRequest();
        operaInfoDataRecordRequest.setKey("behavior");
        operaInfoData.setAction(action);
        operaInfoData.setId(java.util.UUID.randomUUID().toString());

        SimpleDateFormat dateFormat = null;
        if (Build.VERSION.SDK_INT >= 24) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        }
        String nowString = formatTimestamp(dateFormat);
        operaInfoData.setTimestamp(nowString);

        operaInfoData.setMid(DeviceUtils.getDeviceId(context));
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // On Android 12 and above, without BLUETOOTH_CONNECT the machine name fields are left
            // unset and the record is still queued.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                String name1 = bluetoothAdapter.getName();
                operaInfoData.setMachinename(name1);
                operaInfoData.setMname(name1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A missing account is tolerated here: the user name, role, cloud name, uid and school
        // stay unset.
        Account currentAccount = Account.getCurrent();
        if (currentAccount != null) {
            operaInfoData.setUname(currentAccount.getNickname());
            operaInfoData.setRolename(currentAccount.getRole() == 0 ? "教师" : "学生");
            operaInfoData.setCloudname(currentAccount.getCloudname());
            operaInfoData.setUid(currentAccount.getUserId());
            try {
                String schoolJson = currentAccount.getSchoolJson();
                com.torletia.app.model.SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                operaInfoData.setSchoolname(schoolInfo.getUserTypeName());
            } catch (Exception e) {
            }
        }
        operaInfoData.setDescription(description);
        operaInfoData.setAction(action);
        operaInfoData.setDestination(destination);
        // A null duration throws NullPointerException and a non-numeric one throws
        // NumberFormatException. Either escapes before the record is queued or saved.
        operaInfoData.setDuration(Double.parseDouble(duration));
        operaInfoData.setSource(source);
        operaInfoData.setPlatform("staretandroid");
        System.out.println("operaInfoDataoperaInfoData " + operaInfoData.getTimestamp());
        // The record joins the shared list before the size check, so it counts toward the
        // threshold.
        ArrayList<OperaInfoData> queue = BehaviorQueue.getQueue();
        queue.add(operaInfoData);
        // With 20 already queued, this call makes 21, which is more than 20, so all 21 are
        // uploaded. Up to 20 records, each record is only saved locally.
        if (queue.size() > 20) {
            // The live queue list itself is the param, so it is sent with whatever it holds when
            // it is serialized.
            operaInfoDataRecordRequest.setParam(queue);
            String request = new Gson().toJson(operaInfoDataRecordRequest);
            RecordUploader.upload(operaInfoDataRecordRequest, new RecordUploader.UploadCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    try {
                        // Only a 200 code triggers delete() on every element the queue holds when
                        // the callback runs; other codes and failures leave everything in place.
                        if (response.getCode() == 200) {
                            for (int i = 0; i < queue.size(); i++) {
                                OperaInfoData operaInfoData = queue.get(i);
                                operaInfoData.delete();
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            try {
                // Records below the threshold are persisted one by one; save errors are swallowed.
                // The record that crosses the threshold is sent with the queue instead of being
                // saved here.
                operaInfoData.save();
            } catch (Exception e) {
                System.out.println();
            }

        }
    }

    /**
     * Queues a behaviour event like reportBehavior, but the cloud name always comes from the
     * cloudname argument. It also fills in placeholders when no account is logged in.
     */
    public static void reportBehaviorWithSchool(Context context, String action, String source, String destination, String description, String duration, String cloudname, ArrayList<SchoolInfo> schools) {
        OperaInfoData operaInfoData = new OperaInfoData();
        RecordRequest operaInfoDataRecordRequest = new RecordRequest();
        operaInfoDataRecordRequest.setKey("behavior");
        operaInfoData.setAction(action);
        operaInfoData.setId(java.util.UUID.randomUUID().toString());

        SimpleDateFormat dateFormat = null;
        if (Build.VERSION.SDK_INT >= 24) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        }
        String nowString = formatTimestamp(dateFormat);
        operaInfoData.setTimestamp(nowString);

        operaInfoData.setMid(DeviceUtils.getDeviceId(context));
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // On Android 12 and above, without BLUETOOTH_CONNECT the machine name fields are left
            // unset and the record is still queued.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                String name1 = bluetoothAdapter.getName();
                operaInfoData.setMachinename(name1);
                operaInfoData.setMname(name1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Account currentAccount = Account.getCurrent();
        if (currentAccount != null) {
            operaInfoData.setUname(currentAccount.getNickname());
            operaInfoData.setRolename(currentAccount.getRole() == 0 ? "教师" : "学生");
            operaInfoData.setUid(currentAccount.getUserId());
            try {
                String schoolJson = currentAccount.getSchoolJson();
                com.torletia.app.model.SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                operaInfoData.setSchoolname(schoolInfo.getUserTypeName());
            } catch (Exception e) {
            }
        } else {
            // Without an account, the school name comes from the first entry of schools; a null or
            // empty list leaves it unset.
            if (schools != null && schools.size() > 0) {
                operaInfoData.setSchoolname(schools.get(0).getUserTypeName());
            }
            // The role gets a fixed unknown label, and the user name and uid become empty strings.
            operaInfoData.setRolename("未知");
            operaInfoData.setUname("");
            if (TextUtils.isEmpty(destination)) {
                operaInfoData.setDestination("app账号");
            }
            operaInfoData.setUid("");
        }
        // The destination argument is assigned here in every case, so it is the value the record
        // ends with.
        operaInfoData.setDestination(destination);

        // Unlike reportBehavior, the cloud name comes from the argument even when an account
        // exists.
        operaInfoData.setCloudname(cloudname);
        operaInfoData.setDescription(description);
        operaInfoData.setAction(action);
        operaInfoData.setDuration(Double.parseDouble(duration));
        operaInfoData.setSource(source);
        operaInfoData.setPlatform("staretandroid");
        // Same batching as reportBehavior: upload the whole list once it exceeds 20, otherwise
        // save the single record.
        ArrayList<OperaInfoData> queue = BehaviorQueue.getQueue();
        queue.add(operaInfoData);
        if (queue.size() > 20) {
            operaInfoDataRecordRequest.setParam(queue);
            String request = new Gson().toJson(operaInfoDataRecordRequest);
            RecordUploader.upload(operaInfoDataRecordRequest, new RecordUploader.UploadCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    try {
                        if (response.getCode() == 200) {
                            for (int i = 0; i < queue.size(); i++) {
                                OperaInfoData operaInfoData = queue.get(i);
                                operaInfoData.delete();
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            try {
                operaInfoData.save();
            } catch (Exception e) {
            }

        }
    }
}
