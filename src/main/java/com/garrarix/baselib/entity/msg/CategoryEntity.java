/*
 * Two-level business type tree: each entry names a top-level type and lists its second-level
 * names.
 */
package com.garrarix.baselib.entity.msg;

import com.garrarix.baselib.entity.BaseRsp;

import java.util.List;

/**
 * 门店经营类型：name 为一级类型，children 为其二级类型名称。
 */
public class CategoryEntity extends BaseRsp {
    public String name;
    public List<String> children;
}
