/*
 * Request whose only constructor sets batch_id and is_process and sets methods to "get".
 * store_sign, maintain_num and store_id stay null until assigned afterwards.
 */
package com.garrarix.baselib.entity;

public class MapStoreSidebarListReq extends BaseRequest {

    public String batch_id;
    public String is_process;


    public String store_sign;
    public String maintain_num;

    public String store_id;




    public MapStoreSidebarListReq(String batch_id, String is_process) {
        this.batch_id = batch_id;
        this.is_process = is_process;
        this.methods="get";
    }


}
