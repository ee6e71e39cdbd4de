/*
 * Has the same fields as MapStoreSidebarListReq plus a task_type int. The constructor sets
 * batch_id, is_process and task_type and sets methods to "get", leaving store_sign, maintain_num
 * and store_id null.
 */
package com.garrarix.baselib.entity;

public class MapStoreSidebarListTypeReq extends BaseRequest {

    public String batch_id;
    public String is_process;

    public int  task_type;


    public String store_sign;
    public String maintain_num;

    public String store_id;

    public MapStoreSidebarListTypeReq(String batch_id, String is_process,int  task_type) {
        this.batch_id = batch_id;
        this.is_process = is_process;
        this.task_type = task_type;
        this.methods="get";
    }


}
