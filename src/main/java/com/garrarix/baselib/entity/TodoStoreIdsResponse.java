/*
 * Response listing store uuids and selectable grids, with a max grid count, a page size, and a
 * CommonDialogBean for a prompt.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class TodoStoreIdsResponse extends BaseRsp {

    /**
     * action_content : {"title":"提示","remark":"超出最大网点数量150，请调整筛选范围","left_button":{"button_title":"取消","action":1},"right_button":{"button_title":"去筛选","action":{"type":"scheme","value":"BZModule://my_location?page=filter&crid=1064"}}}
     * grids : [{"show_name":"北京市","id":"1064"},{"show_name":"上海市","id":"2197"},{"show_name":"武汉市","id":"3425"},{"show_name":"西安市","id":"4284"},{"show_name":"广州市","id":"6357"},{"show_name":"成都市","id":"7524"},{"show_name":"杭州市","id":"8988"},{"show_name":"南昌市","id":"11682"},{"show_name":"张家港市","id":"17101"}]
     * max_grid_cnt : 150
     * page_size : 5000
     */

    public CommonDialogBean action_content;
    /**
     * The sample gives 150 for max_grid_cnt and 5000 for page_size.
     */
    public int max_grid_cnt;
    public int page_size;
    public List<String> store_uuid_list;
    public List<Grids> grids;


    public static class Grids{
        public String show_name;
        public long id;
        /**
         * Local selection flag, false by default; id is declared long, though the sample sends it
         * as a quoted string.
         */
        public boolean isSelect = false;//用于区分选中状态
    }

}
