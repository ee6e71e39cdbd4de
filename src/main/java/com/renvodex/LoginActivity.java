/*
 * Login screen offering code-based and password sign-in, plus a single sign-on path through
 * `IWWAPI`, and letting the user switch API environment and region. `initPages` wires every view,
 * reads the environment and region config held by `ApiClient`, and closes the screen if no region
 * list exists. `initPageType` and `updateModeView` then decide which inputs show, and one shared
 * `TextWatcher` keeps the buttons in step with the fields. Login requests go through
 * `JDHttpRequest`: a response that asks for device authorisation leads to a dialog and
 * `postAuthRequest`, and any other response goes to `LoginManager.processLoginResult`. The `mode`
 * field, `duringGetCode` and the `VerifyTimer` are the state shared between these paths.
 */
package com.renvodex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvodex.dialog.ChooseCountryDialog;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.dialog.DialogHelper;
import com.garrarix.baselib.dialog.ListDialog;
import com.garrarix.baselib.dialog.ScanListDialog;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.EnvCountryRes;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.GetCodeReq;
import com.garrarix.baselib.entity.GetCodeRes;
import com.garrarix.baselib.entity.LoginNewRequest;
import com.garrarix.baselib.entity.LoginNewResponse;
import com.garrarix.baselib.entity.PlainParamsRequest;
import com.garrarix.baselib.entity.PostAuthBean;
import com.garrarix.baselib.entity.PostAuthResponse;
import com.garrarix.baselib.entity.WeworkLoginConfigResponse;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.statistics.SAStatistics;
import com.garrarix.baselib.tools.JMToast;
import com.garrarix.baselib.tools.LocaleUtils;
import com.garrarix.baselib.tools.RnEnvUtils;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrotra.compiler.parceler.annotation.Arg;
import com.garrotra.nonview.router.anno.RouterRule;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWAuthMessage;
import com.syvinia.fragment.home.HomeModuleZoneFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
@RouterRule("dortaren://page/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView logoIv;
    private TextView countryTv;
    private TextView versionTv;
    private ListDialog envPopupWindow;
    private ChooseCountryDialog chooseCountryDialog;
    private RelativeLayout envLayout;

    RelativeLayout codeInputLayout;
    private EditText passwordEt;
    private EditText codeUserNameEt;
    private EditText codeEt;
    private Button loginBtn;
    private TextView envTv;
    private TextView changeInputType;
    private TextView forgetPwdTv;
    private TextView resetDeviceTv;
    /**
     * Snapshot of `ApiClient.envCountryRes` taken in `initPages`; the country dialog indexes its
     * `config_list` with the chosen position.
     */
    EnvCountryRes envCountryRes;
    private TextView getCodeTv;
    /**
     * Env keys of the current region, filled once in `initPages`; the env dialog maps a tapped
     * position back to a key through this list, so both must keep the same order.
     */
    private ArrayList<String> envList = new ArrayList<>();
    /**
     * 1验证码登录，2密码登录
     */
    private int mode = 1;
    /**
     * API environment read at start-up, used for the env label and for the first
     * `ApiClient.updateEnv`.
     */
    private String beforeEnv;
    /**
     * Last email saved in preferences, pre-filled into the user name field.
     */
    private String beforeUserEmail;
    /**
     * Same string as the key the generated injector uses for the `refresh` argument.
     */
    public static String KEY_LOGIN_REFRESH = "refresh";
    public static String KEY_LOGIN_REFACTOR = "refactor";

    @Arg
    public String refresh;

    @Override
    public BasePresenter createPresenter() {
        // No presenter; every request is made directly from the activity.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPages() {
        setToolbarAndStatusTheme(false, false);
        // Clears any stored watermark entry in the "react-native" store each time the login page
        // is built.
        SharedPreferencesHelper.getInstance().remove("react-native","watermark");
        codeInputLayout = findViewById(R.id.code_input_layout);
        passwordEt = findViewById(R.id.input_password);
        codeUserNameEt = findViewById(R.id.input_user_name_code);
        codeEt = findViewById(R.id.input_code);
        getCodeTv = findViewById(R.id.get_code_text_view);
        loginBtn = findViewById(R.id.login_btn);
        envTv = findViewById(R.id.env_text_view);
        changeInputType = findViewById(R.id.change_input_type);
        beforeEnv = RnEnvUtils.getRnApiEnv();
        envTv.setOnClickListener(this);
        logoIv = findViewById(R.id.logo_iv);
        countryTv = findViewById(R.id.country_text_view);
        envLayout = findViewById(R.id.env_layout);
        forgetPwdTv = findViewById(R.id.forget_pwd_tv);
        resetDeviceTv = findViewById(R.id.tv_reset_device);
        versionTv = findViewById(R.id.version_tv);
        versionTv.setText("V8.8.9");

        countryTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        logoIv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        changeInputType.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);

        resetDeviceTv.setOnClickListener(this);

        // Runs before the env and region data are read, so visibility here reflects whatever
        // `ApiClient` already holds; it runs again after each env or region change.
        initPageType();
        // Loads env config for the stored env and locale country only when none is cached yet.
        if (ApiClient.envCountryRes == null)
            ApiClient.updateEnv(beforeEnv, LocaleUtils.getInstance().country_code);


        envCountryRes = ApiClient.envCountryRes;

        // With no region list the page has no country to offer, so the activity closes without
        // showing anything.
        if (envCountryRes.config_list == null || envCountryRes.config_list.size() == 0) {
            finish();
            return;
        }
        envTv.setText(getResources().getString(R.string.env_now) + beforeEnv);
        countryTv.setText(ApiClient.countryEntity.region_name);
        envList.clear();
        // `envList` is built once here from the current region; a later env change does not
        // rebuild it.
        for (EnvCountryRes.CountryEnvEntity countryEnvEntity : ApiClient.countryEntity.env) {
            envList.add(countryEnvEntity.env_key);
        }
        envPopupWindow = new ListDialog(this, envList, getResources().getString(R.string.choice_env), new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                // Guards against a position past the end of the list before indexing.
                if (position < envList.size()) {
                    String env = envList.get(position);
                    // The chosen env is persisted, then locale, API client and statistics endpoint
                    // are refreshed. The page type is recomputed because `initPageType` reads
                    // `login_page`, `forgetPasswordUrl` and `resetLoginDeviceBean` from
                    // `ApiClient`.
                    SharedPreferencesHelper.getInstance().put("react-native", "apiEnv", env);
                    envTv.setText(getResources().getString(R.string.env_now) + env);
                    LocaleUtils.getInstance().init(LoginActivity.this);
                    ApiClient.updateEnv(env, LocaleUtils.getInstance().country_code);
                    SAStatistics.updateServerUrl(getApplicationContext());
                    initPageType();
                }
            }
        });
        envPopupWindow.setCancelable(true);
        chooseCountryDialog = new ChooseCountryDialog(this, R.style.alert_dialog);
        chooseCountryDialog.setOkListener(new ScanListDialog.PositionOnClick() {
            @Override
            public void onClick(int position) {
                // Saves the chosen region code, re-initialises locale and env for the current env
                // with the new country, then opens `HomeActivity` and finishes this screen.
                if (position < envCountryRes.config_list.size()) {
                    String countryCode = envCountryRes.config_list.get(position).region_code;
                    SharedPreferencesHelper.getInstance().put("settings", "key_current_country", countryCode);
                    countryTv.setText(envCountryRes.config_list.get(position).region_name);
                    LocaleUtils.getInstance().init(LoginActivity.this);
                    ApiClient.updateEnv(RnEnvUtils.getRnApiEnv(), LocaleUtils.getInstance().country_code);
                    initPageType();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                }
            }
        });
        chooseCountryDialog.setCancelable(true);

        // The env switcher stays hidden unless the persisted flag is "1"; the flag defaults to "0"
        // and is toggled by the logo gesture in `onClick`.
        if ("1".equalsIgnoreCase((String) SharedPreferencesHelper.getInstance().get("settings", "login_env_enable", "0"))) {
            envLayout.setVisibility(View.VISIBLE);
        } else {
            envLayout.setVisibility(View.GONE);
        }
        beforeUserEmail = (String) SharedPreferencesHelper.getInstance().get("react-native", "key_user_email", "");
        // All three fields share one watcher, attached before `setText` below, so pre-filling the
        // saved email fires `afterTextChanged` and the button states already reflect it.
        passwordEt.addTextChangedListener(passwordTextWatcher);
        codeUserNameEt.addTextChangedListener(passwordTextWatcher);
        codeEt.addTextChangedListener(passwordTextWatcher);
        codeUserNameEt.setText(beforeUserEmail);

        // The code field takes numeric input.
        codeEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        codeEt.setKeyListener(new DigitsKeyListener() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                return source;
            }
        });

        // The single sign-on button first fetches its login config; the whole flow continues in
        // `requestWeworkLoginConfig`.
        findViewById(R.id.iv_wework_login).setOnClickListener(view -> requestWeworkLoginConfig());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Picks the mode from the first entry of `ApiClient.login_page`: "sms" in any case gives mode
     * 1, anything else gives mode 2. For example, ["password","sms"] gives mode 2 with the switch
     * visible. The switch shows only with two or more entries; with no list the mode stays as it
     * was and the switch is hidden. The forgot-password link needs a non-empty URL, and the
     * reset-device link needs both its text and its URL.
     */
    private void initPageType() {
        if (ApiClient.login_page != null && ApiClient.login_page.size() > 0) {
            if ("sms".equalsIgnoreCase(ApiClient.login_page.get(0)))
                mode = 1;
            else
                mode = 2;

            if (ApiClient.login_page.size() == 1) {
                changeInputType.setVisibility(View.GONE);
            } else {
                changeInputType.setVisibility(View.VISIBLE);
            }
            updateModeView();
        } else {
            changeInputType.setVisibility(View.GONE);
            updateModeView();
        }
        if (!TextUtils.isEmpty(ApiClient.forgetPasswordUrl)) {
            forgetPwdTv.setVisibility(View.VISIBLE);
        } else {
            forgetPwdTv.setVisibility(View.GONE);
        }

        if (ApiClient.resetLoginDeviceBean != null && !TextUtils.isEmpty(ApiClient.resetLoginDeviceBean.getText()) && !TextUtils.isEmpty(ApiClient.resetLoginDeviceBean.getUrl())) {
            resetDeviceTv.setVisibility(View.VISIBLE);
            resetDeviceTv.setText(ApiClient.resetLoginDeviceBean.getText());
        } else {
            resetDeviceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 1 shows the code area and mode 2 the password field, and the switch label names the
     * other mode; `updateLoginBtn` runs last because the required fields differ by mode.
     */
    private void updateModeView() {
        if (mode == 1) {
            passwordEt.setVisibility(View.GONE);
            codeInputLayout.setVisibility(View.VISIBLE);
            changeInputType.setText(getString(R.string.login_by_password));
        } else {
            passwordEt.setVisibility(View.VISIBLE);
            codeInputLayout.setVisibility(View.GONE);
            changeInputType.setText(getString(R.string.login_by_sms));
        }
        updateLoginBtn();
    }

    /**
     * Only `afterTextChanged` acts, re-evaluating the button states after every edit to the user
     * name, password or code field.
     */
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginBtn();
        }
    };

    /**
     * The login button is enabled only when the user name and the mode's second field (code in
     * mode 1, password in mode 2) are non-empty. In mode 1 the get-code button is enabled only
     * with a user name and no countdown running, so typing cannot re-enable it mid-countdown. In
     * mode 2 the get-code state is left alone.
     */
    private void updateLoginBtn() {
        if (mode == 1) {
            if (codeUserNameEt.getText().length() > 0 && codeEt.getText().length() > 0) {
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setEnabled(false);
            }
            if (codeUserNameEt.getText().length() > 0 && !duringGetCode) {
                getCodeTv.setEnabled(true);
                getCodeTv.setTextColor(Color.parseColor("#999999"));
            } else {
                getCodeTv.setEnabled(false);
                getCodeTv.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            if (codeUserNameEt.getText().length() > 0 && passwordEt.getText().length() > 0) {
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setEnabled(false);
            }
        }
    }


    /**
     * Mode 1 sends `login_way` 1 with an empty password, and mode 2 sends `login_way` 2 with an
     * empty code. The user name field supplies the email in both, and the click event records
     * which type was used.
     */
    public void loginClick() {

        Map<String, String> properties = new HashMap<>();
        if (mode == 1) {
            LoginNewApi(codeUserNameEt.getText().toString(), "", codeEt.getText().toString(), 1);
            properties.put("type", "短信登录");
        } else {
            LoginNewApi(codeUserNameEt.getText().toString(), passwordEt.getText().toString(), "", 2);
            properties.put("type", "账号密码登录");
        }
        SAStatistics.onElementClick("安装侠登录", "button", "安装侠登录", properties);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks login as in progress; the forgot-password and reset-device paths clear it before
        // leaving, and it is set again each time the screen resumes.
        StringDefaultUtils.isLogining = true;
    }

    private final int MAX_CLICK = 4;//最大点击次数

    private final int CLICK_DURATION = 1500;//时间间隔

    /**
     * Starts at construction time, so taps in the first 1500 ms after the activity is created
     * already count toward the gesture.
     */
    private long clickStartTime = System.currentTimeMillis();//首次点击时间
    private int mCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.env_text_view:
                envPopupWindow.show();
                break;
            case R.id.logo_iv:
                // A tap more than 1500 ms after `clickStartTime` only opens a new window. Later
                // taps inside the window count up, and the window start does not move per tap, so
                // they must all land within 1500 ms of the opening tap. Example: an opening tap at
                // 0 ms, then taps at 200, 400, 600, 800 and 1000 ms, give `mCount` 1 to 5; at 5 (>
                // `MAX_CLICK` 4) the env layout flips and the flag is persisted.
                if (System.currentTimeMillis() - clickStartTime > CLICK_DURATION) {//判断两次时间间隔是否大于1.5秒
                    clickStartTime = System.currentTimeMillis();
                    mCount = 0;
                    break;
                }
                mCount++;
                if (mCount > MAX_CLICK) {
                    clickStartTime = System.currentTimeMillis();
                    mCount = 0;
                    if (envLayout.getVisibility() == View.VISIBLE) {
                        SharedPreferencesHelper.getInstance().put("settings", "login_env_enable", "0");
                        envLayout.setVisibility(View.GONE);
                    } else {
                        SharedPreferencesHelper.getInstance().put("settings", "login_env_enable", "1");
                        envLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.country_text_view:
                chooseCountryDialog.show();
                break;
            case R.id.login_btn:
                HomeModuleZoneFragment.KA_DATA_SUMMARY = null;
                loginClick();
                break;
            case R.id.change_input_type:
                // Toggles between the two modes however many entries `login_page` has; the switch
                // itself is hidden when only one is offered.
                if (mode == 1) {
                    mode = 2;
                } else {
                    mode = 1;
                }
                updateModeView();
                break;
            case R.id.forget_pwd_tv:
                StringDefaultUtils.isLogining = false;
                // Leaving for the routed page clears `isLogining`; `onResume` sets it again on
                // return.
                JMRouter.create(ApiClient.forgetPasswordUrl).open(this);
                SAStatistics.onElementClick("安装侠登录", "button", "忘记密码");
                break;
            case R.id.get_code_text_view:
                String userName = codeUserNameEt.getText().toString();
                // An empty user name shows a toast instead of requesting a code.
                if (!TextUtils.isEmpty(userName)) {
                    getCodeApi(userName);
                } else {
                    JMToast.show("请输入正确账号");
                }
                break;
            case R.id.tv_reset_device:
                StringDefaultUtils.isLogining = false;
                // Only reachable when `initPageType` showed this link, which requires
                // `resetLoginDeviceBean` with both text and URL.
                JMRouter.create(ApiClient.resetLoginDeviceBean.getUrl()).open(this);
                SAStatistics.onElementClick("安装侠登录", "button", "重置登录申请");
                break;
            default:

                break;
        }
    }

    /**
     * True while a code countdown runs; set in `getCodeApi` and cleared in `VerifyTimer.onFinish`.
     */
    private boolean duringGetCode = false;

    /**
     * Requests a code for the given user name. On success the server tips are toasted, and a
     * positive countdown in seconds starts the timer and disables the button; for example, 60
     * gives 60000 ms ticking every 1000 ms. A countdown of zero or less leaves the button enabled,
     * and errors are ignored.
     */
    private void getCodeApi(String userName) {
        GetCodeReq getCodeReq = new GetCodeReq();
        getCodeReq.email = userName;
        getCodeReq.methods = "get";
        JDHttpRequest.request(this, "", getCodeReq, "user_v1/tokens/short_message", GetCodeRes.class, 0, true, new JDHttpRequest.INetworkListener() {
            @Override
            public void onSuccess(BaseResponseEntity response) {
                GetCodeRes getCodeRes = (GetCodeRes) response.bodyEntity;
                if (getCodeRes != null) {
                    JMToast.show(getCodeRes.tips);
                    if (getCodeRes.countdown > 0) {
                        timer = new VerifyTimer(getCodeTv, getCodeRes.countdown * 1000, 1000);
                        timer.start();
                        duringGetCode = true;
                        getCodeTv.setEnabled(false);
                    }
                }
            }

            @Override
            public void onError(int code, ErrorResponseEntity errorResponseEntity) {

            }
        });

    }


    /**
     * Countdown for the get-code button, kept so `cancelTimer` can stop it.
     */
    VerifyTimer timer;

    /**
     * 获取到wework登录的code
     */
    private void requestWeworkLoginConfig() {
        // The config request carries from=Android and is sent with `isTokenIntercept` false.
        PlainParamsRequest plainParamsRequest = new PlainParamsRequest();
        plainParamsRequest.methods = "get";
        plainParamsRequest.requestParams.put("from", "Android");
        plainParamsRequest.isTokenIntercept = false;
        JDHttpRequest.request(this, "", plainParamsRequest, "/user_v1/passport/work-weixin/config", WeworkLoginConfigResponse.class, 0, true, new JDHttpRequest.INetworkListener() {
            @Override
            public void onSuccess(BaseResponseEntity responseEntity) {
                WeworkLoginConfigResponse response = (WeworkLoginConfigResponse) responseEntity.bodyEntity;
                if (response != null) {
                    // The returned schema, `corp_id` and `agent_id` fill the auth request, and the
                    // schema is registered with `IWWAPI` before sending.
                    WWAuthMessage.Req req = new WWAuthMessage.Req();
                    req.sch = response.schema;
                    req.appId = response.corp_id;
                    req.agentId = response.agent_id;
                    req.state = "dd";
                    IWWAPI weWorkApi = WWAPIFactory.createWWAPI(LoginActivity.this);
                    weWorkApi.registerApp(response.schema);
                    weWorkApi.sendMessage(req, resp -> {
                        // Only auth responses are handled: errCode -1 means cancelled, 0 passes
                        // the code to `LoginWework`, and any other value shows a failure toast.
                        if (resp instanceof WWAuthMessage.Resp) {
                            WWAuthMessage.Resp mResp = (WWAuthMessage.Resp) resp;
                            //请求企业微信返回。
                            if (mResp.errCode == -1) {
                                Toast.makeText(LoginActivity.this, "企业微信登陆取消", Toast.LENGTH_SHORT).show();
                            } else if (mResp.errCode == 0) {
                                LoginWework(mResp.code);
                            } else {
                                Toast.makeText(LoginActivity.this, "企业微信登陆失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int requstCode, ErrorResponseEntity errorResponseEntity) {
                // A config failure is only tracked; the user gets no message.
                LoginManager.trackLoginResult("失败", "获取企业微信登录配置异常");
            }
        });
    }

    /**
     * Exchanges the auth code for a session. It uses the same authorisation check as
     * `LoginNewApi`, but the email comes from the response rather than from the input field.
     */
    final void LoginWework(String code) {
        PlainParamsRequest plainParamsRequest = new PlainParamsRequest();
        plainParamsRequest.requestParams.put("code", code);
        plainParamsRequest.isTokenIntercept = false;
        JDHttpRequest.request(this, "", plainParamsRequest, "/user_v1/session/work-weixin", LoginNewResponse.class, 0, true, new JDHttpRequest.INetworkListener() {
            @Override
            public void onSuccess(BaseResponseEntity response) {
                LoginNewResponse loginNewResponse = (LoginNewResponse) response.bodyEntity;
                if (loginNewResponse != null) {
                    // Authorisation is needed only when `authorisation_switch` is "1" and
                    // `login_authorisation` is "0". In that case the ignore listener does nothing,
                    // the other button calls `postAuthRequest`, and the login result is not
                    // processed.
                    if ("1".equalsIgnoreCase(loginNewResponse.authorisation_switch) && "0".equalsIgnoreCase(loginNewResponse.login_authorisation)) {
                        DialogHelper.showAlertDialog(LoginActivity.this, "", loginNewResponse.before_authorisation_text, "忽略", "去授权", new ConfirmDialog.IClickListener() {
                            @Override
                            public void click(Dialog dialog) {

                            }
                        }, new ConfirmDialog.IClickListener() {
                            @Override
                            public void click(Dialog dialog) {
                                postAuthRequest(loginNewResponse.email);

                            }
                        });
                    } else {
                        LoginManager.processLoginResult(LoginActivity.this, loginNewResponse.email, loginNewResponse);
                    }
                }
            }

            @Override
            public void onError(int requstCode, ErrorResponseEntity errorResponseEntity) {
                LoginManager.trackLoginResult("失败", "网络异常");
            }
        });
    }

    /**
     * `way` 1 is code login and 2 is password login, as chosen in `loginClick`.
     */
    private void LoginNewApi(String mail, String ps, String code, int way) {
        LoginNewRequest loginNewRequest = new LoginNewRequest();
        loginNewRequest.login_way = way;
        loginNewRequest.passwd = ps;
        loginNewRequest.email = mail;
        loginNewRequest.code = code;
        loginNewRequest.isTokenIntercept = false;
        JDHttpRequest.request(this, "", loginNewRequest, "user_v1/session/mobile", LoginNewResponse.class, 0, true, new JDHttpRequest.INetworkListener() {
            @Override
            public void onSuccess(BaseResponseEntity response) {
                LoginNewResponse loginNewResponse = (LoginNewResponse) response.bodyEntity;
                if (loginNewResponse != null) {
                    // Same gate as in `LoginWework`; here the typed mail serves both for the
                    // authorisation email and for `processLoginResult`.
                    if ("1".equalsIgnoreCase(loginNewResponse.authorisation_switch) && "0".equalsIgnoreCase(loginNewResponse.login_authorisation)) {
                        DialogHelper.showAlertDialog(LoginActivity.this, "", loginNewResponse.before_authorisation_text, "忽略", "去授权", new ConfirmDialog.IClickListener() {
                            @Override
                            public void click(Dialog dialog) {

                            }
                        }, new ConfirmDialog.IClickListener() {
                            @Override
                            public void click(Dialog dialog) {
                                postAuthRequest(mail);

                            }
                        });
                    } else {
                        LoginManager.processLoginResult(LoginActivity.this, mail, loginNewResponse);
                    }
                }
            }

            @Override
            public void onError(int requstCode, ErrorResponseEntity errorResponseEntity) {
                LoginManager.trackLoginResult("失败", "网络异常");
            }
        });
    }

    /**
     * Asks the server to send an authorisation email to `mail`; on success its after-authorisation
     * text is shown in a one-button dialog. Errors are ignored.
     */
    private void postAuthRequest(String mail) {
        PostAuthBean postAuthBean = new PostAuthBean();
        postAuthBean.email = mail;
        postAuthBean.isTokenIntercept = false;
        JDHttpRequest.request(this, "", postAuthBean, "user_v1/device/sendAuthorisationEmail", PostAuthResponse.class, 0, true, new JDHttpRequest.INetworkListener() {
            @Override
            public void onSuccess(BaseResponseEntity response) {
                PostAuthResponse postAuthResponse = (PostAuthResponse) response.bodyEntity;
                if (postAuthResponse != null) {
                    DialogHelper.showAlertDialog(LoginActivity.this, "", postAuthResponse.after_authorisation_text, "知道了", "", null, null);
                }
            }

            @Override
            public void onError(int requstCode, ErrorResponseEntity errorResponseEntity) {

            }
        });
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // Cancelling stops further ticks; `onFinish` is then called to reset the label and
        // `duringGetCode`, though it returns early once the activity is finishing.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks after the screen is gone.
        cancelTimer();
    }

    /**
     * 定时器
     */
    class VerifyTimer extends CountDownTimer {
        TextView textView;

        public VerifyTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // UI updates are skipped once the activity is finishing.
            if (isFinishing())
                return;
            if (textView != null) {
                // Whole seconds left, by integer division; for example, 4500 ms shows "4s".
                textView.setText(millisUntilFinished / 1000 + "s");
                textView.setTextColor(Color.parseColor("#999999"));
            }
        }

        @Override
        public void onFinish() {
            if (isFinishing())
                return;
            if (textView != null) {
                // Restores the label, re-enables the button and clears `duringGetCode`, so
                // `updateLoginBtn` can enable it again on later edits.
                textView.setText(getString(R.string.get_sms_code));
                textView.setEnabled(true);
                textView.setTextColor(Color.parseColor("#999999"));
                duringGetCode = false;
            }
        }
    }

    /**
     * Back presses are swallowed, so the back button cannot leave the login screen.
     */
    @Override
    public void onBackPressed() {
    }
}
