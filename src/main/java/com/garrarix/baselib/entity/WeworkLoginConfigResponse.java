/*
 * Response with corp and agent ids and a schema link string.
 */
package com.garrarix.baselib.entity;

public class WeworkLoginConfigResponse extends BaseRsp {

    /**
     * schema : JDX://aaa
     */

    public String corp_id;
    public String agent_id;
    public String schema;
}
