/*
 * Comment counts returned after posting a comment. The two-argument constructor sets both counts
 * at once, and the empty one leaves them at 0.
 */
package com.garrarix.baselib.entity;

/**
 * 添加评论后该拜访记录最新的评论数与未读评论数。
 */
public class CommentResponse extends BaseRsp {
    public int comment_num;
    public int unread_num;

    public CommentResponse() {
    }

    public CommentResponse(int comment_num, int unread_num) {
        this.comment_num = comment_num;
        this.unread_num = unread_num;
    }
}
