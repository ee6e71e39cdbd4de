/*
 * Holds a status and platform pair, set through the two-argument constructor or otherwise left
 * null.
 */
package com.garrarix.baselib.entity;

public class JSShareResult {
    public String status;
    public String platform;

    public JSShareResult(String status, String platform) {
        this.status = status;
        this.platform = platform;
    }

    public JSShareResult() {
    }
}
