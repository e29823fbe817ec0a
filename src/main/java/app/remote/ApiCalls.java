package app.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.CloudInfo;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.service.AccountService;
import com.torletia.starET.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import config.AppConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * Calls of the cloud "4" account service (the account host of the cloud list, AppConfig.accountHost):
 * a client token first (client id and secret of the cloud list entry), then the account call with
 * that token. Every call is an Observable of the response body that runs the request when it is
 * subscribed (callers subscribe on Schedulers.io()); an HTTP error or I/O failure goes to onError.
 */
public class ApiCalls {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /** True while an account with an access token is stored. */
    public static boolean isLoggedIn() {
        return AccountService.isSignedIn();
    }

    /** A client token for the given scope: {"access_token": ...}. */
    public static Observable<String> refreshClientToken(String scope) {
        CloudBean cloud = accountCloud();
        return post("oauth/token", null,
                "grant_type", "client_credentials",
                "client_id", cloud == null ? "" : cloud.getClientID(),
                "client_secret", cloud == null ? "" : cloud.getClientSecret(),
                "scope", scope);
    }

    /** Whether a phone number has an account: data.bind_user_flag 1 or 0. */
    public static Observable<String> fetchUserDetail(String phone, String token) {
        return post("api/user/check", token, "phone", phone);
    }

    /** Sends an SMS code: type 0 sign-up, 2 sign-in, 3 password reset. */
    public static Observable<String> modifyItem(int type, String phone, String token) {
        return post("api/sms/send", token, "type", String.valueOf(type), "phone", phone);
    }

    /** Checks an SMS code of the given type for the phone. */
    public static Observable<String> fetchStatistics(String phone, String code, String type, String token) {
        return post("api/sms/verify", token, "phone", phone, "code", code, "type", type);
    }

    /** Signs in with phone and SMS code. */
    public static Observable<String> updateSettings(String phone, String code, String token) {
        return post("api/login/sms", token, "phone", phone, "code", code);
    }

    /** Signs in with account name (or phone) and password. */
    public static Observable<String> loginByPassword(String login, String password, String token) {
        return post("api/login/password", token, "login", login, "password", password);
    }

    /** Registers a phone with its SMS code, user name and password. */
    public static Observable<String> uploadCourseInfo(String phone, String code, String password, String confirmPassword,
                                                      String username, String token) {
        return post("api/user/register", token, "phone", phone, "code", code, "password", password,
                "confirm_password", confirmPassword, "username", username);
    }

    /** Sets a new password for the phone, checked with its SMS code. */
    public static Observable<String> resetPassword(String phone, String code, String password, String token) {
        return post("api/user/password/reset", token, "phone", phone, "code", code, "password", password);
    }

    /** Signs in with a WeChat login: bind_flag 1 with the bound user, 0 when no phone is bound yet. */
    public static Observable<String> fetchSchedule(String wxcode, String token) {
        return post("api/wechat/login", token, "wxcode", wxcode);
    }

    /** Binds a WeChat login to the user uid. */
    public static Observable<String> fetchRecords(String wxcode, String openid, String uid, String token) {
        return post("api/wechat/bind", token, "wxcode", wxcode, "openid", openid, "uid", uid);
    }

    /** Deletes the account uid. */
    public static Observable<String> deleteRecord(int uid, String token) {
        return post("api/user/delete", token, "uid", String.valueOf(uid));
    }

    /** Registers a phone with an SMS code (sign-up with region). */
    public static Observable<String> submitFeedback(String phone, String code) {
        return post("api/user/register/code", null, "phone", phone, "code", code);
    }

    /** The districts under a district code ("000000" for the provinces). */
    public static Observable<String> fetchProfile(String districtCode) {
        return AccountService.GetProvinceList(districtCode);
    }

    /** The credentials for the third-party platform of a school account. */
    public static Observable<String> addUser(String name, String schoolRole, String number, String accessToken) {
        return AccountService.getOpenDataHuaLing(name, schoolRole, number, accessToken);
    }

    /**
     * The cloud list entry whose account host is AppConfig.accountHost, else cloud "4". The list is
     * the one loaded at start, else the stored copy, else the one shipped with the app (a screen
     * that Android starts directly comes before any list was loaded).
     */
    static CloudBean accountCloud() {
        CloudInfoBean info = AppConfig.cloudInfo;
        if (info == null) {
            CloudInfo stored = SQLite.select().from(CloudInfo.class).querySingle();
            String json = stored == null ? null : stored.getCloudinfo();
            if (TextUtils.isEmpty(json)) {
                try (Reader reader = new InputStreamReader(StarEtApplication.getContext().getResources()
                        .openRawResource(R.raw.cloudlist), StandardCharsets.UTF_8)) {
                    info = new Gson().fromJson(reader, CloudInfoBean.class);
                } catch (IOException e) {
                    return null;
                }
            } else {
                info = new Gson().fromJson(json, CloudInfoBean.class);
            }
        }
        if (info == null || info.getCloudlist() == null) {
            return null;
        }
        CloudBean main = null;
        for (CloudBean cloud : info.getCloudlist()) {
            if (AppConfig.server(AppConfig.accountHost).equals(AppConfig.server(cloud.getCloudaccounthost()))) {
                return cloud;
            }
            if ("4".equals(cloud.getCloudId())) {
                main = cloud;
            }
        }
        return main;
    }

    private static Observable<String> post(final String path, final String token, final String... fields) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String host = AppConfig.server(AppConfig.accountHost);
                String url = (host.endsWith("/") ? host : host + "/") + path;
                FormBody.Builder form = new FormBody.Builder();
                for (int i = 0; i + 1 < fields.length; i += 2) {
                    form.add(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
                }
                Request.Builder request = new Request.Builder().url(url).post(form.build());
                if (token != null) {
                    request.header("Authorization", "Bearer " + token);
                }
                try (Response response = client.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    ResponseBody body = response.body();
                    return body == null ? "" : body.string();
                }
            }
        });
    }
}
