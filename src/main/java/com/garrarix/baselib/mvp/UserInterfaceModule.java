/*
 * Implements BaseView with a Context and a single progress dialog. The dialog is built once in the
 * constructor with the progress_dialog style and made non-cancelable, so the back key cannot close
 * it. Show and dismiss both reuse that same dialog through SafeDialogHandle.
 */
package com.garrarix.baselib.mvp;

import android.content.Context;

import com.garrarix.baselib.R;
import com.garrarix.baselib.tools.SafeDialogHandle;
import com.garrarix.baselib.view.JDProgressDialog;

public class UserInterfaceModule implements BaseView {
    Context mContext;
    JDProgressDialog mProgressDialog;

    public UserInterfaceModule(Context context) {
        this.mContext = context;
        mProgressDialog = new JDProgressDialog(context, R.style.progress_dialog);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void showProgressDialog() {
        SafeDialogHandle.safeShowDialog(mProgressDialog);
    }

    @Override
    public void dismissProgressDialog() {
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }

    @Override
    public Context getContext() {
        return mContext;
    }



}
