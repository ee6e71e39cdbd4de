/*
 * Flat record of one user: ids, name, status, is_main, job, business line, label and department,
 * all as strings.
 */
package com.garrarix.baselib.entity

class RelationUser(
    val id: String,
    val uuid: String,
    val name: String,
    val status: String,
    val is_main: String,
    val job_code: String,
    val job_name: String,
    val business_line: String,
    val label: String,
    val department: String
) : BaseRsp()
