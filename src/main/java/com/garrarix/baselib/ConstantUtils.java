package com.garrarix.baselib;

/**
 * 全局常量
 */
public class ConstantUtils {

    /**
     * 个推的 clientId；MainApplication 取到后写入，推送绑定/解绑时作为 sdk_reg_id 上报。
     * 未取到时为空串。
     */
    public static String CID = "";
}
