/*
 * Request whose JSON body is a caller-filled JSONObject. getContent merges the base parameters
 * into it, overwriting same-named keys, and returns the JSON text.
 */
package com.garrarix.baselib.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JSONObjectRequest extends BaseRequest {
    public JSONObject requestParams = new JSONObject();

    public String getContent() {
        Map<String, String> multiMap = new HashMap<>();
        addBaseMsgRequestParam(multiMap, this.getClass());
        requestParams.putAll(multiMap);
        return requestParams.toJSONString();
    }

}
