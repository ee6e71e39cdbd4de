/*
 * Holds a ranked table response: rankData carries a title list of column headers and a list of
 * rows. Each header has a key, text, an optional tip image and sort state. Each row has department
 * figures, level and expand fields, and a list of cell values. Every field is a mutable var with a
 * default, so anything missing stays null, false, 0 or -1.
 */
package com.garrarix.baselib.entity

import java.util.ArrayList

class VisitRankFormBean: BaseRsp() {

    class RankDataBean {

        class TitleBean : BaseRsp() {

            class TipBean {
                var picUrl: String? = null
            }

            var key: String? = null
            var text: String? = null
            var tip: TipBean? = null
            var isSort = false
            var curSort: String? = null
        }

        class ListBean : BaseRsp() {

            class RowDataBean : BaseRsp() {
                var value: String? = null
                var value1: String? = null
                var value2: String? = null
                var value3: String? = null
            }

            class DepartmentBean : BaseRsp() {
                var user: String? = null
                var value: String? = null
                var sortNum: String? = null
                var bdNum: Int = 0
            }

            var levelLocal: Int = 0
            var levelId: String? = null
            /**
             * Defaults to -1 rather than 0, so an unset value differs from 0.
             */
            var isOpened: Int = -1
            var hasSubLevel: Boolean = false

            var department: DepartmentBean? = null

            var rowData: List<RowDataBean>? = null

            var deptCode: String? = null

            var bgColor: String? = null
        }

        var title: ArrayList<TitleBean>? = null
        var list: List<ListBean>? = null
    }

    var isNotStatData = false
    var isBd  = false
    var rankData: RankDataBean? = null

}
