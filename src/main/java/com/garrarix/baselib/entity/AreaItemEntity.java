/*
 * Models one node of a selection tree: each node has a value, label and code, child nodes of the
 * same type, a link back to its parent, a level number, and selected and top-level flags. Children
 * and parent are set through separate setters and nothing here links them, so code that builds the
 * tree must keep both directions consistent.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class AreaItemEntity extends BaseRsp {

    // 单品分类
    private String value;
    private String label;

    // 品牌等级的code
    private String code;

    // 品牌列表
    private List<AreaItemEntity> children;

    /**
     * Has no initializer, so every node starts unselected until setSelect is called.
     */
    private boolean isSelect;
    // 是否是最顶级
    private boolean isTopItem;
    private AreaItemEntity parent;
    // 那层级 0 1 2
    private int itemLevel;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<AreaItemEntity> getChildren() {
        return children;
    }

    public void setChildren(List<AreaItemEntity> children) {
        this.children = children;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isTopItem() {
        return isTopItem;
    }

    public void setTopItem(boolean topItem) {
        isTopItem = topItem;
    }

    public AreaItemEntity getParent() {
        return parent;
    }

    public void setParent(AreaItemEntity parent) {
        this.parent = parent;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }
}
