/*
 * Starts a route plan by building an amapuri route URI from the origin and the destination. The
 * URI is sent as a view intent to the package from getPackageName() only.
 */
package com.garrarix.baselib.navigation;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garrarix.baselib.R;
import com.garrarix.baselib.tools.SingleContainer;

public class GaodeMapNavigate  extends BaseNavigate {


    public GaodeMapNavigate(String lat, String lng, String name) {
        super(lat, lng, name);
    }


    public GaodeMapNavigate(String slat, String slon, String sname,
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
                // The origin fragment begins with & so that it follows the empty sid value
                // directly. It is included only when the name, latitude and longitude are all
                // present.
                originStr = "&slat=" + slat + "&slon=" + slon + "&sname=" + sname;//出发地
            }
            String t = "0";//=0：驾车（默认） =1：公交 =2：步行 =3：骑行 =4：火车 =5：长途客车
            String dev = "0";

            StringBuffer stringBuffer  = new StringBuffer (
                    "amapuri://route/plan/?sid=")
                    .append(originStr)
                    .append("&dlat=")
                    .append(lat)
                    .append("&dlon=")
                    .append(lng)
                    .append("&dname=")
                    .append(name)
                    .append("&dev=")
                    .append(dev)
                    .append("&t=")
                    .append(t)
                    .append("&style=")
                    .append(0);

            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri
                    .parse(stringBuffer.toString()));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(getPackageName());
            // The new-task flag is needed because the start comes from the application context. If
            // the app is missing, or any other exception occurs, the method returns false.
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
        return SingleContainer.getApplicationContext().getString(R.string.nav_gaode);
    }

    @NonNull
    @Override
    public String getPackageName() {
        return "com.autonavi.minimap";
    }
}
