/*
 * Wraps one displayable error message; toString shows the message quoted, for logging.
 */
package com.garrarix.baselib.entity;

/**
 * 请求失败时交给 INetworkListener.onError 的错误信息，errorMsg 为可直接展示的文案（可能为空串）。
 */
public class ErrorResponseEntity {

    public String errorMsg;

    public ErrorResponseEntity(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // A null message prints as null inside the quotes.
        return "ErrorResponseEntity{errorMsg='" + errorMsg + "'}";
    }
}
