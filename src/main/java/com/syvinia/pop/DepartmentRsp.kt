/*
 * Response wrapping the top department list and an is_last_department flag.
 */
package com.syvinia.pop

import com.garrarix.baselib.entity.BaseRsp

data class DepartmentRsp(
    val list: java.util.ArrayList<DepartmentBean>,
    val is_last_department: Boolean
) : BaseRsp()
