/*
 * Declares one no-argument method that returns a String to be used as statistics information.
 */
package com.garrarix.baselib.statistics;

public interface ISensorInfo {

    /**
     * 根据对应业务规则返回统计需要的信息
     */
    String isReturn();


}
