/*
 * Holds three EnvEntityItem groups, other, cn and kr, each with five public String fields.
 */
package com.garrarix.baselib.entity;

public class EnvEntity extends BaseRsp {
    public EnvEntityItem other;
    public EnvEntityItem cn;
    public EnvEntityItem kr;

    public static class EnvEntityItem {
        public String rd;
        public String dev;
        public String ci;
        public String pub;
        public String online;
    }
}
