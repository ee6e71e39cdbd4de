/*
 * IOException with a message, so an interceptor can throw it through OkHttp's chain, which
 * declares only IOException.
 */
package com.garrarix.baselib.network;

import java.io.IOException;

/**
 * 拦截器中的请求异常，message为异常信息
 */
public class ErrorResponseException extends IOException {

    public ErrorResponseException(String message) {
        super(message);
    }
}
