/*
 * Exposes native helpers to React Native JavaScript under the name AKUserManager. Each
 * @ReactMethod either answers through a Promise or acts on the current activity, the preferences
 * or app-wide local broadcasts. Country and API environment settings live in the "settings"
 * preferences file: saveCurrentCountryCode writes key_current_country, and envJson reads it back
 * together with key_api_env. Work that touches views or dialogs is posted with runOnUiQueueThread,
 * while navigation and exit requests go out as local broadcasts. processLogout first tries a token
 * refresh and falls back to realLogout.
 */
package com.garrarix.akusermanager;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.dialog.DialogHelper;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.manager.ActivityStackHelper;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.RnEnvUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrarix.baselib.tools.SingleContainer;
import com.garrarix.baselib.tools.TokenUtils;
import com.pgyer.pgyersdk.PgyerSDKManager;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AkUserManagerModule extends ReactContextBaseJavaModule {
  /**
   * RN 在Android 下的 moduleName
   */
  public static final String TAG_NAME = "AKUserManager";
  /**
   * Kept so that methods can reach the current activity, the resources and the UI queue after
   * construction.
   */
  private ReactContext reactContext;


  // 构造方法
  public AkUserManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);

  this.reactContext  = reactContext;
  }

  @ReactMethod
  public void loginNotify(String pushId,String email){
  }


  /**
   * 登录界面显示过了
   */
  @ReactMethod
  public void didShowLoginView(){
    reactContext.runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        Log.d("DemoLog","didShowLogin");

      }
    });
  }
  @ReactMethod
  public void updateApp(String url,String message){

    // A non-empty message is parsed as the URI opened in a browsable VIEW intent. An empty or null
    // message falls through to the Pgyer update check on the top activity.
    if(!TextUtils.isEmpty(message)){
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.addCategory("android.intent.category.BROWSABLE");

      //设置URI
      Uri uri = Uri.parse(message);
      intent.setData(uri);

      reactContext.getCurrentActivity().startActivity(intent);
    }else{
      PgyerSDKManager.checkSoftwareUpdate(ActivityStackHelper.top()); //直接弹出提示升级的dialog
    }
  }

  @ReactMethod
  public void urlStringForCurrentEnv(Promise promise){
      try {
          // The environment is updated before baseUrl is read, so the resolved URL reflects the
          // current RN environment and locale country. Any exception rejects the promise with its
          // message.
          ApiClient.updateEnv(RnEnvUtils.getRnApiEnv(), LocaleUtils.getInstance().country_code);
          promise.resolve(ApiClient.baseUrl);
      } catch (Exception e) {
          e.printStackTrace();
          promise.reject(e.getMessage());
      }

  }


  @ReactMethod
  public void saveCurrentCountryCode(String code){
      Log.d("DemoLog","saveCurrentCountryCode="+code);

    String countryCode = (String)  SharedPreferencesHelper.getInstance().get("settings", "key_current_country", "");
      // The comparison ignores case, so a stored "CN" and an incoming "cn" skip the write. The
      // stored default is "", so the first non-empty code is saved. A null code compares unequal
      // and is written.
      if(!countryCode.equalsIgnoreCase(code)){//保存的国家码和之前的不同则先保存
          SharedPreferencesHelper.getInstance().put("settings", "key_current_country", code);

      }

  }
  @ReactMethod
  public void envJson(Promise promise){
    try {

      // 未保存环境配置时使用默认配置
      String envJson  = (String)  SharedPreferencesHelper.getInstance().get("settings", "key_api_env", "");
      // With nothing saved under key_api_env, a built-in JSON is used. It is keyed first by region
      // (cn, kr, other) and then by environment name (rd, dev, ci, pub, online).
      if(TextUtils.isEmpty(envJson)){
        envJson = "{\n" +
            "\t\"cn\": {\n" +
            "\t\t\"rd\": \"http://api-cn-dev.example:6011\",\n" +
            "\t\t\"dev\": \"http://api-cn-dev.example\",\n" +
            "\t\t\"ci\": \"http://api-cn-ci.example\",\n" +
            "\t\t\"pub\": \"https://api-cn.example\",\n" +
            "\t\t\"online\": \"https://api-cn.example\"\n" +
            "\t},\n" +
            "\t\"kr\": {\n" +
            "\t\t\"rd\": \"http://api-intl-dev.example:6012\",\n" +
            "\t\t\"dev\": \"http://api-intl-dev.example\",\n" +
            "\t\t\"ci\": \"http://api-intl-dev.example\",\n" +
            "\t\t\"pub\": \"http://api-intl-pub.example\",\n" +
            "\t\t\"online\": \"https://api-cn.example\"\n" +
            "\t},\n" +
            "\t\"other\": {\n" +
            "\t\t\"rd\": \"http://api-intl-dev.example:6012\",\n" +
            "\t\t\"dev\": \"http://api-intl-dev.example\",\n" +
            "\t\t\"ci\": \"http://api-intl-dev.example\",\n" +
            "\t\t\"pub\": \"http://api-intl-pub.example\",\n" +
            "\t\t\"online\": \"https://api-cn.example\"\n" +
            "\t}\n" +
            "}";
      }


      String currentCountry  = (String)  SharedPreferencesHelper.getInstance().get("settings", "key_current_country", "");
      if(TextUtils.isEmpty(currentCountry)){
        currentCountry = LocaleUtils.getInstance().country_code;
      }
      // JS receives a two-element array. Index 0 is the environment JSON string. Index 1 is the
      // country code, which falls back to the locale's country when none has been saved.
      WritableArray array = Arguments.createArray();
      array.pushString(envJson);
      array.pushString(currentCountry);
      Log.d("DemoLog","envJson currentCountry="+ currentCountry);
      promise.resolve(array);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e.getMessage());
    }

  }


 /**
  * Checks against the current activity. It is called only from the UI-thread runnable in
  * hasCameraPermission.
  */
 boolean checkCameraPermission(){
    return  (PermissionChecker.checkSelfPermission(reactContext.getCurrentActivity(),
        Manifest.permission.CAMERA))== PackageManager.PERMISSION_GRANTED;
  }
  @ReactMethod
  public void hasCameraPermission(Promise promise){
    reactContext.runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        try{
          // A grant resolves with "1". A denial rejects with "0" and then shows the settings
          // prompt, and any exception during the check takes the same reject-and-prompt path.
          if(checkCameraPermission()){
            promise.resolve("1");
          }else{
            promise.reject("0");
            showCameraPermissionDialog();
          }

        }catch (Exception e){
          promise.reject("0");
          showCameraPermissionDialog();
          e.printStackTrace();
        }
      }
    });


  }
  @ReactMethod
  public void associatedApiInfo(Promise promise){
    try {
      String sid  = (String) SharedPreferencesHelper.getInstance().get("react-native", "sid", "");
      String uid  = (String) SharedPreferencesHelper.getInstance().get("react-native", "uid", "");

      WritableMap map = Arguments.createMap();
      // An empty stored sid falls back to the access token held by DataManager. uid is passed
      // through even when it is empty.
      map.putString("sid",TextUtils.isEmpty(sid)? DataManager.getInstance().accessToken:sid);
      map.putString("uid",uid);
      map.putString("currentEnv", RnEnvUtils.getRnApiEnv());
      map.putString("country", LocaleUtils.getInstance().country_code);


      promise.resolve(map);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e.getMessage());
    }

  }

  /**
   * A two-button alert: the cancel listener has an empty body, and the confirm listener opens the
   * system settings screen so the user can grant camera access.
   */
  private void showCameraPermissionDialog(){
    Dialog alertDialog= DialogHelper.showAlertDialog(reactContext.getCurrentActivity(),
        reactContext.getResources().getString(R.string.qr_code_not_use),


        reactContext.getResources().getString(R.string.qr_code_permission_dialog),
        reactContext.getResources().getString(R.string.cancel),
        reactContext.getResources().getString(R.string.go_open), new ConfirmDialog.IClickListener() {
          @Override
          public void click(Dialog view) {
          }
        }, new ConfirmDialog.IClickListener() {
          @Override
          public void click(Dialog dialog) {
            Intent localIntent = new Intent("android.settings.SETTINGS");
            reactContext.getCurrentActivity().startActivity(localIntent);
          }
        });
    // Taps outside the dialog can't dismiss it, and the cancel listener is empty, so a back-press
    // cancel has no extra effect.
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
      }
    });
    alertDialog.show();


  }

  @ReactMethod
  private void jumpToNewWeb(String url) {
    JMRouter.create(url).open(this.reactContext);
  }
  @ReactMethod
  private void dismissRN() {
    LocalBroadcastManager.getInstance(reactContext).sendBroadcast(new Intent("dismiss_rn"));

  }

  // 修改 RN 底部是否显示
  @ReactMethod
  public void setTabbarHidden(final String hidden){
    reactContext.runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        if(reactContext.getCurrentActivity() instanceof BaseActivity){
          // A case-insensitive "1" hides the bar with 8 (View.GONE). Any other value, including
          // null, shows it with 0 (View.VISIBLE). An activity that is not a BaseActivity is left
          // untouched.
          if ("1".equalsIgnoreCase(hidden)) {
            ((BaseActivity)reactContext.getCurrentActivity()).changeBottomBarVisibility(8);
          } else {
            ((BaseActivity)reactContext.getCurrentActivity()).changeBottomBarVisibility(0);
          }
        }
        Log.d("DemoLog","akuser hidden="+hidden);
      }
    });


  }
  // 退出应用
  @ReactMethod
  public void exitApp(){
    LocalBroadcastManager.getInstance(reactContext).sendBroadcast(new Intent("exit_app"));

  }
  @ReactMethod
  public void setBottomBarDisClickable(){
    LocalBroadcastManager.getInstance(reactContext).sendBroadcast(new Intent("dis_clickable"));
  }
  // RN 端登出处理：有 refreshToken 时先尝试刷新
  @ReactMethod
  public void processLogout(Promise promise){
    // While StringDefaultUtils.isLogining is set, logout is refused with code -1 and message
    // "islogin", and nothing else happens.
    if (!StringDefaultUtils.isLogining ) {
      Log.d("DemoLog","processLogout");

      // With a refresh token, a successful refresh resolves with the access token that DataManager
      // holds when the callback runs, so the session continues. A failed refresh rejects with
      // "logout" and performs the real logout. Without a refresh token, logout happens at once.
      if(!TextUtils.isEmpty(DataManager.getInstance().refreshToken)){
        TokenUtils.refreshToken(reactContext, DataManager.getInstance().refreshToken, new JDHttpRequest.INetworkListener() {
          @Override
          public void onSuccess(BaseResponseEntity entity) {
            promise.resolve(DataManager.getInstance().accessToken);
          }

          @Override
          public void onError(int errorCode, ErrorResponseEntity error) {
            promise.reject("-1","logout");
            realLogout();
          }

        });

      }else {
        promise.reject("-1","logout");
        realLogout();
      }
    }else{
      promise.reject("-1","islogin");
    }
  }
  /**
   * It is static and uses the application context, so it works without a module instance. The
   * activity stack is cleared before the go_to_login broadcast is sent.
   */
  public static void realLogout() {
    Log.d("DemoLog","rn realLogout ");
    ActivityStackHelper.layoutClear();
    LocalBroadcastManager.getInstance(SingleContainer.getApplicationContext()).sendBroadcast(new Intent("go_to_login"));
  }

  /**
   * Locale values are copied into the map when React Native asks for constants, so later locale
   * changes are not reflected in the returned map.
   */
  @Nullable
  @Override
  public Map<String, Object> getConstants() {

    HashMap<String, Object> constants = new HashMap();

    constants.put("languageCode",LocaleUtils.getInstance().language_code);
    constants.put("scriptCode", LocaleUtils.getInstance().script_code);
    constants.put("countryCode", LocaleUtils.getInstance().country_code);
    constants.put("timeZone",LocaleUtils.getInstance().time_zone);
    return constants;
  }

  @Override
  public String getName() {
    // JS looks this module up under TAG_NAME, so changing the value breaks every lookup by the old
    // name.
    return TAG_NAME;
  }



}
