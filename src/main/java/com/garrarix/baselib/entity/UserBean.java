/*
 * A user from person search, with a local selection flag that starts false and changes only
 * through setCheck.
 */
package com.garrarix.baselib.entity;

/**
 * 人员搜索/选择结果中的一个用户。isCheck 是客户端的选中状态，不由接口下发。
 */
public class UserBean extends BaseRsp {

    public String uuid;
    public String name;
    /**
     * 岗位名称
     */
    public String job_name;
    /**
     * 所属部门
     */
    public String department;

    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
