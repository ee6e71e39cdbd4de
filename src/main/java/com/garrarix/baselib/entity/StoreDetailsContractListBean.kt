/*
 * Response data: an is_have_auth flag and a nullable ContractBean list, extending BaseRsp.
 */
package com.garrarix.baselib.entity

import java.util.ArrayList

data class StoreDetailsContractListBean(
        val is_have_auth: Boolean,
        val list: ArrayList<ContractBean>?
) : BaseRsp()
