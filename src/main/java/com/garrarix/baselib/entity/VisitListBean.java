/*
 * One row of the visit list. getVisitCountStr builds the cumulative count label from visit_count.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;

/**
 * 拜访列表中的一条拜访记录。comment_num/unread_num 在添加评论或查看详情后由客户端更新。
 */
public class VisitListBean {
    public String visit_id;
    /**
     * 拜访对象是门店（true）还是商户（false）
     */
    public boolean is_store;
    /**
     * 拜访对象名称
     */
    public String visit_obj_name;
    /**
     * 门店等级图标
     */
    public String store_level;
    public String create_time;
    /**
     * 对该对象的累计拜访次数
     */
    public int visit_count;
    public String visit_user;
    public String visit_note;
    public ArrayList<VisitTag> tags;
    /**
     * These two fields share their names with the fields in CommentResponse, so those values can
     * be copied straight in after a comment.
     */
    public int comment_num;
    public int unread_num;
    public String detail_url;

    public boolean is_store() {
        return is_store;
    }

    /**
     * 累计拜访次数文案，如 "累计拜访3次"
     */
    public String getVisitCountStr() {
        // A missing count is 0, which gives "累计拜访0次".
        return "累计拜访" + visit_count + "次";
    }
}
