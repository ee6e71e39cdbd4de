/*
 * Keeps one process-wide registry of activities, held through weak references so the registry
 * itself does not keep an activity alive. BaseActivity adds itself in onCreate and removes itself
 * in onDestroy, and finishAll finishes every activity still reachable and then empties the list.
 */
package com.garrarix.baselib.mvp;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivitiesManager {

    /**
     * Created eagerly at class load; the package-private constructor leaves this as the only
     * instance for code outside the package.
     */
    static ActivitiesManager sInstance = new ActivitiesManager();

    ActivitiesManager() {
    }

    public static ActivitiesManager getInstance() {
        return sInstance;
    }

    public List<WeakReference<Activity>> mActivity = new ArrayList<>(5);

    /**
     * 将所有的 activity 都添加到这个里面来
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Compared by identity, and a cleared reference yields null and never matches, so
        // addActivity stores each activity at most once.
        for (WeakReference<Activity> a : mActivity) {
            Activity ac = a.get();
            if (ac == activity) {
                return;
            }
        }
        mActivity.add(new WeakReference<>(activity));
    }


    /**
     * 移除该 activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (null == activity) {
            return;
        }
        for (Iterator<WeakReference<Activity>> iterator = mActivity.iterator(); iterator.hasNext();) {
            Activity ac = iterator.next().get();
            // Also prunes references whose activity was already collected, so one call tidies the
            // whole list.
            if (null == ac || ac == activity) {
                iterator.remove();
            }
        }
    }


    /**
     * 结束所有 Activity
     */
    public void finishAll() {
        for (WeakReference<Activity> a : mActivity) {
            Activity ac = a.get();
            if (ac != null) {
                ac.finish();
            }
        }
        mActivity.clear();
    }

    public List<WeakReference<Activity>> getAllActivity() {
        return mActivity;
    }

}
