/*
 * Lifecycle callbacks matching a host's, with onCreate taking an Intent rather than a saved
 * Bundle.
 */
package com.garrarix.baselib.mvp;

import android.content.Intent;

/**
 * {@link BaseActivity} {@link BaseFragment}
 * 中周期Presenter的接口
 */
public interface PresenterDelegate {
    void onCreate(Intent savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
