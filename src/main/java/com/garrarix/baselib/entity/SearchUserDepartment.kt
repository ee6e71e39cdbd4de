/*
 * Department search result; is_last_department is its only Boolean, and equality compares all six
 * fields.
 */
package com.garrarix.baselib.entity

data class SearchUserDepartment(
    val job_name: String,//岗位名称
    val department_label: String,
    val department_path: String,
    val department_val: String,
    val is_last_department: Boolean,
    val title: String//标题
) : BaseRsp()
