/*
 * Opens DebugToolsActivity when the device is shaken. init() fetches the sensor service and the
 * accelerometer, then builds a JdShakeDetector whose callback launches the activity unless it is
 * already the top activity of a running task. init() must run before registerListener(). Both
 * registerListener() and unregisterListener() check the lateinit fields and quietly do nothing if
 * init() has not set them.
 */
package com.garrarix.baselib

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager

class ShakeManager(private val mContext: Context) {
    private lateinit var sensorManager: SensorManager
    private lateinit var accelerometer: Sensor
    private lateinit var shakeDetector: JdShakeDetector
    fun init() {
        sensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null on devices without an accelerometer; the field then stays
        // unset and registerListener does nothing.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { accelerometer = it }
        shakeDetector = JdShakeDetector(object : JdShakeDetector.OnShakeListener {
            override fun onShake() {
                showDebugDialog()
            }
        })
    }

    /**
     * If the activity is already showing, the method returns early, so repeated shakes do not
     * stack more copies of it.
     */
    private fun showDebugDialog() {
        if (isActivityRunning(mContext, DebugToolsActivity::class.java)) {
            return
        }
        val intent = Intent(mContext, DebugToolsActivity::class.java)
        // mContext may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity from a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(intent)
    }

    fun registerListener() {
        // Only register once init() has set up every component
        if (this::sensorManager.isInitialized && this::shakeDetector.isInitialized && this::accelerometer.isInitialized) {
            sensorManager.registerListener(
                shakeDetector, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    fun unregisterListener() {
        // The accelerometer is not checked here, so the detector is still unregistered on devices
        // where no accelerometer was found.
        if (this::sensorManager.isInitialized && this::shakeDetector.isInitialized) {
            sensorManager.unregisterListener(shakeDetector)
        }
    }

    private fun isActivityRunning(context: Context, activity: Class<*>): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every task the system will report, and each task's top activity
        // class name is compared with the target.
        val taskInfo = activityManager.getRunningTasks(Int.MAX_VALUE)
        for (info in taskInfo) {
            // checkNotNull throws IllegalStateException if a reported task has no top activity.
            val componentInfo: ComponentName = checkNotNull(info.topActivity)
            if (componentInfo.className == activity.name) {
                return true
            }
        }
        return false
    }
}
