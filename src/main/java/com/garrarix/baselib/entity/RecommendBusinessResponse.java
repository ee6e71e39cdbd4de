/*
 * Holds two plain string lists, level and list, alongside what BaseRsp carries.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class RecommendBusinessResponse extends BaseRsp {
    public List<String> level;
    public List<String> list;
}
