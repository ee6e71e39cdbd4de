/*
 * Response wrapping one WarningInfo that holds a title, a url and an integer count.
 */
package com.garrarix.baselib.entity;

public class WarningResponse extends BaseRsp{

    public WarningInfo warningInfo;

    public static class WarningInfo {
        public String title;
        public String url;
        public int count;
    }
}
