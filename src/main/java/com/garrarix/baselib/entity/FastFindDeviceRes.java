/*
 * Response with a title, a message and a list of entries, each pairing an sn and a location with a
 * list of buttons.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class FastFindDeviceRes extends BaseRsp {

    public String title;
    public String message;
    public List<ListBean> list;

    public static class ListBean {
        public String sn;
        public String location;
        public List<CommonDialogBean.BtnsBean> buttons;

    }
}
