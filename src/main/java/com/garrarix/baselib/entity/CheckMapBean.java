/*
 * Result of the visit location check, carried in a single flag.
 */
package com.garrarix.baselib.entity;

/**
 * 拜访位置校验结果：isOverDistance 为 0 表示在范围内，1 表示超出距离需提示；其它值（含未返回）按异常处理。
 */
public class CheckMapBean extends BaseRsp {
    /**
     * Starts at -1, so a response that leaves the field out falls into the error case.
     */
    public int isOverDistance = -1;
}
