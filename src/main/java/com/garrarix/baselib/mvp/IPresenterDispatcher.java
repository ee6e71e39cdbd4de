/*
 * Declares how a host hands presenters to a dispatcher and forwards attach and lifecycle events to
 * them; BaseActivity and BaseFragment call these from their own callbacks.
 */
package com.garrarix.baselib.mvp;

import android.content.Intent;

/**
 * Presenter调度器的接口
 *
 * 实现 {@link BaseActivity} {@link BaseFragment}
 * 统一在此进行调度presenter
 */
public interface IPresenterDispatcher {

    void addPresenter(BasePresenter... presenters);

    void dispatchAttachView(BaseView view);

    void dispatchOnCreate(Intent intent);

    void dispatchOnStart();

    void dispatchOnResume();

    void dispatchOnPause();

    void dispatchOnStop();

    void dispatchOnDestroy();

    void dispatchOnActivityResult(int requestCode, int resultCode, Intent data);
}
