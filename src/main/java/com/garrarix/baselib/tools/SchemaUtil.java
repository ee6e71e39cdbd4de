/*
 * Turns a page scheme string into a statistics entity. The scheme becomes its url and the query
 * parameters are copied into a JSON object. Opaque URIs such as "mailto:x" have no readable query,
 * so they keep only the url.
 */
package com.garrarix.baselib.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.garrarix.baselib.statistics.SAStatisticEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * 页面 scheme 解析
 */
public class SchemaUtil {

    /**
     * 由页面的 scheme 生成统计信息：url 为 scheme 本身（为空时是空串），param_entity 为其查询参数
     * （没有参数时为 null）。
     */
    public static SAStatisticEntity getSAStatisticFromScheme(String scheme) {
        SAStatisticEntity entity = new SAStatisticEntity();
        // An empty scheme returns the new entity without setting url or parameters.
        if (TextUtils.isEmpty(scheme)) {
            return entity;
        }
        entity.url = scheme;
        try {
            Uri uri = Uri.parse(scheme);
            if (uri.isHierarchical()) {
                Set<String> names = uri.getQueryParameterNames();
                if (names != null && !names.isEmpty()) {
                    JSONObject params = new JSONObject();
                    for (String name : names) {
                        String value = uri.getQueryParameter(name);
                        if (!TextUtils.isEmpty(name) && value != null) {
                            params.put(name, value);
                        }
                    }
                    entity.param_entity = params;
                }
            }
        } catch (JSONException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
