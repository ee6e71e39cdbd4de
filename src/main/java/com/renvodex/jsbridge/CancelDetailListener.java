/*
 * Handles the reply to a request for a store's cancel-cooperation details. On success it parses
 * the payload into a cases entity and shows a cancel-cooperation popup at the bottom of the web
 * view. The user's confirmation then goes back to JSBridgeUtil with the store id, the web view
 * reference and the original params.
 */
package com.renvodex.jsbridge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity;
import com.garrarix.baselib.network.JDHttpRequest;
import com.syvinia.pop.storedetails.CancelCooperationPop;

import java.lang.ref.SoftReference;
import java.util.Map;

class CancelDetailListener implements JDHttpRequest.INetworkListener {

    final JSBridgeUtil jsBridgeUtil;
    final Context context;
    final String store_id;
    /**
     * Raw SoftReference to the web view. get() returns null once the referent has been cleared,
     * and the value is cast to View to anchor the popup.
     */
    final SoftReference refWebView;
    final Map params;

    CancelDetailListener (JSBridgeUtil jsBridgeUtil, Context context, String store_id, SoftReference refWebView
            , Map params) {
        this.jsBridgeUtil = jsBridgeUtil;
        this.context = context;
        this.store_id = store_id;
        this.refWebView = refWebView;
        this.params = params;
    }

    @Override
    public void onSuccess(BaseResponseEntity response) {
        // response.data is parsed with fastjson straight into StoreCancelDetailCasesEntity, and
        // that entity fills the popup before it is shown.
        StoreCancelDetailCasesEntity detailCasesEntity = JSON.parseObject(response.data, StoreCancelDetailCasesEntity.class);

        CancelCooperationPop cancelCooperationPop = new CancelCooperationPop(context);
        cancelCooperationPop.setData(detailCasesEntity);
        // The popup reports the reason, remark, localUrl and an upload list. The popup instance
        // itself is passed along with the store id, web view reference and params.
        cancelCooperationPop.setCancelCooperationPopListener((reason, remark, localUrl, uploadList) -> {
            jsBridgeUtil.confirmCancelCooperateDialog(store_id, reason, remark, localUrl, refWebView, cancelCooperationPop, params);
        });
        cancelCooperationPop.showAtLocation((View) refWebView.get(), Gravity.BOTTOM,0,0);
    }

    @Override
    public void onError(int code, ErrorResponseEntity errorEntity) {

    }
}
