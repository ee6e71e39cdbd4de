package com.garrarix.baselib.entity;

/**
 * 只有methods的公参，不需要其它参数的简单请求类。
 *
 */
public class SimpleRequest extends BaseRequest {
}
