/*
 * Carries a period string and two month counts from a response.
 */
package com.garrarix.baselib.entity;

public class AchievementConfigBean extends BaseRsp {
    public String period;
    public int shortcut_month;
    public int more_month;
}
