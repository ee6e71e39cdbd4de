/*
 * Maps each property name to a distinct int id from 0 to 8, with _all at 0, as data binding's BR
 * classes do.
 */
package com.garrarix.baselib;

public class BR {
    public static final int _all = 0;
    public static final int imgUrl = 1;
    public static final int countStr = 2;
    public static final int name = 3;
    public static final int textStr = 4;
    public static final int location = 5;
    public static final int title = 6;
    public static final int value = 7;
    public static final int navigationStr = 8;
}
