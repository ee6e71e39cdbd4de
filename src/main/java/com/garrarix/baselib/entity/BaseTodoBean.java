package com.garrarix.baselib.entity;

/**
 * 待办列表中所有条目的基类，getType() 决定条目的展示样式：0 统计头部，1 工单，2 任务类型，3 门店。
 */
public abstract class BaseTodoBean {

    public abstract int getType();
}
