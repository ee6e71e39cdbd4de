package com.renvodex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garrarix.baselib.ApiUrlString;
import com.garrarix.baselib.UserLocation;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.BaseRsp;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.FastFindDevice;
import com.garrarix.baselib.entity.GetDeviceInfo;
import com.garrarix.baselib.entity.GetDeviceInfoRes;
import com.garrarix.baselib.entity.PlainParamsRequest;
import com.garrarix.baselib.entity.QrScanApiRes;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.GPSUtils;
import com.garrarix.baselib.tools.JMToast;

import java.util.HashMap;

/**
 * Server lookups of the scanner: fault reasons, device recycle tips, the device detail page of a
 * scanned code, a caller-named scan API, and the quick-find list of a store's cabinets.
 */
public class ScanPresenter extends BasePresenter<ScanView> {

    public ScanPresenter() {
    }

    /**
     * 故障类型: the map of fault code to reason shown in the spinner when is_agent_repair is "1".
     */
    public void getFaultType() {
        PlainParamsRequest request = new PlainParamsRequest();
        request.methods = "get";
        JDHttpRequest.request(getContext(), "", request, ApiUrlString.URL_GET_FAULT_TYPE, BaseRsp.class, 0, false,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        if (getView() != null) {
                            getView().getFaultTypeSuccess(parseMap(response));
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity error) {
                        if (getView() != null) {
                            getView().getResError(code);
                        }
                    }
                });
    }

    /**
     * 资产回收提示 for a scanned or typed code; on failure scanning resumes.
     */
    public void getDeviceRecycleTip(String text) {
        PlainParamsRequest request = new PlainParamsRequest();
        request.methods = "get";
        request.requestParams.put("device_code", text);
        JDHttpRequest.request(getContext(), "", request, ApiUrlString.URL_GET_DEVICE_RECYCLE_TIP, BaseRsp.class, 0, true,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        if (getView() != null) {
                            getView().getDeviceRecycleTipSuccess(text, parseMap(response));
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity error) {
                        if (getView() != null) {
                            getView().restartPreview();
                        }
                    }
                });
    }

    /**
     * Device scan (nativePage "1"): a code beginning with "http" is sent as device_url, anything
     * else as device_sn; the device detail page then opens in the web view in place of the scanner.
     */
    public void getSn(String text) {
        GetDeviceInfo request = new GetDeviceInfo();
        if (text.startsWith("http")) {
            request.device_url = text;
        } else {
            request.device_sn = text;
        }
        request.methods = "post";
        JDHttpRequest.request(getContext(), "", request, ApiUrlString.URL_GET_DEVICE_INFO, GetDeviceInfoRes.DeviceInfo.class, 0, true,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        GetDeviceInfoRes.DeviceInfo info = (GetDeviceInfoRes.DeviceInfo) response.bodyEntity;
                        if (info == null || TextUtils.isEmpty(info.device_detail_url)) {
                            JMToast.show("未查询到设备信息");
                            getView().restartPreview();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", info.device_detail_url);
                        JMRouter.create("dortaren://page/webview").addExtras(bundle).open(context);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity error) {
                        if (getView() != null) {
                            getView().getResError(code);
                            getView().restartPreview();
                        }
                    }
                });
    }

    /**
     * Sends the scanned text to the API the page was opened with (app_request_api). The reply's
     * action (toast, jump, dialog) is carried out by JDHttpRequest; a jump replaces the scanner.
     * Scanning resumes once the reply or its dialog is done with.
     *
     * @param action passed on as function_type
     */
    public void requestApi(String text, String action, String apiPath) {
        GetDeviceInfo request = new GetDeviceInfo();
        request.device_code = text;
        if (text.startsWith("http")) {
            request.device_url = text;
        }
        request.function_type = action;
        double longitude = UserLocation.getInstance().getLongitude();
        double latitude = UserLocation.getInstance().getLatitude();
        double[] wgs84 = GPSUtils.gcj02towgs84(longitude, latitude);
        request.longitude = wgs84[0];
        request.latitude = wgs84[1];
        request.gcj_longitude = longitude;
        request.gcj_latitude = latitude;
        request.replaceUrl = true;
        request.methods = "post";
        JDHttpRequest.request(getContext(), "", request, apiPath, QrScanApiRes.class, 0, true,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().getResSuccess(response);
                        if (!"dialog".equals(response.action) && !"jump".equals(response.action)) {
                            getView().restartPreview();
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity error) {
                        if (getView() == null) {
                            return;
                        }
                        getView().getResError(code);
                        // -999: a dialog button jumped elsewhere, the scanner is left as it is.
                        if (code != -999) {
                            getView().restartPreview();
                        }
                    }
                });
    }

    /**
     * 快速查找设备: the cabinets of a store, shown by the view as a list dialog.
     */
    public void requestFastFindDevice(String storeId) {
        FastFindDevice request = new FastFindDevice();
        request.store_id = storeId;
        request.methods = "get";
        JDHttpRequest.request(getContext(), "", request, ApiUrlString.URL_FAST_FIND_DEVICE,
                com.garrarix.baselib.entity.FastFindDeviceRes.class, 0, true,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        if (getView() != null) {
                            getView().getResSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity error) {
                        if (getView() != null) {
                            getView().getResError(code);
                        }
                    }
                });
    }

    /**
     * The response data as a string map; null when there is no data object.
     */
    private static HashMap<String, String> parseMap(BaseResponseEntity response) {
        if (response == null || TextUtils.isEmpty(response.data) || !response.data.trim().startsWith("{")) {
            return null;
        }
        return JSON.parseObject(response.data, new TypeReference<HashMap<String, String>>() {
        });
    }
}
