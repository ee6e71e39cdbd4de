/*
 * Provides Anko DSL builders for a TextureMapView and a ProgressView, plus small view helpers.
 * registerLifecycle ties a map view's lifecycle to one activity through application-wide
 * callbacks. Other helpers toggle or hide the soft keyboard, estimate how far a RecyclerView has
 * scrolled, and animate a view's vertical translation.
 */
package com.renvodex.locationselect

import android.animation.ObjectAnimator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewManager
import android.view.inputmethod.InputMethodManager

import com.amap.api.maps.TextureMapView

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.inputMethodManager

fun ViewManager.mapView(init:(TextureMapView.() -> Unit) = {}):TextureMapView{
    return ankoView({TextureMapView(it)},theme = 0,init = init)
}

fun ViewManager.progressView(init:(ProgressView.() -> Unit) = {}):ProgressView{
    return ankoView({ProgressView(it)},theme = 0,init = init)
}

/**
 * Calls onCreate right away, so it belongs in the activity's own onCreate. After that, only events
 * from currentActivity are forwarded. On destroy, the callback unregisters itself, so it does not
 * outlive the activity.
 */
fun TextureMapView.registerLifecycle(currentActivity: Activity, savedInstanceState: Bundle?){
    onCreate(savedInstanceState)
    currentActivity.application.registerActivityLifecycleCallbacks(object :Application.ActivityLifecycleCallbacks{
        override fun onActivityPaused(activity: Activity?) {
            if(activity == currentActivity){
                onPause()
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            if(activity == currentActivity){
                onResume()
            }
        }

        override fun onActivityStarted(activity: Activity?) {

        }

        override fun onActivityDestroyed(activity: Activity?) {
            if(activity == currentActivity){
                onDestroy()
                currentActivity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            if(activity == currentActivity){
                onSaveInstanceState(outState)
            }

        }

        override fun onActivityStopped(activity: Activity?) {

        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            if(activity == currentActivity){
            }

        }
    })
}

fun View.showKeyboard(){
    // toggleSoftInput flips the current state, so calling this while the keyboard is shown hides
    // it.
    context.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * Returns whatever hideSoftInputFromWindow reports.
 */
fun View.hideKeyboard() :Boolean = context.inputMethodManager.hideSoftInputFromWindow(windowToken, 0)

/**
 * Estimates the offset by assuming every item is as tall as the first visible one. For example,
 * position 3 with height 100 and top -40 gives 3*100 - (-40) = 340. Without a LinearLayoutManager,
 * i is -1 and the view is null, so the result is -1*0 - 0 = 0.
 */
fun RecyclerView.getScrollYDistance():Int{
    val manager = layoutManager
    val linearLayoutManager :LinearLayoutManager? = if(manager is LinearLayoutManager) manager else null
    val i = linearLayoutManager?.findFirstVisibleItemPosition()?:-1
    val firstView = linearLayoutManager?.findViewByPosition(i)
    return i * (firstView?.height?:0)- (firstView?.top?:0)
}


fun View.animatorTranslationY(start:Float,end:Float,listener: AnimatorListenerAdapter? = null){
    val animatorTranslationY = ObjectAnimator.ofFloat(this, "translationY", start, end)
    animatorTranslationY.apply {
        // Each animation lasts 250 ms.
        duration = 250
        start()
        if(listener != null) addListener(listener)
    }

}
