/*
 * Describes a device list: rows with name, status tags, network and battery text, a detail link,
 * an online flag, a serial and buttons, plus a jump URL and a show-more flag.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;
import java.util.List;

public class StoreListDeviceInfoListResp extends BaseRsp {

    public List<ListBean> list;
    public String jump_url;
    /**
     * Boxed, as is is_online, so it can be null; unboxing it in a condition then throws
     * NullPointerException.
     */
    public Boolean is_show_more;

    public static class ListBean {
        public String device_name;
        public ArrayList<DeviceStatusTag> tags;
        public String network_status_text;
        public List<ButtonsBean> buttons;
        public String battery_num_text;
        public String device_detail_url;
        public Boolean is_online;
        public String sn;

        public static class ButtonsBean {
            public String jump_url;
            public String text;
        }
    }
}
