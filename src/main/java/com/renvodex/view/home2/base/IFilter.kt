/*
 * Exposes one accessor that returns a filter's current value of type T.
 */
package com.renvodex.view.home2.base

interface IFilter<T> {

    fun getFilterData(): T
}
