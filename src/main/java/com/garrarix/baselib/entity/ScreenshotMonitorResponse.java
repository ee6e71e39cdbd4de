/*
 * Declares no fields of its own; everything it holds comes from BaseRsp.
 */
package com.garrarix.baselib.entity;

public class ScreenshotMonitorResponse extends BaseRsp {
}
