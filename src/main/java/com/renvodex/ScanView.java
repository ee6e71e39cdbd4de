/*
 * Callbacks through which a scan screen's presenter hands back results: a whole response on
 * success, an int code on failure, fault reasons as a code-to-text map, and a recycle tip for the
 * scanned text.
 */
package com.renvodex;

import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.mvp.BaseView;

import java.util.HashMap;

/**
 * Screen side of the scanner: ScanPresenter reports its lookups here.
 */
public interface ScanView extends BaseView {

    /**
     * Starts decoding camera frames again after a lookup that did not close the screen.
     */
    void restartPreview();

    void getResSuccess(BaseResponseEntity entity);

    /**
     * Only a numeric code arrives here, with no message text.
     */
    void getResError(int code);

    /**
     * Fault reasons offered when an agent repairs a device, keyed by the server's fault code.
     */
    void getFaultTypeSuccess(HashMap<String, String> map);

    /**
     * Recycle tip for the scanned text; the map holds "tips", empty when there is nothing to warn.
     */
    void getDeviceRecycleTipSuccess(String text, HashMap<String, String> map);
}
