/*
 * Opens a route to the destination by building a baidumap direction URI. The URI is started as a
 * view intent limited to the package from getPackageName().
 */
package com.garrarix.baselib.navigation;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garrarix.baselib.R;
import com.garrarix.baselib.tools.SingleContainer;

public class BaiduMapNavigate extends BaseNavigate {


    public BaiduMapNavigate(String lat, String lng, String name) {
        super(lat, lng, name);
    }


    public BaiduMapNavigate(String slat, String slon, String sname,
                            String lng, String lat, String name) {
        super(slat, slon, sname, lng, lat, name);
    }




    // 导航
    @Override
    public boolean navigate() {
        try {
            String originStr = "";
            // The origin is added only when its name, latitude and longitude are all non-empty.
            // Otherwise the URI carries only the destination.
            if (!TextUtils.isEmpty(sname)
                    && !TextUtils.isEmpty(slat)
                    && !TextUtils.isEmpty(slon)) {
                originStr = "origin=name:" + sname + "|latlng:" + slat + "," + slon + "&";
            }
            StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?")
                    .append(originStr)
                    .append("destination=")
                    .append("name:" + name)
                    .append("|latlng:" + lat + "," + lng)
                    .append("&coord_type=gcj02");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            intent.setPackage(getPackageName());
            // The new-task flag is required because the activity is started from the application
            // context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SingleContainer.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    @NonNull
    public String getAppName() {
        return SingleContainer.getApplicationContext().getString(R.string.nav_baidu);
    }

    @NonNull
    @Override
    public String getPackageName() {
        return "com.baidu.BaiduMap";
    }
}
