/*
 * Base presenter that binds to its view through a weak reference and receives the host's lifecycle
 * calls. attachView stores the reference, getView dereferences it and getContext derives from
 * getView, so all three give null until a view is attached or after it is collected. Subclasses
 * override only the lifecycle hooks they need.
 */
package com.garrarix.baselib.mvp;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Base of every presenter. The screen that owns it ({@link BaseActivity}, {@link BaseFragment}
 * or {@link BaseMvpView}) attaches itself through {@link #attachView} and then relays its
 * lifecycle through the {@link PresenterDelegate} callbacks, which do nothing here.
 * <p>
 * The view is held weakly, so a request that finishes after the screen is gone does not keep
 * it alive; getView() then returns null.
 */
public class BasePresenter<V extends BaseView> implements PresenterDelegate {

    private WeakReference<V> mViewRef;

    public BasePresenter() {
    }

    /**
     * Binds this presenter to its view; a later call replaces the earlier view.
     */
    public void attachView(V view) {
        // Passing null detaches, and getView returns null afterwards.
        mViewRef = view == null ? null : new WeakReference<>(view);
    }

    /**
     * The attached view, or null before attachView or after the view was collected.
     */
    public V getView() {
        // Check the result on every use, because the view can be collected between two calls.
        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * The context of the attached view, or null when no view is attached.
     */
    public Context getContext() {
        V view = getView();
        // After the view is collected, this gives null rather than a stale context.
        return view == null ? null : view.getContext();
    }

    @Override
    public void onCreate(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
