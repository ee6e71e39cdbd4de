/*
 * Runs a camera barcode and QR code scanner screen whose behaviour is set by the Arg fields filled
 * from the launching Bundle. Surface callbacks and onResume open the camera and create a
 * CaptureActivityHandler, which reports decodes to handleDecode. Album images decoded on a worker
 * thread and typed SN input reach the same routing through handleResult or the SN dialog callback.
 * Depending on the fields, a code is added to a multi-code list with a fault reason per code,
 * passed to the presenter, or returned at once through a local "scan_result" broadcast and
 * setResult before the activity finishes. The broadcast code is 21 when leaving, 22 when opening
 * the camera throws IOException, and 23 when the camera or its permission is missing.
 */
package com.renvodex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvodex.scancode.RecyclerViewDialog;
import com.renvodex.utils.ImgUploadUtil;
import com.renvodex.zxing.camera.CameraManager;
import com.renvodex.zxing.decode.CaptureActivityHandler;
import com.renvodex.zxing.decode.DecodeImageCallback;
import com.renvodex.zxing.decode.DecodeImageThread;
import com.renvodex.zxing.decode.DecodeManager;
import com.renvodex.zxing.view.QrCodeFinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.garrarix.baselib.ICanReplaceUrl;
import com.garrarix.baselib.UserLocation;
import com.garrarix.baselib.dialog.DialogHelper;
import com.garrarix.baselib.dialog.InputSnDialog;
import com.garrarix.baselib.dialog.ScanListDialog;
import com.garrarix.baselib.dialog.SpinnerDialog;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.BaseRsp;
import com.garrarix.baselib.entity.FastFindDeviceRes;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.DensityUtils;
import com.garrarix.baselib.tools.GPSUtils;
import com.garrarix.baselib.tools.JMToast;
import com.garrarix.baselib.tools.PermissionUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garrotra.compiler.parceler.annotation.Arg;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the ScanView for ScanPresenter. Presenter results come back through getResSuccess,
 * getResError, getFaultTypeSuccess and getDeviceRecycleTipSuccess.
 */
public class ScanCodeActivity extends BaseActivity<ScanPresenter>  implements SurfaceHolder.Callback, View.OnClickListener, ICanReplaceUrl , ScanView {

    QrCodeFinderView mQrCodeFinderView;
    SurfaceView mSurfaceView;

    public ImageView barBack;

    private ImageView flashLight;
    private ImageView onlyBarcode;
    private ImageView snInput;
    private TextView snInputTv;
    private TextView onlyBarcodeTv;
    private RelativeLayout successLayout;
    private ConstraintLayout flowLayout;
    private TextView codeNumTv;
    private LinearLayout codeListLayout;
    private TextView doneBtn;
    private TextView openLightText;
    private ImageView tickView;
    private LinearLayout scanListIcon;
    private ImageView rightToolbarIv;
    private Group personalStorageGroup;
    private View bottomDivider;
    private TextView fastFindDevice;
    private TextView reportNotFoundTv;
    private View bottomDividerTwo;
    private TextView recycleBatteryTv;
    private TextView scanTips;
    private ScanListDialog scanListDialog;
    private RecyclerViewDialog deviceListDialog;
    private SpinnerDialog mSpinnerDialog;

    /**
     * This flag is true between surfaceCreated and surfaceDestroyed. onResume opens the camera
     * directly only while it is set; otherwise it waits for surfaceCreated.
     */
    boolean mHasSurface;
    /**
     * Set by checkPermission on every onResume. When false, the activity sends broadcast code 23.
     */
    boolean mPermissionOk;
    /**
     * Null until initCamera succeeds, and again after onPause's delayed shutdown. restartPreview
     * does nothing while it is null.
     */
    @Nullable
    CaptureActivityHandler mCaptureActivityHandler;

    final DecodeManager mDecodeManager = new DecodeManager();

    /**
     * Holds the codes collected in multi mode, each passed through removeSpecialCharacters.
     * faultList holds the reason for the code at the same index, so every add and remove must
     * change both lists.
     */
    private ArrayList<String> codeList = new ArrayList<>();
    private ArrayList<String> faultList = new ArrayList<>();
    /**
     * True when the next flash tap should turn the light on. It flips only when CameraManager
     * reports that setFlashLight succeeded.
     */
    boolean mNeedFlashLightOpen = true;
    private boolean isOnlyBarcode = false;
    /**
     * While this flag is set, showAddSuccessLoading ignores new codes. It is set for
     * REQUEST_DURATION after each add, and while the fault dialog is open without a pick.
     */
    private boolean isRunning = false;
    /**
     * haveScan and haveInput record which sources added codes; the done handler turns them into
     * the "from" extra "scan", "input" or "all".
     */
    private boolean haveScan = false;
    private boolean haveInput = false;

    ProgressBar progressBar;
    ImgUploadUtil imgUploadUtil;

    /**
     * Start of the current title-tap window. It begins at creation time, so taps in the first
     * CLICK_DURATION count toward the developer-options gesture.
     */
    long clickStartTime = System.currentTimeMillis();
    /**
     * Used twice in milliseconds: as the busy period after each add (3000) and, plus 500, as the
     * gap between repeat-code toasts (3500).
     */
    public static final int REQUEST_DURATION = 3000;
    static final int MAX_CLICK = 2;
    static final int CLICK_DURATION = 1500;
    private long mPreErrorTime = 0;

    int mCount = 0;
    /**
     * Any value other than 0 suppresses the broadcast in the single-result paths, leaving only
     * setResult.
     */
    @Arg
    int resultMode = 0;

    /**
     * Sent as the scan_result extra when the list icon is tapped in a storage mode. The
     * personal_storage button sends "2" instead, and done sends "0" or the upload JSON.
     */
    String SCAN_RESULT = "1";

    public static final String QRCODE = "qrcode";

    public static final String BARCODE = "barcode";

    /**
     * is_agent_repair must equal this exactly, case included. In that mode fault types are loaded
     * at start and each listed code needs a fault type picked from a spinner.
     */
    private static final String AGENT_REPAIR = "1";

    InputSnDialog inputSnDialog;

    /**
     * Passed unchanged to InputSnDialog when the SN dialog is first built.
     */
    @Arg
    int mode;

    @Arg
    String app_request_api;
    
    @Arg
    String is_warehousing;
    
    @Arg
    String is_personal_storage;

    @Arg
    String scan_result_array;

    @Arg
    String dialog;

    @Arg
    boolean needDoubleCheck;

    @Arg
    String action;

    @Arg
    String quick_find_cabinet;

    @Arg
    String recycle_battery;

    @Arg
    String deviceRecycleType;

    /**
     * Fault type names shown by the spinner dialog. The index picked there is read back from this
     * same list, so it must not change while the dialog is open.
     */
    private List<String> faultTypeList = new ArrayList<>();

    @Arg
    String is_agent_repair;

    @Arg
    String callback;

    /**
     * 最大扫码上限
     */
    @Arg
    int limit_num;

    /**
     * 是否自动完成
     */
    @Arg
    Boolean auto_completion;

    /**
     * 是否支持多条码
     */
    @Arg
    String support_multi;

    /**
     * 超过限制的提示
     */
    @Arg
    String error_message;

    /**
     * 扫描提示
     */
    @Arg
    String scan_title;

    /**
     * 扫描提示
     */
    @Arg
    String scan_tip;

    /**
     * 页面标题
     */
    @Arg
    String page_title;

    /**
     * SN输入
     */
    @Arg
    String disable_input;

    /**
     * 相册里面读取
     */
    @Arg
    String enable_album;

    /**
     * 页面标识
     */
    @Arg
    String nativePage;

    /**
     * Overwritten by setFormatType after each accepted decode. The value held when initCamera
     * creates the handler is passed to CaptureActivityHandler.
     */
    @Arg
    String scan_type;

    /**
     * Upload mode needs this to be "1" (any case) and path to be non-empty; see
     * isScanAndUploadPic.
     */
    @Arg
    String support_upload_image;

    @Arg
    String path;

    /**
     * Time of the last repeat-code toast. It starts at 0, so the first repeat always shows the
     * toast.
     */
    long time = 0;
    /**
     * Set when a submit is triggered automatically rather than by a tap. The done handler reads it
     * to add the auto_completion extra and then clears it. showUploadByStatus fires done when
     * uploads end while it is still set.
     */
    private Boolean isAutoClick = false;


    @Override
    public ScanPresenter createPresenter() {
        return new ScanPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public boolean isSetImmersiveBar() {
        return false;
    }

    /**
     * The window flags differ by API level: below 19 only the decor view is changed. From 19 the
     * bar flags are set, and from 21 the navigation bar is also made transparent. Views are then
     * bound, data loaded, and upload mode prepared, in that order.
     */
    @Override
    public void initPages() {
        if (Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
            // Hides the navigation bar, lays content out behind both system bars, and asks for
            // dark status-bar icons through LIGHT_STATUS_BAR.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initView();
        initData();
        initAssetInventory();
    }

    /**
     * Fault types are requested only in agent repair mode. Their answer arrives later in
     * getFaultTypeSuccess. CameraManager.init runs here so that CameraManager.get() is ready
     * before onResume or surfaceCreated opens the driver.
     */
    private void initData() {
        if (AGENT_REPAIR.equals(is_agent_repair)) {
            getPresenter().getFaultType();
        }
        CameraManager.init();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.top_layout)).getLayoutParams();
            // The status bar is transparent and content is drawn under it, so the top bar's margin
            // grows by the status bar height to keep it visible.
            layoutParams.topMargin = layoutParams.topMargin + getStatusBarHeight(getContext());
        }

        mQrCodeFinderView = findViewById(R.id.qr_code_view_finder);
        mSurfaceView = findViewById(R.id.qr_code_preview_view);
        barBack = findViewById(R.id.toolbar_back);
        flashLight = findViewById(R.id.flash_light_open);
        onlyBarcode = findViewById(R.id.only_barcode);
        snInput = findViewById(R.id.sn_input);
        snInputTv = findViewById(R.id.sn_input_text);
        onlyBarcodeTv = findViewById(R.id.only_barcode_text);
        scanTips = findViewById(R.id.scan_tips);
        successLayout = findViewById(R.id.scan_success_layout);
        flowLayout = findViewById(R.id.flow_layout);
        codeNumTv = findViewById(R.id.code_num_tv);
        codeListLayout = findViewById(R.id.code_list_done_layout);
        doneBtn = findViewById(R.id.done_btn);
        openLightText = findViewById(R.id.flash_light_open_text);
        tickView = findViewById(R.id.tick_view_accent);
        scanListIcon = findViewById(R.id.scan_list_icon);
        rightToolbarIv = findViewById(R.id.toolbar_right);
        personalStorageGroup = findViewById(R.id.personal_storage_group);
        bottomDivider = findViewById(R.id.bottom_divider);
        fastFindDevice = findViewById(R.id.fast_find_device);
        reportNotFoundTv = findViewById(R.id.report_not_found_device);
        bottomDividerTwo = findViewById(R.id.bottom_divider_two);
        recycleBatteryTv = findViewById(R.id.recycle_battery);

        barBack.setOnClickListener(this);
        flashLight.setOnClickListener(this);
        onlyBarcode.setOnClickListener(this);
        snInput.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        scanListIcon.setOnClickListener(this);
        rightToolbarIv.setOnClickListener(this);
        fastFindDevice.setOnClickListener(this);
        recycleBatteryTv.setOnClickListener(this);

        findViewById(R.id.personal_storage).setOnClickListener(this);

        // Reset here so that the first onResume registers the surface callback instead of opening
        // the camera at once.
        mHasSurface = false;
        TextView tvTitle = findViewById(R.id.toolbar_title);
        // scan_tip takes precedence over page_title for the toolbar title. The hidden
        // developer-options gesture is attached only when page_title is used.
        if(!TextUtils.isEmpty(scan_tip)){
            tvTitle.setText(scan_tip);
        }else if(!TextUtils.isEmpty(page_title)){
            tvTitle.setText(page_title);
            // 快速连续点击标题打开开发者选项
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap more than 1.5 s after clickStartTime starts a new window and returns.
                    // Later taps inside that window run the counter check against 0, 1 and 2, and
                    // the third of them opens DeveloperOptionsActivity. So four taps within 1.5 s
                    // of the first one are needed, because the window start is not moved by those
                    // later taps.
                    if (System.currentTimeMillis() - clickStartTime > CLICK_DURATION) {
                        clickStartTime = System.currentTimeMillis();
                        mCount = 0;
                        return;
                    }
                    if (mCount++ >= 2) {
                        startActivity(new Intent(ScanCodeActivity.this, DeveloperOptionsActivity.class));
                        clickStartTime = System.currentTimeMillis();
                        mCount = 0;
                    }
                }
            });
        }

        // Each switch below is on only for "1", compared without regard to case. Any other value,
        // including null, takes the off branch.
        if ("1".equalsIgnoreCase(is_personal_storage)) {
            personalStorageGroup.setVisibility(View.VISIBLE);
        } else {
            personalStorageGroup.setVisibility(View.GONE);
        }

        // The warehousing label wins when both storage flags are "1".
        if ("1".equalsIgnoreCase(is_warehousing)) {
            doneBtn.setText("提交入库");
        }else if("1".equalsIgnoreCase(is_personal_storage)){
            doneBtn.setText("提交销退");
        }

        // INVISIBLE rather than GONE keeps the list area's space in the layout when multi mode is
        // off.
        if ("1".equalsIgnoreCase(support_multi)) {
            codeListLayout.setVisibility(View.VISIBLE);
        } else {
            codeListLayout.setVisibility(View.INVISIBLE);
        }

        if ("1".equalsIgnoreCase(disable_input)) {
            snInput.setVisibility(View.GONE);
            snInputTv.setVisibility(View.GONE);
        } else {
            snInput.setVisibility(View.VISIBLE);
            snInputTv.setVisibility(View.VISIBLE);
        }

        if ("1".equalsIgnoreCase(enable_album)) {
            rightToolbarIv.setVisibility(View.VISIBLE);
        } else {
            rightToolbarIv.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(scan_title)){
            scanTips.setText(scan_title);
        }

        // dialog holds a query string. It is parsed by prefixing a fixed URL and reading named
        // parameters; a missing parameter becomes "". Values are decoded twice, once by
        // getQueryParameter and again by URLDecoder. Any exception, such as a bad escape, is only
        // printed, and no dialog is shown.
        if(!TextUtils.isEmpty(dialog)){
            reportNotFoundTv.setVisibility(View.VISIBLE);
            reportNotFoundTv.setOnClickListener(v -> {
                try {
                    Uri uri = Uri.parse("https://msgbox.example?" + dialog);
                    String title = uri.getQueryParameter("title");
                    title = TextUtils.isEmpty(title) ? "" : title;
                    title = URLDecoder.decode(title, "utf-8");
                    String message = uri.getQueryParameter("message");
                    message = TextUtils.isEmpty(message) ? "" : message;
                    message = URLDecoder.decode(message, "utf-8");
                    String cancelTitle = uri.getQueryParameter("cancelTitle");
                    cancelTitle = TextUtils.isEmpty(cancelTitle) ? "" : cancelTitle;
                    cancelTitle = URLDecoder.decode(cancelTitle, "utf-8");
                    String confirmTitle = uri.getQueryParameter("confirmTitle");
                    confirmTitle = TextUtils.isEmpty(confirmTitle) ? "" : confirmTitle;
                    confirmTitle = URLDecoder.decode(confirmTitle, "utf-8");
                    String confirmScheme = uri.getQueryParameter("confirmScheme");
                    confirmScheme = TextUtils.isEmpty(confirmScheme) ? "" : confirmScheme;
                    confirmScheme = URLDecoder.decode(confirmScheme, "utf-8");
                    // The location is read when the link is tapped, not when the screen opens.
                    String gcj_longitude = String.valueOf(UserLocation.getInstance().getLongitude());
                    String gcj_latitude = String.valueOf(UserLocation.getInstance().getLatitude());
                    // The stored location is converted with gcj02towgs84. Both pairs are added to
                    // the confirm request: the converted values as longitude/latitude and the raw
                    // GCJ-02 values as gcj_longitude/gcj_latitude.
                    double[] lnglatwgs84 = GPSUtils.gcj02towgs84(Double.parseDouble(gcj_longitude), Double.parseDouble(gcj_latitude));
                    gcj_longitude = "&longitude=" + lnglatwgs84[0] + "&latitude=" + lnglatwgs84[1]
                            + "&gcj_longitude=" + Double.parseDouble(gcj_longitude) + "&gcj_latitude=" + Double.parseDouble(gcj_latitude);
                    // The location pairs are appended as they are, so an empty confirmScheme
                    // yields a string starting with "&longitude=".
                    confirmScheme += gcj_longitude;
                    String finalConfirmScheme = confirmScheme;
                    DialogHelper.showAlertDialog(getContext(), title, message, cancelTitle, confirmTitle, null,
                            dialog -> {
                                // Confirming sends one request to the built scheme and ignores its
                                // response; cancelling does nothing.
                                JDHttpRequest.request(dialog.getContext(), "", null, finalConfirmScheme, BaseRsp.class, 0, false, null);
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }else{
            reportNotFoundTv.setVisibility(View.GONE);
        }

        // A divider is shown only between two visible entries: the first appears when the report
        // link is already visible, and the second when either earlier entry is.
        if(!TextUtils.isEmpty(quick_find_cabinet)){
            if(reportNotFoundTv.getVisibility() == View.VISIBLE){
                bottomDivider.setVisibility(View.VISIBLE);
            }
            fastFindDevice.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(recycle_battery)){
            if(reportNotFoundTv.getVisibility() == View.VISIBLE || fastFindDevice.getVisibility() == View.VISIBLE){
                bottomDividerTwo.setVisibility(View.VISIBLE);
            }
            recycleBatteryTv.setVisibility(View.VISIBLE);
        }

        // When the report link is the only bottom entry, it is underlined and lifted by a 50 dp
        // bottom margin.
        if(reportNotFoundTv.isShown() && fastFindDevice.getVisibility() == View.GONE && recycleBatteryTv.getVisibility() == View.GONE){
            reportNotFoundTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            reportNotFoundTv.getPaint().setAntiAlias(true);
            LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) reportNotFoundTv.getLayoutParams();
            bottomParams.bottomMargin = DensityUtils.dip2px(50);
            reportNotFoundTv.setLayoutParams(bottomParams);
        }

        // The success banner is placed by screen height. For a 1920 px screen and 3 px per dp, the
        // margin is (1920 - 390) / 2 = 765. Since 180 < 765, this becomes 765 - 312 = 453 px from
        // the top.
        int margin = (DensityUtils.getHeight() - DensityUtils.dip2px(130)) / 2;
        if (DensityUtils.dip2px(60) < margin) {
            margin = margin - DensityUtils.dip2px(104);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) successLayout.getLayoutParams();
        params.setMargins(0, margin, 0, 0);
        successLayout.setLayoutParams(params);

        mNeedFlashLightOpen = true;
        openLightText.setText(getResources().getString(R.string.qr_code_open_flash));

        if(!TextUtils.isEmpty(scan_result_array)){
            // Codes arrive "|"-separated and are stored reversed. The storage flows reverse the
            // list again before returning it, which restores the original order. faultList gets an
            // empty reason for each code, so the two lists stay aligned.
            String[] mArray = scan_result_array.split("\\|");
            codeList.addAll(Arrays.asList(mArray));
            Collections.reverse(codeList);
            faultList.addAll(Collections.nCopies(codeList.size(), ""));
            codeNumTv.setText(codeList.size() + "");
            // The done button is enabled only when preloaded codes exist.
            if(codeList.size() != 0){
                doneBtn.setEnabled(true);
            }
        }
    }

    /**
     * checkPermission runs on every resume. When the surface already exists, the camera is opened
     * 100 ms later. Otherwise the callback is registered and surfaceCreated opens it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
        final SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        if (mHasSurface) {
            mSurfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCamera(surfaceHolder);
                }
            }, 100);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler and camera driver are shut down 500 ms after the pause, not at once.
        mSurfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCaptureActivityHandler != null) {
                    mCaptureActivityHandler.quitSynchronously();
                    mCaptureActivityHandler = null;
                }
                CameraManager.get().closeDriver();
            }
        }, 500);
    }

    /**
     * Only checks the permission and does not request it; the request happens in initCamera's
     * RuntimeException path. Without camera hardware the activity finishes. Both failure cases
     * send broadcast code 23.
     */
    void checkPermission() {
        if (checkCameraHardWare(this)) {
            if (!hasCameraPermission()) {
                mQrCodeFinderView.setVisibility(View.GONE);
                mPermissionOk = false;
            } else {
                mPermissionOk = true;
            }
        } else {
            mPermissionOk = false;
            finish();
        }
        if (!mPermissionOk) {
            Intent intent = new Intent("scan_result");
            intent.putExtra("code", 23);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    boolean hasCameraPermission() {
        boolean isCameraPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED;
        Log.d("DemoLog", "isCameraPermission=" + isCameraPermission);
        return isCameraPermission;
    }

    /**
     * Results other than QR codes whose whole text is 1 to 9 digits are dropped and scanning
     * resumes. For example, an 8-digit EAN-8 code is dropped, while a 13-digit EAN-13 code or a QR
     * code with text "123" goes on to handleResult.
     */
    public void handleDecode(@Nullable Result result) {
        if (result == null) {
            JMToast.show(getString(R.string.qr_code_permission_dialog));
            restartPreview();
        }else if(result.getBarcodeFormat() != BarcodeFormat.QR_CODE && isPureNumber(result.getText().toString())){
            restartPreview();
        } else {
            Log.d("DemoLog", "result format =" + result.getBarcodeFormat());
            setFormatType(result);
            handleResult(result.getText());
        }
    }

    private void setFormatType(Result result){
        if(result.getBarcodeFormat() == BarcodeFormat.QR_CODE){
            scan_type = QRCODE;
        }else{
            scan_type = BARCODE;
        }
    }

    /**
     * An IOException sends code 22 and finishes. A RuntimeException starts the permission flow,
     * which calls initCamera again when permission is granted. Only when the driver opens are the
     * views shown, and a handler is created with scan_type only if none exists yet.
     */
    void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            // A permission dialog left open by DecodeManager is closed once the camera opens.
            if(mDecodeManager.dialog != null) {
                mDecodeManager.dialog.dismiss();
            }
        } catch (IOException ioe) {
            Intent intent = new Intent("scan_result");
            intent.putExtra("code", 22);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= 23) {
                PermissionUtils.checkPermission(this, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        initCamera(surfaceHolder);
                    }

                    @Override
                    public void onRationale() {
                        JMToast.show("请开启相机权限才能正常使用");
                    }

                    @Override
                    public void onDenied(Context context) {
                        if (ScanCodeActivity.this.isFinishing()) {
                            return;
                        }
                        mDecodeManager.showCameraPermissionDialog(ScanCodeActivity.this);
                    }
                }, Manifest.permission.CAMERA);
            } else {
                mDecodeManager.showCameraPermissionDialog(this);
            }
            return;
        }

        mQrCodeFinderView.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        if (mCaptureActivityHandler == null) {
            mCaptureActivityHandler = new CaptureActivityHandler(this, scan_type);
        }
    }

    @Override
    public void restartPreview() {
        if (mCaptureActivityHandler != null) {
            mCaptureActivityHandler.restartPreviewAndDecode();
        }
    }

    boolean checkCameraHardWare(@NonNull Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * The guard ensures each surface opens the camera only once.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    /**
     * Returns null before the camera opens and after onPause's shutdown.
     */
    @Nullable
    public Handler getCaptureActivityHandler() {
        return mCaptureActivityHandler;
    }

    /**
     * The order of the checks sets priority: empty text, then equipment recycle, multi mode,
     * nativePage, app_request_api, and finally a single result. The single-result path finishes
     * the activity. Its 1 s restartPreview runs only if the view is still alive by then.
     */
    void handleResult(String text) {
        if (TextUtils.isEmpty(text)) {
            mDecodeManager.showCouldNotReadQrCodeFromScanner(); //直接提示
            restartPreview();
        } else {
            // In equipment recycle mode every code goes to the presenter first;
            // getDeviceRecycleTipSuccess decides what happens next.
            if("equipment".equals(deviceRecycleType)){
                getPresenter().getDeviceRecycleTip(text);
                return;
            }
            if ("1".equalsIgnoreCase(support_multi)) {
                // Multi mode keeps scanning right away; busy and duplicate codes are filtered
                // inside showAddSuccessLoading.
                showAddSuccessLoading(text,"scan");
                restartPreview();
            }else if("1".equalsIgnoreCase(nativePage)){
                getPresenter().getSn(text);
            }else if(!TextUtils.isEmpty(app_request_api)){
                getPresenter().requestApi(text, action, app_request_api);
            } else {
                if(resultMode == 0){
                    Intent intent = new Intent("scan_result");
                    intent.putExtra("code", 0);
                    intent.putExtra("from", "scan");
                    intent.putExtra("type", scan_type);
                    intent.putExtra("result", text);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                postResult(text,"scan");
                mSurfaceView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartPreview();
                    }
                }, 1000);
            }
        }
    }


    /**
     * The type extra here is "scan" or "input", not scan_type. The caller receives RESULT_OK with
     * code and type, and the activity then finishes.
     */
    private void postResult(String text,String type){
        Bundle bundle = new Bundle();
        bundle.putString("code",text);
        bundle.putString("type", type);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                Intent intent = new Intent("scan_result");
                intent.putExtra("code", 21);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
                break;
            // The flash label changes only after CameraManager reports success, so a failed toggle
            // leaves the state unchanged.
            case R.id.flash_light_open:
                if (mNeedFlashLightOpen) {
                    turnFlashlightOn();
                } else {
                    turnFlashLightOff();
                }
                break;
            case R.id.only_barcode:
                // The flag flips on every tap, but the label, tip and handler change only when a
                // handler exists. The new handler restricts decoding to BARCODE or passes null.
                isOnlyBarcode = !isOnlyBarcode;
                if (mCaptureActivityHandler != null) {
                    if (isOnlyBarcode) {
                        onlyBarcodeTv.setText("关闭只扫条码");
                        scanTips.setText("扫描条形码");
                        mCaptureActivityHandler = new CaptureActivityHandler(this, BARCODE);
                    } else {
                        onlyBarcodeTv.setText("打开只扫条码");
                        scanTips.setText(getString(R.string.qr_code_des));
                        mCaptureActivityHandler = new CaptureActivityHandler(this, null);
                    }
                }
                break;
            case R.id.sn_input:
                showSnDialog();
                break;
            case R.id.done_btn:
                // In upload mode, a button text of "识别中..." means an upload is running, so the
                // submit is refused.
                if("识别中...".equals(doneBtn.getText()) && isScanAndUploadPic()){
                    JMToast.show("数据上传中，请稍等");
                    return;
                }
                Intent successIntent = new Intent("scan_result");
                successIntent.putExtra("code", 0);
                successIntent.putExtra("type", scan_type);
                successIntent.putExtra("scan_result", "0");
                // In the storage modes the list is reversed again, which undoes the reversal done
                // when it was preloaded. The other modes keep insertion order, with "from" chosen
                // from haveInput and haveScan.
                if("1".equalsIgnoreCase(is_personal_storage) || "1".equalsIgnoreCase(is_warehousing)){
                    successIntent.putExtra("from", "scan");
                    Collections.reverse(codeList);
                }else if (haveInput && haveScan) {
                    successIntent.putExtra("from", "all");
                } else if (haveInput) {
                    successIntent.putExtra("from", "input");
                } else if (haveScan) {
                    successIntent.putExtra("from", "scan");
                }
                // The auto_completion extra is sent only for automatic submits, and isAutoClick is
                // then cleared for the next round.
                if (Boolean.TRUE.equals(auto_completion) && isAutoClick) {
                    successIntent.putExtra("auto_completion", true);
                }
                isAutoClick = false;
                // In upload mode, the upload result JSON replaces "0" as scan_result.
                if(isScanAndUploadPic()){
                    successIntent.putExtra("scan_result", imgUploadUtil.getRetJson());
                }
                // The results and reasons lists share indexes, one reason per code, with "" when
                // none was picked.
                successIntent.putStringArrayListExtra("results", codeList);
                successIntent.putStringArrayListExtra("reasons", faultList);
                LocalBroadcastManager.getInstance(this).sendBroadcast(successIntent);
                finish();
                break;
            case R.id.scan_list_icon:
                // The list icon does nothing in upload mode.
                if(isScanAndUploadPic()){
                    return;
                }
                if("1".equalsIgnoreCase(is_personal_storage) || "1".equalsIgnoreCase(is_warehousing)){
                    Intent returnIntent = new Intent("scan_result");
                    returnIntent.putExtra("code", 0);
                    returnIntent.putExtra("from", "scan");
                    returnIntent.putExtra("type", scan_type);
                    returnIntent.putExtra("scan_result", SCAN_RESULT);
                    Collections.reverse(codeList);
                    returnIntent.putStringArrayListExtra("results", codeList);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);
                    finish();
                }else{
                    // The dialog is built once around codeList, and later openings only refresh
                    // it.
                    if (scanListDialog == null) {
                        scanListDialog = new ScanListDialog(this, codeList, getResources().getString(R.string.scan_list_dialog_title), new ScanListDialog.PositionOnClick() {
                            @Override
                            public void onClick(int position) {
                                // Removes the same index from faultList to keep the two lists
                                // aligned. Codes preloaded from scan_result_array have empty
                                // reasons, so both lists have the same length.
                                codeList.remove(position);
                                if(codeList.size() == 0){
                                    doneBtn.setEnabled(false);
                                }
                                faultList.remove(position);
                                scanListDialog.updateUrl(codeList);
                                codeNumTv.setText(codeList.size() + "");
                            }
                        });
                    } else {
                        scanListDialog.updateUrl(codeList);
                    }
                    scanListDialog.show();
                }
                break;
            case R.id.toolbar_right:
                // Opens the gallery for exactly one image. The choice comes back in
                // onActivityResult under CODE_SELECT_IMAGE.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(false)
                        .imageFormat(PictureMimeType.PNG)
                        .isZoomAnim(true)
                        .sizeMultiplier(0.5f)
                        .setOutputCameraPath("/CustomPath")
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .isDragFrame(false)
                        .forResult(CODE_SELECT_IMAGE);
                break;
            // The list goes back in reversed order with scan_result "2", and the activity
            // finishes.
            case R.id.personal_storage:
                Intent storeIntent = new Intent("scan_result");
                storeIntent.putExtra("code", 0);
                storeIntent.putExtra("from", "scan");
                storeIntent.putExtra("type", scan_type);
                storeIntent.putExtra("scan_result", "2");
                Collections.reverse(codeList);
                storeIntent.putStringArrayListExtra("results", codeList);
                LocalBroadcastManager.getInstance(this).sendBroadcast(storeIntent);
                finish();
                break;
            case R.id.fast_find_device:
                try {
                    // Reads store_id from the quick_find_cabinet query string. The presenter's
                    // answer comes back through getResSuccess as a FastFindDeviceRes.
                    Uri uri = Uri.parse("https://msgbox.example?" + quick_find_cabinet);
                    String storeId = uri.getQueryParameter("store_id");
                    storeId = TextUtils.isEmpty(storeId) ? "" : storeId;
                    storeId = URLDecoder.decode(storeId, "utf-8");
                    getPresenter().requestFastFindDevice(storeId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.recycle_battery:
                try {
                    // Opens the decoded scheme parameter in the router's web view page and
                    // finishes. A parse or decode exception is only printed, and the activity
                    // stays open.
                    Uri uri = Uri.parse("https://msgbox.example?" + recycle_battery);
                    String scheme = uri.getQueryParameter("scheme");
                    scheme = TextUtils.isEmpty(scheme) ? "" : scheme;
                    scheme = URLDecoder.decode(scheme, "utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", scheme);
                    JMRouter.create("dortaren://page/webview").addExtras(bundle).open(this);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    public void turnFlashlightOn() {
        if (CameraManager.get().setFlashLight(true)) {
            mNeedFlashLightOpen = false;
            openLightText.setText(getResources().getString(R.string.qr_code_close_flash));
        }
    }

    public void turnFlashLightOff() {
        if (CameraManager.get().setFlashLight(false)) {
            mNeedFlashLightOpen = true;
            openLightText.setText(getResources().getString(R.string.qr_code_open_flash));
        }
    }

    /**
     * Duplicates are checked against the cleaned text, because that is what codeList stores. If
     * the same code is scanned every second, the toast shows on the first repeat and then again
     * only once 3.5 s have passed.
     */
    public void showAddSuccessLoading(String text,String from) {
        if (!isRunning) {
            if(codeList.contains(removeSpecialCharacters(text))){
                if(System.currentTimeMillis() - time > REQUEST_DURATION + 500){
                    JMToast.show(getResources().getString(R.string.scan_list_add_repeat));
                    time = System.currentTimeMillis();
                }
                isRunning = false;
                return;
            }
            // In agent repair mode the code is listed only after a fault type is picked in the
            // spinner.
            if (AGENT_REPAIR.equals(is_agent_repair)) {
                showSpinnerDialog(text, from);
            } else {
                addCodeList("", text, from);
            }
        }
    }

    /**
     * Adds a code only while the list is below limit_num. With limit 3, the third code fills the
     * list. A fourth either triggers an automatic submit when auto_completion is TRUE, or shows
     * error_message.
     */
    private void addCodeList(String reason, String text, String from) {
        if (codeList.size() < limit_num) {
            doneBtn.setEnabled(true);
            // The from values come from the literals "scan" and "input" passed in by handleResult
            // and showSnDialog, so reference comparison matches them.
            if(from == "scan"){
                haveScan = true;
            }else if(from == "input"){
                haveInput = true;
            }
            codeList.add(removeSpecialCharacters(text));
            faultList.add(reason);
            flowLayout.setVisibility(View.VISIBLE);
            isRunning = true;
            // The success banner hides after 2 s, and the busy flag clears after 3 s.
            mSurfaceView.postDelayed(() -> flowLayout.setVisibility(View.GONE), 2000);
            mSurfaceView.postDelayed(() -> isRunning = false, REQUEST_DURATION);
            codeNumTv.setText(codeList.size() + "");
            // Reaching the limit with auto-completion on submits through the same path as a tap
            // on done: at once, or in upload mode once the last upload ends.
            final boolean reachedLimit = codeList.size() == limit_num && Boolean.TRUE.equals(auto_completion);
            // Outside upload mode the submit happens at once. In upload mode it waits for the
            // photo callback below.
            if (reachedLimit && !isScanAndUploadPic()) {
                isAutoClick = true;
                doneBtn.callOnClick();
            }
            //上传提交照片并识别
            if(isScanAndUploadPic()){
                // Takes a photo for every listed code and uploads it with the text as given,
                // before cleaning. The upload status then reaches showUploadByStatus through
                // imgUploadUtil's callback.
                CameraManager.get().takePicture((bitmap, success) -> {
                    imgUploadUtil.uploadSnImg(text, bitmap);
                    if (reachedLimit) {
                        // Done follows once the last upload ends (showUploadByStatus), or now when
                        // none is running.
                        isAutoClick = true;
                        if (!"识别中...".contentEquals(doneBtn.getText())) {
                            doneBtn.callOnClick();
                        }
                    }
                }, true);
            }
        } else {
            if (Boolean.TRUE.equals(auto_completion)) {
                isAutoClick = true;
                doneBtn.callOnClick();
            } else {
                JMToast.show(error_message);
            }
        }
    }

    /**
     * 去掉指定字符串中的特殊字符
     * @param input 输入
     * @return 去掉特殊字符后的输出
     */
    public static String removeSpecialCharacters(String input) {
        // Removes ASCII control characters (0 to 31 and 127), so "ABC\r\n" becomes "ABC". A null
        // input throws NullPointerException.
        return input.replaceAll("\\p{Cntrl}", "");
    }

    private void showSpinnerDialog(String text, String from) {
        String sn = text;
        // Only the spinner title uses the part after the first "sn="; the listed code is still the
        // full text. For "x?sn=123" the title is "123".
        if (text.contains("sn=")) {
            sn = text.split("sn=")[1];
        }
        // The one-element array lets the pick listener and the dismiss listener share whether a
        // fault type was chosen.
        final boolean[] picked = {false};
        mSpinnerDialog = new SpinnerDialog(this, sn, faultTypeList, position -> {
            picked[0] = true;
            addCodeList(faultTypeList.get(position), text, from);
        });
        mSpinnerDialog.setOnDismissListener(d -> {
            if (!picked[0]) isRunning = false;
        });
        // Stays busy until a fault type is picked. Picking one calls addCodeList, which clears the
        // flag 3 s later. Closing the dialog without a pick clears the flag.
        isRunning = true;
        if (!mSpinnerDialog.isShowing()) {
            mSpinnerDialog.show();
        }
    }

    /**
     * The dialog is built once and reused. Empty input is ignored, and non-empty input follows the
     * same routing as handleResult, but with from "input" and no preview restart.
     */
    private void showSnDialog() {
        if (inputSnDialog == null) {
            inputSnDialog = new InputSnDialog(this, str -> {
                if (!TextUtils.isEmpty(str)) {
                    if("equipment".equals(deviceRecycleType)){
                        getPresenter().getDeviceRecycleTip(str);
                        return;
                    }
                    if ("1".equalsIgnoreCase(support_multi)) {
                        showAddSuccessLoading(str,"input");
                    }else if("1".equalsIgnoreCase(nativePage)){
                        getPresenter().getSn(str);
                    } else if(!TextUtils.isEmpty(app_request_api)){
                        getPresenter().requestApi(str, action, app_request_api);
                    } else {
                        if(resultMode == 0){
                            Intent intent = new Intent("scan_result");
                            intent.putExtra("code", 0);
                            intent.putExtra("from", "input");
                            intent.putExtra("type", scan_type);
                            intent.putExtra("result", str);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        }
                        postResult(str,"input");
                    }
                }
            }, mode);
            inputSnDialog.setCanceledOnTouchOutside(false);
        }
        inputSnDialog.show();
    }

    /**
     * True only for 1 to 9 digits with nothing else, so "12345" is true, while "1234567890" and
     * "12A" are false.
     */
    private boolean isPureNumber(String result){
        final Pattern pattern = Pattern.compile("^[0-9]{1,9}$");
        Matcher matcher = pattern.matcher(result);
        if (matcher.matches()) {
            Log.d("DemoLog", "only number");
            return true;
        }
        return false;
    }

    private final int CODE_SELECT_IMAGE = 1001;
    /**
     * Decodes only the first picked image, on a new thread. A successful decode is posted back to
     * the UI thread before handleResult runs. An empty result and a decode failure both show the
     * same toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_SELECT_IMAGE && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                DecodeImageCallback callback = new DecodeImageCallback() {
                    @Override
                    public void decodeSucceed(Result result) {
                        if (result == null || TextUtils.isEmpty(result.getText())) {
                            JMToast.show(getResources().getString(R.string.not_reg_from_album));
                        } else {
                            mQrCodeFinderView.post(new Runnable() {
                                @Override
                                public void run() {
                                    handleResult(result.getText());
                                }
                            });
                        }
                    }

                    @Override
                    public void decodeFail(int type, String reason) {
                        JMToast.show(getResources().getString(R.string.not_reg_from_album));
                    }
                };
                DecodeImageThread thread = new DecodeImageThread(selectList.get(0).getPath(), callback);
                new Thread(thread).start();
            }
        }
    }

    /**
     * Code 21 is broadcast after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent("scan_result");
        intent.putExtra("code", 21);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only FastFindDeviceRes bodies are handled, by showing the device list; a null entity or body
     * does nothing.
     */
    @Override
    public void getResSuccess(BaseResponseEntity entity) {
        if(entity != null && entity.bodyEntity != null){
            if(entity.bodyEntity instanceof FastFindDeviceRes){
                FastFindDeviceRes res = (FastFindDeviceRes) entity.bodyEntity;
                showFastFindDevicesList(res);
            }
        }
    }

    @Override
    public void getResError(int code) {

    }

    /**
     * The device dialog is built once and then refreshed with the new list, title and message.
     */
    private void showFastFindDevicesList(FastFindDeviceRes res){
        if(deviceListDialog == null){
            deviceListDialog = new RecyclerViewDialog(this, res.list, res.title, res.message);
        }else{
            deviceListDialog.updateList(res.list, res.title, res.message);
        }
        deviceListDialog.show();
    }

    /**
     * The list is replaced, not appended. Values are taken in HashMap iteration order, which has
     * no set order, and the map keys are dropped. A null map leaves the list empty.
     */
    @Override
    public void getFaultTypeSuccess(HashMap<String, String> map) {
        faultTypeList.clear();
        if (map != null) {
            for (String str : map.keySet()) {
                faultTypeList.add(map.get(str));
            }
        }
    }

    /**
     * With tips, a dialog lets the user cancel, which resumes scanning, or continue, which returns
     * the code. Without tips, the code is returned at once. In both return paths the broadcast is
     * code 0 with from "scan", followed by postResult. A null map does nothing.
     */
    @Override
    public void getDeviceRecycleTipSuccess(String text, HashMap<String, String> map) {
        if(map != null){
            String tips = map.get("tips");
            if(!TextUtils.isEmpty(tips)){
                DialogHelper.showAlertDialog(this, "提示", tips, "取消", "继续",
                        dialog -> restartPreview(),
                        dialog -> {
                            Intent intent = new Intent("scan_result");
                            intent.putExtra("code", 0);
                            intent.putExtra("from", "scan");
                            intent.putExtra("result", text);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                            postResult(text,"scan");
                        });
            }else{
                Intent intent = new Intent("scan_result");
                intent.putExtra("code", 0);
                intent.putExtra("from", "scan");
                intent.putExtra("result", text);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                postResult(text,"scan");
            }
        }
    }

    /**
     * True only for support_upload_image "1" in any case with a non-empty path. For example, "1"
     * with "" is false.
     */
    private boolean isScanAndUploadPic(){
        return "1".equalsIgnoreCase(support_upload_image) && !TextUtils.isEmpty(path);
    }

    /**
     * imgUploadUtil and progressBar are created only in upload mode. Every use of them elsewhere
     * is reached only when isScanAndUploadPic is true.
     */
    private void initAssetInventory(){
        if(isScanAndUploadPic()){
            imgUploadUtil = new ImgUploadUtil(path);
            imgUploadUtil.uploadCallback = uploading -> {
                showUploadByStatus(uploading);
            };
            progressBar = findViewById(R.id.loading);
        }
    }

    /**
     * Runs on the UI thread, because upload status may arrive from another thread. The button text
     * "识别中..." doubles as the in-progress marker checked by done and addCodeList. When an upload
     * ends while isAutoClick is set, done is clicked.
     */
    private void showUploadByStatus(boolean uploading){
        runOnUiThread(() -> {
            if(uploading){
                progressBar.setVisibility(View.VISIBLE);
                doneBtn.setText("识别中...");
            }else{
                progressBar.setVisibility(View.GONE);
                doneBtn.setText("完成");
                if (isAutoClick) {
                    doneBtn.callOnClick();
                }
            }
        });
    }

}
