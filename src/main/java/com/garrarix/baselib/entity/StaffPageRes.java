/*
 * Holds a page title, a right-side description and one button with text, action and color.
 */
package com.garrarix.baselib.entity;

public class StaffPageRes extends BaseRsp {
    public String title;
    public String right_description;
    public ButtonBean button;

    public static class ButtonBean {
        public String text;
        public String action;
        public String color;
    }
}
