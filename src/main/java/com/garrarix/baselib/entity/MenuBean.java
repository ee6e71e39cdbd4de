/*
 * Response with top menus, top quick menus and titled child menu groups, each group holding a list
 * of TopMenuBean entries.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class MenuBean extends BaseRsp {

    public List<TopMenuBean> top_menus ;
    public List<TopQuickMenuBean> top_quick_menus;
    public List<ChildMenuBean> menus ;

    public static class ChildMenuBean extends BaseRsp {

        public String title;
        public List<TopMenuBean> list;

    }
}
