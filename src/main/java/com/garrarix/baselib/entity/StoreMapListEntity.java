/*
 * Describes one store's map point: coordinates as primitives (0.0 until set), icon, profit level,
 * task flag, level and id.
 */
package com.garrarix.baselib.entity;

public class StoreMapListEntity extends BaseRsp {
    public double longitude;
    public double latitude;
    public String store_classify_icon;
    public String gross_profit_level;
    public boolean has_task;
    public String store_level;
    public String store_id;
}
