/*
 * Workspace layout response: left and right icon lists plus content sections. Each
 * WorkSpaceContent arrives as rows in list. formatGridData pads short rows to four items with
 * isEmptyObj placeholders and flattens them into workBenchlist.
 */
package com.garrarix.baselib.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkSpaceResponse extends BaseRsp{
    //桌面左上
    public ArrayList<WorkSpaceIcon> left;
    //桌面右上
    public ArrayList<WorkSpaceIcon> right;
    //四合一
    public ArrayList<WorkSpaceContent> content;

    //左右图标
    public static class WorkSpaceIcon implements Serializable{
        public String icon;
        public String type;
        public String url;
    }

    //四合一内容
    public static class WorkSpaceContent {

        public ArrayList<ArrayList<WorkSpaceContentItem>> list;

        public ArrayList<WorkSpaceContentItem> workBenchlist = new ArrayList<>();
        public String type;
        public String title;

        //格式化四合一数据：每行补空项至4个后合并到workBenchlist
        public void formatGridData() {
            // list must be set before the call. Its rows are changed in place, and each call
            // appends to workBenchlist again.
            int itemNum = 0;
            for (ArrayList<WorkSpaceContentItem> childList : list) {
                if (childList == null) {
                    continue;
                }

                // A row of 3 gives itemNum 1, so one placeholder is added and 4 items are
                // appended. A row of 5 gives -1, so the loop is skipped and all 5 items are
                // appended.
                itemNum = 4 - childList.size();
                for (int i = 0; i < itemNum; i++) {
                    WorkSpaceContentItem checkObject = new WorkSpaceContentItem();
                    checkObject.isEmptyObj = true;
                    childList.add(checkObject);
                }

                workBenchlist.addAll(childList);
            }
        }
    }

    public static class WorkSpaceContentItem implements Serializable{
        public String icon;
        public String type;
        public String url;
        public String name;
        public String notice;
        public String mask_icon;
        public String mask_url;
        public String code;
        public boolean isEmptyObj;
    }

}
