package com.garrarix.baselib.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garrarix.baselib.recording.MediaWatermarkUtil;

/**
 * Feeds ActivityStackHelper on create and destroy, counts started activities to detect foreground
 * and background switches, and forwards resumes. Each activity that starts gets the watermark
 * view.
 */
public class DefaultActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private OnTaskSwitchListener mOnTaskSwitchListener;
    private OnActivityStatusListener mOnActivityStatusListener;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStackHelper.add(activity);
    }

    /**
     * Static and shared by every instance. isAppForeground reads it.
     */
    static int startedActivityCount;

    @Override
    public void onActivityStarted(Activity activity) {
        //从后台切回前台
        if (startedActivityCount++ == 0) {
            // The post-increment tests the old value, so only the change from 0 to 1 reports
            // foreground. Switching activities starts the next before stopping the previous, so
            // the count stays above 0.
            if (mOnTaskSwitchListener != null)
                mOnTaskSwitchListener.onTaskSwitchToForeground();
        }

        //显示水印
        MediaWatermarkUtil.showWatermarkView(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mOnActivityStatusListener != null)
            mOnActivityStatusListener.onActivityResumed(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //判断处于后台
        if (--startedActivityCount == 0) {
            // The pre-decrement reports background only when the last started activity stops,
            // going from 1 to 0.
            if (mOnTaskSwitchListener != null)
                mOnTaskSwitchListener.onTaskSwitchToBackground();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStackHelper.pop(activity);
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener onTaskSwitchListener) {
        mOnTaskSwitchListener = onTaskSwitchListener;
    }
    public static boolean isAppForeground() {
        return startedActivityCount > 0;
    }

    /**
     * APP前后台切换监听器
     */
    public interface OnTaskSwitchListener {

        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();

    }

    public void setActivityStatusListener(OnActivityStatusListener onActivityStatusListener) {
        mOnActivityStatusListener = onActivityStatusListener;
    }

    public interface OnActivityStatusListener {

        void onActivityResumed(Activity activity);

    }

}
