/*
 * Base for request objects: subclasses declare public fields, and toMap turns them into string
 * parameters by reflection. The base fields set the HTTP method (post unless a subclass changes
 * it), token interception, URL replacement and toast handling; those marked JSONField(serialize =
 * false) are skipped when fastjson serializes the request.
 */
package com.garrarix.baselib.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求基类
 */
public class BaseRequest {
    /**
     * get请求方式
     */
    public static final String HTTP_METHODS_GET = "get";
    /**
     * post请求方式
     */
    public static final String HTTP_METHODS_POST = "post";
    /**
     * 是否token拦截
     */
    public boolean isTokenIntercept = true;
    /**
     * 把之前的ac_token传递过去
     */
    @JSONField(serialize = false)
    public String ac_token;

    /**
     * 默认post请求方式
     */
    @JSONField(serialize = false)
    public String methods = HTTP_METHODS_POST;
    /**
     * 是否启用替换url功能
     */
    @JSONField(serialize = false)
    public boolean replaceUrl = false;

    /**
     * 是否处理异常情况 显示toast
     */
    @JSONField(serialize = false)
    public boolean showToast = true;


    /**
     * 刷新ac_token
     */
    public void refreshAccessToken() {

    }

    /**
     * Adds fields of a direct BaseMsgRequest superclass first, then the runtime class's own
     * declared fields, which overwrite equal keys; for a subclass, fields of other superclasses,
     * BaseRequest's flags included, are left out. Nulls and empty strings are dropped. A
     * ClaimRequest with id 5 gives {id=5}, plus isTokenIntercept=false only when that flag is
     * false.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap();
        Class reflectClass = this.getClass();
        addBaseMsgRequestParam(map,reflectClass);
        for (Field field:reflectClass.getDeclaredFields()) {
            field.setAccessible(true);
            String key = field.getName();
            Object o = null;
            // An unreadable field leaves o null and is skipped instead of failing the whole map.
            try {
                o = field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (o!=null&&!TextUtils.isEmpty(o.toString()))
                map.put(key , o.toString());
        }
        //token拦截参数放在最后
        if (!isTokenIntercept)
            map.put("isTokenIntercept", String.valueOf(false));
        return map ;
    }

    /**
     * Looks one level up only, matching any superclass whose qualified name contains
     * BaseMsgRequest.
     */
    void addBaseMsgRequestParam(Map<String,String> map,Class reflectClass){
        Class beanClass= reflectClass.getSuperclass();
        if (beanClass!=null&&!TextUtils.isEmpty(beanClass.getName())&&beanClass.getName().contains("BaseMsgRequest")){
            for (Field field:beanClass.getDeclaredFields()) {
                field.setAccessible(true);
                String key = field.getName();
                Object o = null;
                try {
                    o = field.get(this);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (o!=null&&!TextUtils.isEmpty(o.toString()))
                    map.put(key , o.toString());
            }
        }
    }

}
