/*
 * Decides after launch whether the user goes straight to MyMainActivity or to a sign-in screen.
 * onCreate sets the Huawei flags, loads the stored cloud list and starts fetching an online one,
 * prunes old saved devices and sets up WeChat, then runs the account check 500 ms later. The
 * cloudInfo field is shared: the network callback may replace it on another thread, and the check
 * reads whatever it holds when it runs.
 */
package com.torletia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.CloudInfo;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.CodeLoginResponse;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.NewHuaShiResponseData;
import com.torletia.app.model.WhResponseData;
import com.torletia.app.utils.AppStateHelper;
import com.torletia.app.utils.CloudSyncUtils;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.WxApiHolder;
import com.torletia.starET.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import config.AppConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.torletia.app.database.DeviceRepository;
import com.torletia.app.database.AccountDataStore;

import app.remote.ApiCalls;

import com.torletia.commonlib.log.Mylog;

import com.torletia.app.service.AuthService;

import com.raizlabs.android.dbflow.sql.language.SQLite;

public class LaunchActivity extends Activity {
  /**
   * Holds the stored cloud list first and is replaced by the online one if that arrives and
   * parses. The account check looks up the account's cloud here.
   */
  CloudInfoBean cloudInfo;

  private  IWXAPI wxApi;



  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_launch);
    // When the launcher starts the app into an already running task, this duplicate finishes
    // instead of running the launch flow again.
    if (!isTaskRoot()) {
      Intent mainIntent = getIntent();
      String action = mainIntent.getAction();
      if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
        finish();
        return;
      }
    }

    try{
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        // A match on brand or manufacturer, case ignored, counts as Huawei, and the two flags
        // always end up opposite.
        if(brand.equalsIgnoreCase("Huawei")||manufacturer.equalsIgnoreCase("Huawei")){
            AppConfig.isHuawei=true;
            AppConfig.isNotHuawei=false;
        }else{
            AppConfig.isHuawei=false;
            AppConfig.isNotHuawei=true;
        }

        loadCloudList();


        DeviceRepository.init();
        List<ConnectedDevice> devices = DeviceRepository.getDevices();
        for(ConnectedDevice device:devices){
                // Entries saved more than 24*1000*60*60 = 86,400,000 ms (24 hours) ago are
                // deleted, except type 0 devices with role 0 or 3. A type 0 device with role 1
                // saved 25 hours ago is deleted; one with role 3 stays.
                if(System.currentTimeMillis()-device.getSaveTime()>24*1000*60*60){
                        if(device.getDeviceType()==0){
                                if(device.getDevicerole()!=0&&device.getDevicerole()!=3){
                                device.delete();
                            }
                        }else{
                                device.delete();
                        }
                }
        }
      // Posted to the main looper, so the check runs on the main thread after 500 ms.
      Handler mHandler= new Handler(Looper.getMainLooper());
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          checkAccount(LaunchActivity.this);
        }
      },500);
      initWeChat();
    }catch(Exception e){
      // Exceptions are reported and swallowed, and setup steps after the failing one are skipped.
      CrashReport.postCatchedException(e);
    }
  }



  /**
   * Creates the WeChat API with signature checking on, prints its log lines of every level to
   * standard output, registers the app id and stores the instance in WxApiHolder.
   */
  private void initWeChat() {
    wxApi= WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID",true);
    wxApi.setLogImpl(new ILog() {
      @Override
      public void v(String s, String s1) {
        System.out.println("s1111s"+s+" "+s1);
      }

      @Override
      public void d(String s, String s1) {
        System.out.println("s1111s"+s+" "+s1);
      }

      @Override
      public void i(String s, String s1) {
        System.out.println("s1111s"+s+" "+s1);
      }

      @Override
      public void w(String s, String s1) {
        System.out.println("s1111s"+s+" "+s1);
      }

      @Override
      public void e(String s, String s1) {
        System.out.println("s1111s"+s+" "+s1);
      }
    });
    wxApi.registerApp("WECHAT_APP_ID");
    WxApiHolder.initInstance(wxApi);
  }

  /**
   * Every failed condition calls goToSignIn and returns, and only an account passing all of them
   * opens MyMainActivity. The order is: logged in, host set, host not containing one fixed
   * address, per-cloud login data, cloud still listed, isread preference set.
   */
  private void checkAccountAndNavigate() {
    if (ApiCalls.isLoggedIn()) {
      Account current = Account.getCurrent();
      if(!TextUtils.isEmpty(current.getCloudaccounthost())){
        if(current.getCloudaccounthost().contains("203.0.113.10:8105")){
          goToSignIn();
          return;
        }
        // Cloud 2 needs one fixed host and login data that parses as NewHuaShiResponseData with a
        // result and a non-empty refresh token. A parse error, or a null token throwing on
        // toString, is caught and also goes to sign-in.
        if(TextUtils.equals(current.getCloudId(), "2")){
          if(!current.getCloudaccounthost().equals("https://school.example")){
            goToSignIn();
            return;
          }
          if(TextUtils.isEmpty(current.getLoginData())){
            goToSignIn();
            return;
          }
          String loginData = current.getLoginData();
          try{
            Gson gson = new Gson();
            NewHuaShiResponseData account = gson.fromJson(loginData.toString(), NewHuaShiResponseData.class);
            if(account.getResult()==null){
              goToSignIn();
              return;
            }
            if(TextUtils.isEmpty(account.getResult().getRefreshToken().toString())){
              goToSignIn();
              return;
            }
          }catch(Exception e){
            goToSignIn();
            return;
          }
        }
        // Cloud 4 main logins must parse as CodeLoginResponse with a refresh token. Every cloud 4
        // account must then also parse as WhResponseData with data and a refresh token, so a main
        // login needs both.
        if(TextUtils.equals(current.getCloudId(), "4")){
          if(TextUtils.isEmpty(current.getLoginData())){
            goToSignIn();
            return;
          }
          if(current.isMainLogin()){
            String loginData = current.getLoginData();
            try{
              Gson gson = new Gson();
              CodeLoginResponse account = gson.fromJson(loginData.toString(), CodeLoginResponse.class);
              if(account.getData()==null){
                goToSignIn();
                return;
              }
              if(TextUtils.isEmpty(account.getData().getRefresh_access_token())){
                goToSignIn();
                return;
              }
            }catch(Exception e){
              goToSignIn();
              return;
            }
          }
          String loginData = current.getLoginData();
          try{
            Gson gson = new Gson();
            WhResponseData account = gson.fromJson(loginData.toString(), WhResponseData.class);
            if(account.getData()==null){
              goToSignIn();
              return;
            }
            if(TextUtils.isEmpty(account.getData().getRefresh_access_token())){
              goToSignIn();
              return;
            }
          }catch(Exception e){
            goToSignIn();
            return;
          }
        }
        //账号所属云平台须仍在云列表中
        ArrayList<CloudBean> cloudlist =cloudInfo.getCloudlist();
        String cloudId=current.getCloudId();
        boolean finds=false;
        for(int i=0;i<cloudlist.size();i++){
          if(cloudlist.get(i).getCloudId().equals(cloudId)){
            finds=true;
          }
        }
        // The account is deleted before goToSignIn, which then picks its screen from the account
        // state after deletion.
        if(!finds){
          AccountDataStore.deleteAccount();
          goToSignIn();
          return;
        }
        String mode = PreferenceHelper.getInstance().getString("isread");
        if (TextUtils.isEmpty(mode)) {
          goToSignIn();
          return;
        }
        // The host, crash reporting and AuthService are set up only once every check has passed,
        // before the main screen opens.
        AppConfig.cloudHost=current.getCloudaccounthost();
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        AuthService.getInstance().start();
        Intent newIntent = new Intent(LaunchActivity.this, MyMainActivity.class);
        startActivity(newIntent);
        finish();
      } else {
        goToSignIn();
      }
    } else {
      goToSignIn();
    }
  }

  /**
   * An existing account whose cloud is not 4, or a cloud 4 account with an access token, goes to
   * SignInActivity. No account, or cloud 4 without an access token, goes to NewMainSignInActivity.
   */
  private void goToSignIn() {
    Account current = Account.getCurrent();
    if(current!=null&&(!TextUtils.equals(current.getCloudId(), "4")||!TextUtils.isEmpty(current.getAccessToken()))){
      Intent newIntent = new Intent(LaunchActivity.this, SignInActivity.class);
      startActivity(newIntent);
      finish();
    }else{
      Intent newIntent = new Intent(LaunchActivity.this, NewMainSignInActivity.class);
      startActivity(newIntent);
      finish();
    }
  }
  //判断登录情况
  static void checkAccount(LaunchActivity context) {
    context.checkAccountAndNavigate();
  }
  /**
   * cloudInfo is set synchronously from storage, and the online request then runs asynchronously
   * with two seconds allowed for the whole call. A failed request, an empty body or a parse error
   * leaves the stored list in use.
   */
  void loadCloudList() {
    cloudInfo = CloudSyncUtils.loadCloudInfo(this);
    OkHttpClient client = new OkHttpClient.Builder()
            .callTimeout(2, TimeUnit.SECONDS)
            .build();
    Request request = new Request.Builder()
            .url(AppConfig.server("https://app.example/cloudlist.txt"))
            .get()
            .build();
    client.newCall(request).enqueue(new Callback() {
      @Override
      public  void onResponse(Call call, Response response) throws IOException {

        if(response.isSuccessful()){
          ResponseBody body = response.body();
          if(body!=null){
            String  content = body.string();
            if(!TextUtils.isEmpty(content)){
              AppStateHelper.getInstance().init(StarEtApplication.instance);
              try{
                Gson gson=new Gson();
                CloudInfoBean cloudInfoBean = gson.fromJson(content.toString(), CloudInfoBean.class);
                if(cloudInfoBean!=null){
                  // querySingle returns the first stored row, so existing text is updated in place
                  // and a row is inserted only when none exists.
                  CloudInfo savedCloudInfo = (CloudInfo) SQLite.select().from(CloudInfo.class).querySingle();
                  // Runs on the OkHttp callback thread, while the account check reads the field on
                  // the main thread.
                  AppConfig.cloudInfo=cloudInfoBean;
                  cloudInfo=cloudInfoBean;
                  if(savedCloudInfo!=null){
                    savedCloudInfo.setCloudinfo(content);
                    savedCloudInfo.update();
                  }else{
                    savedCloudInfo = new CloudInfo();
                    savedCloudInfo.setCloudinfo(content);
                    savedCloudInfo.save();
                  }
                  // Subscribers receive the parsed bean, not the raw text.
                  EventBus.getDefault().post(cloudInfoBean);
                }
              }catch (Exception e){
                Mylog.log("获取在线云信息解析失败"+e.getMessage());
              }

            }

          }

        }

      }

      @Override
      public void onFailure(Call call, IOException e) {

      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    System.out.println("bufferbufferonDestroy");
  }
}
