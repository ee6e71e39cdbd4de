/*
 * Mutable holder pairing a page's entry url, default empty, with optional JSON event parameters,
 * default null.
 */
package com.garrarix.baselib.statistics;

import org.json.JSONObject;

public class SAStatisticEntity {

    /**
     * h5页进入时的url
     */
    public String url = "";

    /**
     * 该页面产生的事件统计时带上的参数
     */
    public JSONObject param_entity = null;

}
