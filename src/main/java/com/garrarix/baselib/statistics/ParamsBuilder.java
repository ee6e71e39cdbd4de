/*
 * Collects optional event parameters as string pairs under fixed key names, together with the
 * event name given to create. Each setter writes to the shared map only when its value is neither
 * null nor empty, and returns the same builder so calls can be chained. Calling a setter twice
 * with non-empty values keeps the later value, while an empty or null value leaves any earlier
 * entry in place.
 */
package com.garrarix.baselib.statistics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>描述：</b>Builder<br/>
 * <p>
 * card_type  卡片类型  值为： delivery/system/trip/logistics/address/order
 * remind_id  卡片唯一标识ID
 * material_id  元素唯一标识ID
 * material_name  元素名称
 * material_link  元素对应路径
 * material_page  元素目的页面
 * material_position  元素所处卡片位置
 * material_order  元素所处卡片顺序
 */
public final class ParamsBuilder {
    /**
     * Holds only keys whose values passed the emptiness check, so absent keys mean the value was
     * never set or was null or empty.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * Stored as given by create; nothing here validates it.
     */
    String event;

    /**
     * Package-private, so code outside this package must go through create.
     */
    ParamsBuilder(String event) {
        this.event = event;
    }

    public static ParamsBuilder create(String event) {
        return new ParamsBuilder(event);
    }

    /**
     * 卡片类型
     * delivery/system/trip/logistics/address/order
     */
    public ParamsBuilder cardType(String card_type) {
        // TextUtils.isEmpty treats null and "" alike, so neither adds a key nor clears one that is
        // already set.
        if (!TextUtils.isEmpty(card_type)) {
            map.put("card_type", card_type);
        }
        return this;
    }

    /**
     * 元素唯一标识ID
     */
    public ParamsBuilder materialId(String material_id) {
        if (!TextUtils.isEmpty(material_id)) {
            map.put("material_id", material_id);
        }
        return this;
    }

    /**
     * 元素名称
     */
    public ParamsBuilder materialName(String material_name) {
        if (!TextUtils.isEmpty(material_name)) {
            map.put("material_name", material_name);
        }
        return this;
    }

    /**
     * 元素路径
     */
    public ParamsBuilder materialLink(String material_link) {
        if (!TextUtils.isEmpty(material_link)) {
            map.put("material_link", material_link);
        }
        return this;
    }

    /**
     * 元素页面
     */
    public ParamsBuilder materialPage(String material_page) {
        if (!TextUtils.isEmpty(material_page)) {
            map.put("material_page", material_page);
        }
        return this;
    }

    /**
     * 元素所处卡片位置
     */
    public ParamsBuilder materialPosition(String material_position) {
        if (!TextUtils.isEmpty(material_position)) {
            map.put("material_position", material_position);
        }
        return this;
    }

    /**
     * 元素所处卡片顺序
     */
    public ParamsBuilder materialOrder(String material_order) {
        if (!TextUtils.isEmpty(material_order)) {
            map.put("material_order", material_order);
        }
        return this;
    }


    /**
     * 卡片唯一标识ID
     */
    public ParamsBuilder remindId(String remind_id) {
        if (!TextUtils.isEmpty(remind_id)) {
            map.put("remind_id", remind_id);
        }
        return this;
    }

    /**
     * 通用参数
     */
    public ParamsBuilder params(String eventParams) {
        // The whole string is stored unparsed under the single key "params"; it is not split into
        // separate entries.
        if (!TextUtils.isEmpty(eventParams)) {
            map.put("params", eventParams);
        }
        return this;
    }


}
