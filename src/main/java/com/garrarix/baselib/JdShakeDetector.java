/*
 * Turns accelerometer readings into onShake callbacks. onSensorChanged filters events and converts
 * each reading to a magnitude in units of gravity; only readings over the threshold reach onJolt,
 * which holds all the counting state and takes the time as a parameter. onShake is called
 * synchronously from onSensorChanged, on the thread that delivers the sensor events.
 */
package com.garrarix.baselib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度计监听器，在短时间内检测到几次剧烈晃动时回调一次 onShake
 * <p>
 * A reading counts as a jolt when the acceleration is above SHAKE_THRESHOLD_GRAVITY times gravity.
 * SHAKE_COUNT jolts, each at least SHAKE_SLOP_MS after the previous one and all within
 * SHAKE_WINDOW_MS, make a shake; after a shake nothing is reported for SHAKE_COOLDOWN_MS.
 */
public class JdShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final long SHAKE_SLOP_MS = 200;
    private static final long SHAKE_WINDOW_MS = 1500;
    private static final long SHAKE_COOLDOWN_MS = 2000;
    private static final int SHAKE_COUNT = 3;

    private final OnShakeListener mListener;
    private long mFirstJoltTime;
    private long mLastJoltTime;
    private long mLastShakeTime;
    private int mJoltCount;

    public JdShakeDetector(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values.length < 3) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // About 1 while the phone lies still.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        // For example, a reading of (20, 15, 10) m/s² has magnitude about 26.9 m/s², or 2.75 g,
        // and counts as a jolt.
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            onJolt(System.currentTimeMillis());
        }
    }

    void onJolt(long now) {
        // The time fields start at 0, so a now below 2000 is swallowed here; currentTimeMillis
        // values are far past that.
        if (now - mLastShakeTime < SHAKE_COOLDOWN_MS) {
            return;
        }
        // One swing gives several readings in a row; they count once.
        if (now - mLastJoltTime < SHAKE_SLOP_MS) {
            return;
        }
        // A new window starts on the first jolt or when this jolt is over 1500 ms after the window
        // began: jolts at t, t+300 and t+700 make a shake, while jolts at t, t+900 and t+1600
        // restart the window at the third and leave the count at 1.
        if (mJoltCount == 0 || now - mFirstJoltTime > SHAKE_WINDOW_MS) {
            mFirstJoltTime = now;
            mJoltCount = 0;
        }
        mLastJoltTime = now;
        mJoltCount++;
        if (mJoltCount >= SHAKE_COUNT) {
            mJoltCount = 0;
            mLastShakeTime = now;
            if (mListener != null) {
                mListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
