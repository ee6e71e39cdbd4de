/*
 * Plain holder of a type, a text and an int imgRes value.
 */
package com.garrarix.baselib.entity;

public class GridDialogBean {

    public String type;
    public String text;
    public int imgRes;

}
