/*
 * Declares one callback that receives a float alpha for a title.
 */
package com.garrarix.baselib.mvp.module;

public interface IUpdateToolbarTextAlpha {
    void setTitleAlpha(float alpha);
}
