/*
 * Opens a list popup of option buttons when its view is clicked. When an item is picked, that
 * item's map goes to the JavaScript callback cached under "jsbridge/option_button_item_click", and
 * then the popup closes.
 */
package com.renvodex.jsbridge;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.renvodex.view.PopupListWindow;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class OptionButtonClickListener implements View.OnClickListener {

    final SoftReference webViewSoftReference;
    final JSONArray listButtonBeanList;
    final JSBridgeUtil jsBridgeUtil;

    OptionButtonClickListener(JSBridgeUtil jsBridgeUtil, JSONArray listButtonBeanList, SoftReference viewReference) {
        this.jsBridgeUtil = jsBridgeUtil;
        this.listButtonBeanList = listButtonBeanList;
        this.webViewSoftReference = viewReference;
    }

    @Override
    public void onClick(View v) {
        PopupListWindow.show(v, listButtonBeanList, new Function1() {
            @Override
            public Object invoke(Object o) {
                // The picked item arrives as an untyped Object. Its entries are copied into a new
                // HashMap before being sent, with 0 as jsCall's second argument.
                Map map = new HashMap();
                map.putAll((Map) o);

                jsBridgeUtil.jsCall(jsBridgeUtil.callbackCache.get("jsbridge/option_button_item_click"), 0, map, webViewSoftReference);
                PopupListWindow.dismiss();

                // Function1 comes from Kotlin, whose no-value result is Unit.INSTANCE.
                return Unit.INSTANCE;
            }
        });
    }

}
