/*
 * The calls presenters can make on a screen: show or hide progress and obtain a Context.
 */
package com.garrarix.baselib.mvp;

import android.content.Context;

public interface BaseView {
    //加载中
    void showProgressDialog();

    void dismissProgressDialog();

    Context getContext();
}
