/*
 * Offers route navigation through whichever of three map apps is installed, or sends the user to a
 * store to install one. A chain holds one navigator per app in a fixed order and resolves the
 * display name the user picked to the matching navigator. Each static dialog method builds a chain
 * and lists the installed apps, or all apps when none is installed. The list is shown in a
 * ListDialog whose click handler either navigates or opens the store page for the picked name.
 */
package com.garrarix.baselib.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.dialog.ListDialog;
import com.garrarix.baselib.tools.JMToast;
import com.garrarix.baselib.tools.SingleContainer;

import java.util.ArrayList;
import java.util.List;

public class NavigateChain {

    @NonNull
    List<BaseNavigate> mMap = new ArrayList<>();

    @Nullable
    Boolean needInstall = null;


    /**
     * 用目的地信息创建一个链式地图
     * @param lat 目的地 纬度
     * @param lng 目的地 经度
     * @param name 目的地 地点名
     */
    public NavigateChain(String lat, String lng, String name) {
        mMap.add(new BaiduMapNavigate(lat, lng, name));
        mMap.add(new GaodeMapNavigate(lat, lng, name));
        mMap.add(new TencentNavigate(lat, lng, name));
    }

    /**
     * 用出发地以及目的地信息创建一个链式地图
     * @param slat 出发地 纬度
     * @param slon 出发地 经度
     * @param sname 出发地 地点名
     * @param lat 目的地 纬度
     * @param lng 目的地 经度
     * @param name 目的地 地点名
     */
    public NavigateChain(String slat, String slon, String sname,
                         String lat, String lng, String name) {
        // The destination longitude is passed before the latitude, to match the six-argument
        // BaseNavigate constructor.
        mMap.add(new BaiduMapNavigate(slat, slon, sname, lng, lat, name));
        mMap.add(new GaodeMapNavigate(slat, slon, sname, lng, lat, name));
        mMap.add(new TencentNavigate(slat, slon, sname, lng, lat, name));
    }


    /**
     * Searches only installed maps, comparing display names while ignoring case, and navigates
     * with the first match. It returns true as soon as a match is found, whatever navigate()
     * itself returns. It returns false for a null or empty name, or when no installed map matches.
     */
    public boolean doNavigateByAppName(String appName) {
        boolean doNavc = false;
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        for (BaseNavigate basemap : mMap) {
            if (basemap.hasInstalled()) {
                if (basemap.getAppName().equalsIgnoreCase(appName)) {
                    basemap.navigate();
                    doNavc = true;
                    break;
                }
            }
        }
        return doNavc;
    }


    /**
     * Mirrors doNavigateByAppName but considers only maps that are not installed. The first one
     * whose display name matches, ignoring case, opens its store page.
     */
    public boolean doInstallMapByAppName(String appName, @NonNull Context context) {
        boolean doInstall = false;
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        for (BaseNavigate basemap : mMap) {
            if (!basemap.hasInstalled()) {
                if (basemap.getAppName().equalsIgnoreCase(appName)) {
                    basemap.doInstallMap(context);
                    doInstall = true;
                    break;
                }
            }
        }
        return doInstall;
    }


    @NonNull
    public List<String> getAllMap() {
        List<String> list = new ArrayList<>();
        for (BaseNavigate basemap:mMap) {
            list.add(basemap.getAppName());
        }
        return list;
    }


    /**
     * True only when none of the three apps is installed. The answer is cached, so a chain keeps
     * one mode for its whole life. As a result the dialog list, its title and its click handler
     * stay consistent even if an app is installed while the dialog is open.
     */
    public boolean needInstallMap() {
        if (needInstall != null) {
            return needInstall;
        }
        needInstall = getInstalledMap().isEmpty();
        return needInstall;
    }


    @NonNull
    public List<String> getInstalledMap() {
        List<String> list = new ArrayList<>();
        for (BaseNavigate basemap : mMap) {
            if (basemap.hasInstalled()) {
                list.add(basemap.getAppName());
            }
        }
        return list;
    }


    public static void showNavDlg(String lat, String lng, String name, Activity c) {
        // Passes a null title, so the dialog falls back to the default title.
        showNavDlg(lat, lng, name, c, null);
    }


    public static void showNavDlg(String lat, String lng, @Nullable Activity c, String title) {
        showNavDlg(lat, lng, null, c, title);
    }

    public static void showNavDlg(String lat, String lng, String name, @Nullable Activity c, String dlgTitle) {
        final NavigateChain chain = new NavigateChain(lat, lng, name);
        final List<String> listString;
        // For example, with only the second and third apps installed, the list holds those two
        // names. A click at position 1 then resolves to the third app's name and navigates with
        // it.
        if (chain.needInstallMap()) {
            listString =  chain.getAllMap();
        } else {
            listString =  chain.getInstalledMap();
        }

        // needInstallMap() is called again here but answers from the cached value, so the title
        // matches the list chosen above.
        String defTitle = SingleContainer.getApplicationContext().getString(chain.needInstallMap() ? R.string.nav_select_map_to_install : R.string.nav_select_map);
        String title = TextUtils.isEmpty(dlgTitle) ? defTitle : dlgTitle;

        final ListDialog dlg = new ListDialog(c, listString, title, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id, Dialog d) {
                // listString is the same list the dialog shows, so the clicked position indexes it
                // directly.
                String appName = listString.get(position);
                if (chain.needInstallMap()) {
                    chain.doInstallMapByAppName(appName, c);
                } else {
                    boolean success = chain.doNavigateByAppName(appName);
                    if (!success) {
                        // Shown when no installed map matches the picked name.
                        JMToast.show(SingleContainer.getApplicationContext().getString(R.string.nav_to_install_map));
                    }
                }
            }
        });
        dlg.setCancelable(true);
        dlg.show();
    }


    // 开始导航
    public static void showNavDlg(String slat, String slon, String sname,
                                  String lat, String lng, String name,
                                  @Nullable Activity c, String dlgTitle) {
        // Follows the same flow as the five-argument overload, but the chain also carries the
        // origin, so each app receives a start point.
        final NavigateChain chain = new NavigateChain(slat, slon, sname, lat, lng, name);
        final List<String> listString;
        if (chain.needInstallMap()) {
            listString =  chain.getAllMap();
        } else {
            listString =  chain.getInstalledMap();
        }

        String defTitle = SingleContainer.getApplicationContext().getString(
                chain.needInstallMap() ? R.string.nav_select_map_to_install : R.string.nav_select_map);
        String title = TextUtils.isEmpty(dlgTitle) ? defTitle : dlgTitle;
        final ListDialog dlg = new ListDialog(c, listString, title, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog d) {
                String appName = listString.get(position);
                if (chain.needInstallMap()) {
                    chain.doInstallMapByAppName(appName, c);
                } else {
                    boolean success = chain.doNavigateByAppName(appName);
                    if (!success) {
                        JMToast.show(SingleContainer.getApplicationContext().getString(R.string.nav_to_install_map));
                    }
                }

            }
        });
        dlg.setCancelable(true);
        dlg.show();
    }




    // 开始导航
    public static void showNavDlgByContext(String lat, String lng, String name, Context c, String dlgTitle) {
        // Follows the same flow, but with any Context instead of an Activity. That context builds
        // the dialog and, in install mode, launches the store intent.
        final NavigateChain chain = new NavigateChain(lat, lng, name);
        final List<String> listString;
        if (chain.needInstallMap()) {
            listString =  chain.getAllMap();
        } else {
            listString =  chain.getInstalledMap();
        }

        String defTitle = SingleContainer.getApplicationContext().getString(
                chain.needInstallMap() ? R.string.nav_select_map_to_install : R.string.nav_select_map);
        String title = TextUtils.isEmpty(dlgTitle) ? defTitle : dlgTitle;

        final ListDialog dlg = new ListDialog(c, listString, title, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog d) {
                String appName = listString.get(position);
                if (chain.needInstallMap()) {
                    chain.doInstallMapByAppName(appName, c);
                } else {
                    boolean success = chain.doNavigateByAppName(appName);
                    if (!success) {
                        JMToast.show(SingleContainer.getApplicationContext().getString(R.string.nav_to_install_map));
                    }
                }

            }
        });
        dlg.setCancelable(true);
        dlg.show();
    }

}
