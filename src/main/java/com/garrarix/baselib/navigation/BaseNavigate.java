/*
 * Holds an optional origin and a destination as strings, and gives map-app subclasses shared
 * install checks and app-store redirection. Subclasses provide the package name, the display name
 * and navigate(). Both hasInstalled() and doInstallMap() rely on getPackageName(), so its value
 * decides which package is checked and which store page opens.
 */
package com.garrarix.baselib.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garrarix.baselib.tools.DeviceUtil;
import com.garrarix.baselib.tools.SingleContainer;

/**
 * 地图导航基础工具类
 */
public abstract class BaseNavigate {

    protected String slat; // 自己的位置纬度
    protected String slon; // 自己的位置经度
    protected String sname;  // 自己的位置名

    protected String lat; // 目的地纬度
    protected String lng; // 目的地经度
    protected String name;// 目的地名字


    public BaseNavigate(String lat, String lng, String name) {
        this.lat = lat; // 目的地纬度
        this.lng = lng; // 目的地经度
        this.name = name;// 目的地名字
    }


    /**
     * Unlike the three-argument form, this constructor takes the destination longitude before the
     * latitude, and callers must pass them in that order.
     */
    public BaseNavigate(String slat, String slon, String sname,
                        String lng, String lat, String name) {
        this.slat = slat; // 自己的位置纬度
        this.slon = slon; // 自己的位置经度
        this.sname = sname;  // 自己的位置名

        this.lat = lat; // 目的地纬度
        this.lng = lng; // 目的地经度
        this.name = name;// 目的地名字
    }




    /**
     * 通过PackageManager判断地图是否安装
     * @return 是否安装地图
     */
    @SuppressWarnings("all")
    protected boolean isInstallByread(String packageName) {
        // A null or empty package name counts as not installed, and the package manager is not
        // asked.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Installed is judged by whether the package manager knows the package; the manifest
        // declares the map apps under <queries> so that it may see them.
        try {
            SingleContainer.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 如果返回为true，表明已安装地图应用
     * @return 是否已安装地图
     */
    public boolean hasInstalled() {
        // 通过PackageManager判断地图是否安装
        String packageName = getPackageName();
        boolean hasInstalled = isInstallByread(packageName);
        return hasInstalled;
    }


    /**
     * 安装地图应用(跳转到应用商店)
     */
    public void doInstallMap(@NonNull Context context) {
        // When DeviceUtil.isSamsung is set, the vendor store is opened through an explicit
        // component. All other devices get a generic market URI that any installed store may
        // handle.
        if (DeviceUtil.isSamsung) {
            gotoSamsungMarket(context, getPackageName());
        } else {
            gotoMarket(context, getPackageName());
        }
    }


    /**
     * 跳转到应用商店
     */
    @SuppressWarnings("all")
    static void gotoMarket(@NonNull Context context, String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 市场应用不存在
            e.printStackTrace();
        }
    }


    /**
     * 三星手机跳转到应用商店
     */
    static void gotoSamsungMarket(@NonNull Context context, String packageName) {
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
        Intent intent = new Intent();
        // The explicit class name targets one specific store activity. If that activity is absent,
        // ActivityNotFoundException is caught and nothing opens.
        intent.setClassName("com.sec.android.app.samsungapps",
                "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 市场应用不存在
            e.printStackTrace();
        }
    }

    @NonNull
    public abstract String getAppName();


    @NonNull
    public abstract String getPackageName();


    /**
     * 执行导航
     */
    public abstract boolean navigate();


}
