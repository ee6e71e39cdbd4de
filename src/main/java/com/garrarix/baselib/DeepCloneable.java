/*
 * Declares the single method copy, which the deepCopy extensions call.
 */
package com.garrarix.baselib;

/**
 * 可深拷贝的对象：copy() 返回一个与原对象互不影响的新实例（子列表也需逐个拷贝）。
 */
public interface DeepCloneable<T> {

    T copy();
}
