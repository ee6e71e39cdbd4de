/*
 * Pairs a display name with an Android View, both set once through the constructor.
 */
package com.garrarix.baselib.entity;

import android.view.View;

public class TableViewsEntity {
    public String name;
    public View view;

    public TableViewsEntity(String name, View view) {
        this.name = name;
        this.view = view;
    }
}
