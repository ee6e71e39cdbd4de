/*
 * Keeps the user prompted to grant fine location permission and turn on the GPS provider. A
 * receiver for provider-change broadcasts and an activity-resume listener both run the same check.
 * If either requirement is missing and the country entity's force_location is "1", it starts
 * DialogActivity; once both are met, it pops that dialog off the activity stack. init must run
 * before anything else, because mContext is lateinit and every check reads it.
 */
package com.renvodex.manager

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.support.v4.content.PermissionChecker

import com.renvodex.MainApplication
import com.renvodex.view.DialogActivity
import com.garrarix.baselib.manager.ActivityStackHelper
import com.garrarix.baselib.manager.DefaultActivityLifecycle
import com.garrarix.baselib.mvp.BaseActivity
import com.garrarix.baselib.network.ApiClient

class LocationPermissionManager{
    companion object {
        private lateinit var mContext: Context
        private  var receiver: Receiver? = null

        private const val GPS_ACTION = "android.location.PROVIDERS_CHANGED"

        @JvmStatic
        fun init(context: Context){
            mContext = context
            val filter = IntentFilter()
            filter.addAction(GPS_ACTION)
            receiver = Receiver()
            mContext.registerReceiver(receiver, filter)
            MainApplication.getApplication().defaultActivityLifecycle
                    .setActivityStatusListener(mIDispatcher)
        }

        // 监听activity resume
        private val mIDispatcher = object : DefaultActivityLifecycle.OnActivityStatusListener {
            override fun onActivityResumed(activity: Activity) {
                // A resumed BaseActivity triggers the full check, which may open the dialog. A
                // resumed DialogActivity only closes itself once both requirements hold, for
                // example after the user returns from settings.
                if (activity is BaseActivity<*>) {
                    checkLocationPermission()
                } else if (activity is DialogActivity) {
                    val hasPermission = selfPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                    val hasOpenSysLocation = isLocationEnabled()
                    if (hasPermission && hasOpenSysLocation) {
                        ActivityStackHelper.pop(activity)
                    }
                }
            }
        }

        /**
         * 检测是否需要弹出dialog
         */
        fun checkLocationPermission() {
            val hasPermission = selfPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            val hasOpenSysLocation = isLocationEnabled()
            if (hasPermission && hasOpenSysLocation) {
                dismissLocationDialog()
            } else {
                // With no country entity, or a force_location other than "1", nothing is shown,
                // even though permission or GPS is missing.
                val country = ApiClient.countryEntity
                if (country != null && "1" == country.force_location) {
                    showLocationDialog(hasOpenSysLocation)
                }
            }
        }

        /**
         * 销毁dialog
         */
        private fun dismissLocationDialog() {
            // Pops only when the top activity is a DialogActivity, so other screens are never
            // closed here.
            val activity = ActivityStackHelper.top<Activity>()
            if (activity is DialogActivity) {
                ActivityStackHelper.pop(activity)
            }
        }

        /**
         * 弹出提示框
         */
        private fun showLocationDialog(sysPermission: Boolean) {
            val intent = Intent(mContext, DialogActivity::class.java)
            intent.putExtra("sysPermission", sysPermission)
            // mContext may not be an Activity, and starting an activity from a non-Activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }

        internal fun selfPermissionGranted(permission: String): Boolean {
            return PermissionChecker.checkSelfPermission(mContext, permission) == PermissionChecker.PERMISSION_GRANTED
        }

        internal fun isLocationEnabled(): Boolean {
            val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider counts, so location that is enabled through the network
            // provider alone is still reported as off.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        class Receiver : BroadcastReceiver() {

            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent fails this comparison and is ignored.
                if (GPS_ACTION == intent?.action){
                    checkLocationPermission()
                }
            }
        }
    }
}
