/*
 * Describes a dialog with a title, details text and a list of buttons. Each button has an action,
 * label, color and scheme, and can hold a follow-up dialog of the same type.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class CommonDialogBean {

    /**
     * title :
     * details : 您是否已成功喷灾消杀求购订单的帐？
     * btns : [{"action":"dismiss","value":"仍在处理","color":"red"},{"action":"confirmConsume","value":"完成处理"}]
     */

    public String title;
    public String details;
    public List<BtnsBean> btns;

    public BtnsBean returnLeftBtn() {
        return getButton(0);
    }

    public BtnsBean returnRightBtn() {
        return getButton(1);
    }

    /**
     * Returns null instead of throwing when the list is null or empty or the index is outside
     * 0..size-1; with only one button, returnRightBtn asks for index 1 and gets null.
     */
    public BtnsBean getButton(int index) {
        if (btns == null || btns.isEmpty()) {
            return null;
        }

        if (index < 0 || index >= btns.size()) {
            return null;
        }

        BtnsBean btnsBean = btns.get(index);
        return btnsBean;
    }

    public static class BtnsBean {
        /**
         * action : dismiss
         * value : 仍在处理
         * color : red
         */

        public String action;
        public String value;
        public String color;
        public String scheme;
        public CommonDialogBean dialog;// 显示二次弹窗 字段
    }
}
