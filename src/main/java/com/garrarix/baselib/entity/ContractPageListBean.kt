/*
 * Pairs one page of contract entries with its paging data, extending BaseRsp.
 */
package com.garrarix.baselib.entity

data class ContractPageListBean(
    val list: ArrayList<ContractBean>,
    val page: PageBean
): BaseRsp()
