/*
 * Holds a team entry's id, editable title and optional department list.
 */
package com.syvinia.adpter

import com.garrarix.baselib.entity.StoreUserDepartmentResp

data class TeamItem(val id: Int, var text: String, val list: List<StoreUserDepartmentResp.ListBean>? = null)
