package com.garrarix.baselib;

/**
 * 标记接口：实现它的页面可以被同一路由的新地址替换（复用当前页面而不是再打开一个）。
 */
public interface ICanReplaceUrl {
}
