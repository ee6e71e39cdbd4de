/*
 * Base for MVP screens: onCreate fixes the theme, registers the activity with ActivitiesManager,
 * hands the launching Intent to Parceler, sets the layout (optionally wrapped in a shared toolbar
 * layout) and binds views, then creates the presenter, attaches it through a PresenterDispatcher
 * and forwards later lifecycle callbacks to it. Subclasses supply createPresenter, getLayoutId and
 * initPages, and may override hooks such as hideToolbar, isSetImmersiveBar, isBlueToolbarTheme and
 * getThemeId. The toolbar view fields are looked up only in initToolbar, which runs only when
 * hideToolbar returns false; the theme helpers skip null fields, but the right-icon helpers need
 * them. A static helper opens a pending JumpBean from DataManager through JMRouter.
 */
package com.garrarix.baselib.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garrarix.baselib.R;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.manager.DefaultActivityLifecycle;
import com.garrarix.baselib.network.JumpBean;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.statistics.SAStatisticEntity;
import com.garrarix.baselib.statistics.SensorBaseActivity;
import com.garrarix.baselib.tools.SchemaUtil;
import com.garrarix.baselib.tools.SharedPreferencesHelper;
import com.garrotra.compiler.parceler.Parceler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Locale;

public abstract class BaseActivity<P extends BasePresenter> extends SensorBaseActivity implements BaseView {

    /**
     * Bundle key under which handleWithJump stores a JumpBean body for the screen it opens.
     */
    public static final String URL_SCHEME_BODY = "urlSchemeBody";

    /**
     * Created lazily by getPresenter and cached, so repeated calls return the same instance.
     */
    private P presenter;

    //原有标题栏
    private TextView tvTitle;
    private ImageView rightIconIV0;
    private ImageView rightIconIV1;
    protected TextView rightIconTv;
    private ImageView rightIconIV;
    private Toolbar toolbar;

    /**
     * Created in onCreate before the first addPresenter call; every lifecycle override below
     * forwards through it.
     */
    private IPresenterDispatcher mPresenterDispatcher;

    private UserInterfaceModule mUserInterfaceModule;

    private View mToolbarBottomDividerLine;

//  =============================================================================

    /**
     * 生命周期重写
     * 禁止Activity重建
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both branches of the conditional pass null (a non-null Bundle becomes null, null stays
        // null), so super never restores saved view or fragment state after a recreation.
        super.onCreate(savedInstanceState != null ? null : savedInstanceState);
        // Set after super.onCreate but before setContentView, so the layout inflates with the
        // theme from getThemeId.
        setTheme(getThemeId());
        ActivitiesManager.getInstance().addActivity(this);
        // Runs before initPages, so fields taken from the Intent are ready when page setup reads
        // them.
        Parceler.toEntity(this, getIntent());
        mUserInterfaceModule = new UserInterfaceModule(this);
        initBeforeSetContentView();
        // Goes through this class's setContentView override, which may wrap the layout in the
        // shared toolbar layout; it must precede ButterKnife.bind, which looks up the views.
        setContentView(getLayoutId());
        // View injection with ButterKnife
        ButterKnife.bind(this);
        setImmersiveBar(); //沉浸式状态栏

        // create and attach presenter
        mPresenterDispatcher = PresenterDispatcher.create();
        // getPresenter creates the presenter through createPresenter on first use; addPresenter
        // registers it and attaches this activity as its view.
        addPresenter(getPresenter());
        // Runs after the presenter is attached, so page setup can use it; the presenter's onCreate
        // is dispatched only afterwards.
        initPages();
        mPresenterDispatcher.dispatchOnCreate(getIntent());
    }

    /**
     * Applied in onCreate before the layout is inflated; override to use a different theme.
     */
    public int getThemeId() {
        return R.style.BaseTheme;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = attachBaseContextN(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Below Android N, or when no country is stored under settings/key_current_country, the
     * context is returned unchanged. Otherwise the match ignores case: "KR" gives Locale.KOREA,
     * "cn" gives simplified Chinese, and any other value such as "jp" falls back to English,
     * applied through a new configuration context.
     */
    public Context attachBaseContextN(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上需要设置语言环境
            String cc = (String) SharedPreferencesHelper.getInstance().get("settings", "key_current_country", "");
            if (TextUtils.isEmpty(cc)) {
                return newBase;
            }
            Configuration configuration = newBase.getResources().getConfiguration();
            if ("cn".equalsIgnoreCase(cc)) {
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if ("kr".equalsIgnoreCase(cc)) {
                configuration.setLocale(Locale.KOREA);
            } else {
                configuration.setLocale(Locale.ENGLISH);
            }
            return newBase.createConfigurationContext(configuration);
        } else {
            return newBase;
        }
    }

    /**
     * 被启用的Activity/Fragment需要设置沉浸式状态栏
     */
    private void setImmersiveBar() {
        if (!isSetImmersiveBar()) {
            return;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setBarColor(int color) {
        Window window = getWindow();
        window.setStatusBarColor(color);
    }


    /**
     * 全面屏处理 Edittext沉浸式的问题
     */
    public void handleWithEditextForImmersive() {
        View baseLayout = findViewById(R.id.toolbar_layout);
        if (baseLayout != null) {
            baseLayout.setFitsSystemWindows(false);
            baseLayout.setPadding(baseLayout.getPaddingLeft(), baseLayout.getPaddingTop() + getStatusBarHeight(this), baseLayout.getPaddingRight(), baseLayout.getPaddingBottom());
            return;
        }
    }

    public AppBarLayout getBaseActivityToolbarLayout() {
        return findViewById(R.id.toolbar_layout);
    }


    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels for this context. Any failure in the lookup is printed and -1 is returned, so
     * callers must treat a negative result as unknown.
     */
    public static int getStatusBarHeight(Context context) {
        //获得状态栏高度
        int result = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

//  =============================================================================

    public abstract P createPresenter();

    /**
     * Hook called after the theme and UI module are set up but before setContentView; does nothing
     * by default.
     */
    public void initBeforeSetContentView() {

    }

    /**
     * 不想设置沉浸式 就返回false
     *
     * @return
     */
    public boolean isSetImmersiveBar() {
        return true;
    }


    protected abstract @LayoutRes
    int getLayoutId();

    public void changeBottomBarVisibility(int visibility) {
    }


    /**
     * Passed to setToolbarAndStatusTheme at the end of setContentView; true selects the color_main
     * toolbar and status bar.
     */
    protected boolean isBlueToolbarTheme() {
        return true;
    }

    /**
     * Each call registers the given presenters and then dispatches attachView again; the
     * dispatcher must already exist, so this only works from onCreate onward.
     */
    public void addPresenter(BasePresenter... presenters) {
        mPresenterDispatcher.addPresenter(presenters);
        mPresenterDispatcher.dispatchAttachView(this);
    }

    //加载中
    @Override
    public void showProgressDialog() {
        mUserInterfaceModule.showProgressDialog();
    }


    @Override
    public void dismissProgressDialog() {
        mUserInterfaceModule.dismissProgressDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public P getPresenter() {
        if (presenter != null) {
            return presenter;
        }
        presenter = createPresenter();
        return presenter;
    }


//  =============================================================================

    /**
     * 默认带Toolbar
     * <p>
     * 不带用法{@link #hideToolbar()}
     *
     * @param layoutResId
     */
    @Override
    public void setContentView(int layoutResId) {
        // hideToolbar returns true by default, so the layout is used as is; subclasses returning
        // false get activity_common with their layout inflated into it and the toolbar initialised
        // with an empty title and a back arrow.
        if (!hideToolbar()) {
            super.setContentView(R.layout.activity_common);
            dynamicAddContentLayout(layoutResId);

            // Any exception while showing or initialising the toolbar is discarded, so the content
            // view stays set even if toolbar views are missing.
            try {
                if (!hideToolbar()) {
                    findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
                    initToolbar("", true);
                } else {
                    findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        } else {
            super.setContentView(layoutResId);
        }
        // Runs on both paths; with the toolbar hidden the toolbar fields are null, so only the
        // status bar changes, and below Android M nothing changes.
        setToolbarAndStatusTheme(isBlueToolbarTheme(), true);
    }


    /**
     * Requires activity_common to contain a LinearLayout with id layout_coordinator, otherwise it
     * throws. The layout is inflated without a parent, which drops its root layout params, so
     * MATCH_PARENT in both directions is supplied when adding it.
     */
    private void dynamicAddContentLayout(int layoutResId) {

        LinearLayout baseLayout = findViewById(R.id.layout_coordinator);
        if (baseLayout == null || !(baseLayout instanceof LinearLayout)) {
            throw new IllegalArgumentException("CoordinatorLayout must be root");
        }
        baseLayout.addView(getLayoutInflater().inflate(layoutResId, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Caches the toolbar and its title, divider and right-icon views, which the later toolbar
     * helpers rely on. Registering the toolbar as the support action bar is what routes the back
     * arrow to onOptionsItemSelected as android.R.id.home, and the built-in title is switched off
     * so only the custom TextView shows text.
     */
    private void initToolbar(CharSequence title, boolean backEnable) {

        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        mToolbarBottomDividerLine = this.findViewById(R.id.toolbar_bottom_line);

        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        rightIconIV = (ImageView) toolbar.findViewById(R.id.right_icon_iv);
        rightIconTv = (TextView) toolbar.findViewById(R.id.right_icon_tv);
        rightIconIV0 = (ImageView) toolbar.findViewById(R.id.right_icon_iv_0);
        rightIconIV1 = (ImageView) toolbar.findViewById(R.id.right_icon_iv_1);

        tvTitle.setText(title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(backEnable);
        getSupportActionBar().setDisplayShowTitleEnabled(false);   //支持显示标题时，系统创建的标题在前面
    }

    /**
     * 主页专用
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void setSyviniaHomeTheme() {
        setBarColor(getColor(R.color.syvinia_green));
        getWindow().getDecorView().setSystemUiVisibility(0);
        if (toolbar != null) {
            mToolbarBottomDividerLine.setVisibility(View.GONE);
            toolbar.setBackgroundResource(R.color.syvinia_green);
            toolbar.setNavigationIcon(R.drawable.icon_back);
        }
        if (tvTitle != null) {
            tvTitle.setTextColor(Color.WHITE);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void setHomeGreenStatus() {
        setBarColor(getColor(R.color.syvinia_green));
    }


    /**
     * Does nothing below Android M. true gives a white status bar with dark icons and a white
     * toolbar with black back icon and visible divider; false gives the green variant with the
     * divider hidden. The title colour is left alone here.
     */
    public void setMainToolbar(boolean is_white) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (is_white) {
            setWhiteStatusBar();
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
                mToolbarBottomDividerLine.setVisibility(View.VISIBLE);
                toolbar.setBackgroundResource(R.color.white);
            }
        } else {
            setBarColor(getColor(R.color.syvinia_green));
            getWindow().getDecorView().setSystemUiVisibility(0);
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.icon_back);
                mToolbarBottomDividerLine.setVisibility(View.GONE);
                toolbar.setBackgroundResource(R.color.syvinia_green);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void setWhiteStatusBar() {
        setBarColor(getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Only acts on Android M and later. The blue branch ignores toolbarColor and titleColor and
     * uses color_main with a white title; the other branch uses a white status bar with dark
     * icons, toolbarColor as a colour resource id and titleColor as a string for Color.parseColor,
     * e.g. "#333333". The back icon is replaced only when isLeftIconBlack is true: icon_back on
     * blue, icon_back_black otherwise.
     */
    protected void setToolbarAndStatusTheme(boolean isBlueTheme, boolean isLeftIconBlack, int toolbarColor, String titleColor) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBlueTheme) {
                setBarColor(getColor(R.color.color_main));
                getWindow().getDecorView().setSystemUiVisibility(0);
                if (toolbar != null) {
                    mToolbarBottomDividerLine.setVisibility(View.GONE);
                    toolbar.setBackgroundResource(R.color.color_main);
                    if (isLeftIconBlack) {
                        toolbar.setNavigationIcon(R.drawable.icon_back);
                    }
                }
                if (tvTitle != null) {
                    tvTitle.setTextColor(Color.WHITE);
                }
            } else {
                setBarColor(Color.WHITE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (toolbar != null) {
                    mToolbarBottomDividerLine.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundResource(toolbarColor);
                    if (isLeftIconBlack) {
                        toolbar.setNavigationIcon(R.drawable.icon_back_black);
                    }
                }
                if (tvTitle != null) {
                    tvTitle.setTextColor(Color.parseColor(titleColor));
                }
            }
        }
    }

    /**
     * On Lollipop and later, lets content draw behind a transparent status bar by requesting a
     * stable fullscreen layout. On M and later one more flag is ORed into the current visibility,
     * so the flags set just above are kept.
     */
    public void transparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() | 0x00002000);
        }
    }

    /**
     * 返回true不显示Toolbar
     *
     * @return
     */
    public boolean hideToolbar() {
        return true;
    }


    public void setTitle(String title) {
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public void setLeftTitle(boolean leftTitle) {
        if (tvTitle != null) {
            // Assumes the title's layout params are Toolbar.LayoutParams; any other type throws
            // ClassCastException.
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) tvTitle.getLayoutParams();
            layoutParams.gravity = leftTitle ? Gravity.LEFT : Gravity.CENTER;
            tvTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置Toolbar以及状态栏主题
     * <p>
     * 默认 Toolbar背景为白色，标题颜色为#333333
     */
    public void setToolbarAndStatusTheme(boolean isBlueTheme, boolean isLeftIconBlack) {
        // toolbarColor here is a colour resource id, because the four-argument overload passes it
        // to setBackgroundResource.
        setToolbarAndStatusTheme(isBlueTheme, isLeftIconBlack, R.color.white, "#333333");
    }


    public void setTitle(String title, int color) {
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbar != null)
            if (visible) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
    }

    /**
     * These setters use fields filled only by initToolbar, so they need a toolbar-enabled layout
     * (hideToolbar returning false); each also forces its icon visible.
     */
    protected void setToolbarRightIcon(@DrawableRes int iconRes) {
        rightIconIV.setVisibility(View.VISIBLE);
        rightIconIV.setImageResource(iconRes);
    }

    protected void setToolbarRightIcon0(@DrawableRes int iconRes) {
        rightIconIV0.setVisibility(View.VISIBLE);
        rightIconIV0.setImageResource(iconRes);
    }

    protected void setToolbarRightIcon1(@DrawableRes int iconRes) {
        rightIconIV1.setVisibility(View.VISIBLE);
        rightIconIV1.setImageResource(iconRes);
    }

    /**
     * First applies visibility to both the image and the text view, then the type, compared
     * ignoring case, overrides it: "scan" and "more" show a built-in image, "img" loads rightUrl
     * with Glide, and "text" shows rightName. Any other type, including null, keeps the visibility
     * passed in. resourceTextColor goes straight to setTextColor, so it must be a colour value,
     * not a resource id.
     */
    public void setToolbarRightIcon(int visibility, String rightType, String rightUrl, String rightName, int resourceTextColor) {
        rightIconIV.setVisibility(visibility);
        rightIconTv.setVisibility(visibility);

        if ("scan".equalsIgnoreCase(rightType)) {
            rightIconIV.setImageResource(R.drawable.ico_scan);
            // Image tinting needs API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                rightIconIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
            }
            rightIconTv.setVisibility(View.GONE);
            rightIconIV.setVisibility(View.VISIBLE);
        } else if ("img".equalsIgnoreCase(rightType)) {
            Glide.with(this).load(rightUrl).into(rightIconIV);
            rightIconTv.setVisibility(View.GONE);
            rightIconIV.setVisibility(View.VISIBLE);
        } else if ("text".equalsIgnoreCase(rightType)) {
            rightIconTv.setVisibility(View.VISIBLE);
            rightIconIV.setVisibility(View.GONE);
            rightIconTv.setText(rightName);
            rightIconTv.setTextColor(resourceTextColor);
        } else if ("more".equalsIgnoreCase(rightType)) {
            rightIconIV.setImageResource(R.drawable.icon_three_dot);
            rightIconTv.setVisibility(View.GONE);
            rightIconIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves both the image and the text, since either can be the visible right
     * action.
     */
    public void setToolbarRightIconListener(View.OnClickListener listener) {
        rightIconIV.setOnClickListener(listener);
        rightIconTv.setOnClickListener(listener);
    }

    public void setToolbarRightIcon0Listener(View.OnClickListener listener) {
        rightIconIV0.setOnClickListener(listener);
    }

    public void setToolbarRightIcon1Listener(View.OnClickListener listener) {
        rightIconIV1.setOnClickListener(listener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


//  =============================================================================

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first, then forwards the event to the presenters.
        mPresenterDispatcher.dispatchOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenterDispatcher.dispatchOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenterDispatcher.dispatchOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenterDispatcher.dispatchOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from ActivitiesManager before the presenters receive onDestroy.
        ActivitiesManager.getInstance().removeActivity(this);
        mPresenterDispatcher.dispatchOnDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenterDispatcher.dispatchOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public SAStatisticEntity getSAStatisticFromScheme(String scheme) {
        return SchemaUtil.getSAStatisticFromScheme(scheme);
    }

//  =============================================================================

    //分享回调
    public String getShareCallBackFunc() {
        return null;
    }

    public void setShareCallBackFunc(String func) {
    }

    //从DataManager中获取跳转的JumpBean跳转，如果bean不合法则不跳转
    public static void handleWithJump(Context context, boolean forceJump, boolean replaceUrl) {
        if (!(context instanceof Activity) || ((Activity)context).isFinishing()){
            return;
        }
        DataManager dataManager = DataManager.getInstance();
        if (dataManager.isJumpNull())
            return;
        if (forceJump || DefaultActivityLifecycle.isAppForeground()) {
            JumpBean bean = dataManager.getJumpBean();
            if (!TextUtils.isEmpty(bean.url)) {
                Bundle bundle = new Bundle();
                if (bean.body != null) {
                    bundle.putSerializable(BaseActivity.URL_SCHEME_BODY, bean.body);
                }
                if (replaceUrl) {
                    bundle.putString("replaceUrl", "replaceUrl");
                }

                String realUrl = bean.url;
                try {
                    realUrl = URLDecoder.decode(bean.url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JMRouter.create(realUrl).addExtras(bundle).open(context);
            }
        }
    }


    /**
     * Toggles rather than forces, so if the keyboard is already showing this call can hide it.
     */
    public void showInputMethod() {
        InputMethodManager methodmInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        methodmInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * view must be attached to a window, because its window token identifies whose keyboard is
     * hidden.
     */
    public void hideInputMethod(View view) {
        InputMethodManager methodmInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        methodmInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called once from onCreate after the presenter is attached and before its onCreate is
     * dispatched.
     */
    public abstract void initPages();
}
