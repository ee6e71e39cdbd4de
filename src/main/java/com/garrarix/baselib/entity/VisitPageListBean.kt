/*
 * Pairs one page of visit records with its paging details in a BaseRsp response.
 */
package com.garrarix.baselib.entity

import java.util.ArrayList

data class VisitPageListBean(val list:ArrayList<VisitListBean>,val page:PageBean) : BaseRsp(){
}
