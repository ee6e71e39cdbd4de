/*
 * Request whose parameters are a caller-filled string map, which toMap flattens into one map with
 * the base parameters.
 */
package com.garrarix.baselib.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlainParamsRequest extends BaseRequest {


    public Map<String, String> requestParams = new HashMap<>();

    @Override
    public Map<String, String> toMap() {
        Map<String, String> multiMap = new HashMap<>();
        addBaseMsgRequestParam(multiMap, this.getClass());
        if (requestParams != null) {
            for (String key : requestParams.keySet()) {
                String value = requestParams.get(key);
                // Skips null and empty values, so {"page":"1","name":""} adds only page. A
                // non-empty value replaces any base entry with the same key, because the base
                // parameters go in first.
                if (!TextUtils.isEmpty(value)) {
                    multiMap.put(key, value);
                }
            }
        }
        // Only a false isTokenIntercept adds an entry, the string "false"; when it is true, no key
        // is written.
        if(!isTokenIntercept){
            multiMap.put("isTokenIntercept", String.valueOf(false));
        }
        return multiMap;
    }
}
