/*
 * Retrofit converter factory that uses fastjson in both directions. A response body is read whole
 * as a string and parsed into the declared return type. A request is sent as UTF-8 JSON: either
 * the ready content of a JSONObjectRequest, or the argument serialized by fastjson.
 */
package com.garrarix.baselib.network;

import com.alibaba.fastjson.JSON;
import com.garrarix.baselib.entity.JSONObjectRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用fastjson转换请求体和返回体
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                try {
                    // The whole body is loaded into memory before parsing. A malformed body throws
                    // fastjson's unchecked exception.
                    return JSON.parseObject(value.string(), type);
                } finally {
                    // Closed in finally, so the connection is released even when parsing fails.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                if (value instanceof JSONObjectRequest) {
                    // The request object's own content is sent as it is, without serialization, so
                    // getContent decides the exact bytes.
                    return RequestBody.create(MEDIA_TYPE, ((JSONObjectRequest) value).getContent());
                }
                return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
