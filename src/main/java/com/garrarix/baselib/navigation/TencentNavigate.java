/*
 * Opens a driving route by assembling a qqmap routeplan URI. The URI is started as a view intent
 * limited to the package from getPackageName().
 */
package com.garrarix.baselib.navigation;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garrarix.baselib.R;
import com.garrarix.baselib.tools.SingleContainer;

public class TencentNavigate extends BaseNavigate {


    public TencentNavigate(String lat, String lng, String name) {
        super(lat, lng, name);
    }


    public TencentNavigate(String slat, String slon, String sname,
                            String lng, String lat, String name) {
        super(slat, slon, sname, lng, lat, name);
    }




    // 导航
    @Override
    public boolean navigate() {
        try {
            String originStr = "";
            if (!TextUtils.isEmpty(sname)
                    && !TextUtils.isEmpty(slat)
                    && !TextUtils.isEmpty(slon)) {
                // The given origin is used only when its name, latitude and longitude are all
                // non-empty.
                originStr = "&from=" + sname + "&fromcoord=" + slat + "," + slon ;//出发地
            } else {
                // Otherwise a fixed from label with coordinates 0,0 is sent, so the origin
                // parameters are always present in the URI.
                originStr = "&from=我的位置&fromcoord=0,0" ;
            }


            StringBuffer stringBuffer  = new StringBuffer (
                    "qqmap://map/routeplan?type=drive")
                    .append(originStr)
                    .append("&to="+name)
                    .append("&tocoord="+lat+","+lng)
                    .append("&policy=1&referer=myapp");

            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri
                    .parse(stringBuffer.toString()));
            intent.setPackage(getPackageName());
            // The new-task flag is needed because the activity is launched from the application
            // context. Any exception makes the method return false.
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
        return SingleContainer.getApplicationContext().getString(R.string.nav_tencent);
    }

    @NonNull
    @Override
    public String getPackageName() {
        return "com.tencent.map";
    }
}
