// Stand-in for the Pgyer SDK's com.pgyer.pgyersdk.callback.CheckoutCallBack.
package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

public interface CheckoutCallBack {
    void onNewVersionExist(CheckSoftModel model);

    void onNonentityVersionExist(String error);

    void onFail(String error);
}
