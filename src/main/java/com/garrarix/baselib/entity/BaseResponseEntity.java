/*
 * Wraps a response envelope whose payload arrives as raw JSON text in data. Callers choose parse
 * or parseArray, directly or through the type switch, to fill bodyEntity or bodysEntity, and each
 * parsed bean then gets its onParse hook. The parsed fields are left out when fastjson serializes
 * the envelope.
 */
package com.garrarix.baselib.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.garrarix.baselib.log.JLog;

import java.util.List;

/**
 * 基础数据
 */
public class BaseResponseEntity<T extends BaseRsp> {

    /**
     * 请求成功的code
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * 解析json的bodyEntity -> 对象
     */
    public static final int TYPE_OBJECT = 0;

    /**
     * 解析json的bodyEntity -> 数组
     */
    public static final int TYPE_ARRAY = 1;

    public String message;
    public String data;
    public String code;
    public String action;
    public String extra;

    //拼接的请求体,即：请求参数
    @JSONField(serialize = false)
    public String baseRequestString;

    @JSONField(serialize = false)
    public T bodyEntity;

    @JSONField(serialize = false)
    public List<T> bodysEntity;

    @JSONField(serialize = false)
    public Object actionEntity;

    /**
     * A type other than TYPE_OBJECT or TYPE_ARRAY does nothing and leaves both parsed fields as
     * they were.
     */
    public void parse(Class<T> clazz, int type) {
        switch (type) {
            case TYPE_OBJECT:
                parse(clazz);
                break;
            case TYPE_ARRAY:
                parseArray(clazz);
                break;
        }
    }


    /**
     * 解析json的bodyEntity -> 对象 主要针对特殊情况下使用自己的解析框架
     *
     * @param clazz
     */
    public void parse(Class<T> clazz) {
        // Empty text, "[]", "{}" or a null class skip parsing, which leaves bodyEntity as it was,
        // null on a fresh instance.
        if (!TextUtils.isEmpty(data) && !"[]".equals(data) && !"{}".equals(data) && clazz != null) {
            try {
                bodyEntity = JSON.parseObject(data, clazz);
                bodyEntity.onParse();
            } catch (Exception e) {
                e.printStackTrace();
                // Only fastjson errors get a retry with Gson; other exceptions, including one
                // thrown by onParse, are only printed. The bare literal true or false is logged
                // instead of parsed, and a Gson failure is not caught here.
                if (e instanceof JSONException) {
                    if (!"true".equals(data) && !"false".equals(data)) {
                        bodyEntity = new Gson().fromJson(data, clazz);
                        bodyEntity.onParse();
                    } else {
                        JLog.i("OkHttp", data);
                    }
                }
            }
        }
    }

    /**
     * 解析json的bodyEntity -> 数组
     *
     * @param clazz
     */
    public void parseArray(Class<T> clazz) {
        if (!TextUtils.isEmpty(data) && !"[]".equals(data) && !"{}".equals(data) && clazz != null) {
            try {
                bodysEntity = JSON.parseArray(data, clazz);
                // If one element's onParse throws, later elements are not hooked, but bodysEntity
                // still holds the whole parsed list.
                if (bodysEntity != null)
                    for (T entity : bodysEntity) {
                        entity.onParse();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public BaseResponseEntity clone() {
        // Copies message, data, action and code and shares the same bodysEntity list; bodyEntity,
        // extra and the other fields stay null.
        BaseResponseEntity t = new BaseResponseEntity();
        t.message = this.message;
        t.data = this.data;
        t.action = this.action;
        t.code = this.code;
        t.bodysEntity = this.bodysEntity;
        return t;
    }

}
