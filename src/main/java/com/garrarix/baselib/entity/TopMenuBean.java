/*
 * Menu entry with a tag count, a code, a target url, an icon and a name.
 */
package com.garrarix.baselib.entity;

public class TopMenuBean extends BaseRsp {

    public int tag_count;
    public String code;
    public String url;
    public String icon;
    public String name;
}
