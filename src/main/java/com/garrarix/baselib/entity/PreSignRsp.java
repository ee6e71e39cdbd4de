/*
 * Holds a resource location split into scheme, host, port, path and query strings.
 */
package com.garrarix.baselib.entity;

/**
 * 预签名资源 返回参数
 */
public class PreSignRsp extends BaseRsp {
    public String scheme;
    public String host;
    public String port;
    public String path;
    public String query;
}
