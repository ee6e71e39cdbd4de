/*
 * One saved search word; the empty constructor lets a JSON parser create entries from the stored
 * array.
 */
package com.garrarix.baselib.entity.msg;

/**
 * 一条搜索历史，key 为搜索词；以 JSON 数组形式存在本地。
 */
public class HistoryTag {
    public String key;

    public HistoryTag() {
    }

    public HistoryTag(String key) {
        this.key = key;
    }
}
