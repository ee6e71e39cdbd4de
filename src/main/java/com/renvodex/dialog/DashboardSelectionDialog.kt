/*
 * Copies one selection's value into the field of a region selection that its type string names.
 */
package com.renvodex.dialog

import com.garrarix.baselib.entity.DashboardSelectionResp

class DashboardSelectionDialog {
    companion object {
        fun putSelectionValue(selectionResult: DashboardSelectionResp.RegionSelection, selection: DashboardSelectionResp.SelectionBean) {
            // Matching is exact and case-sensitive. Any other type, including null, matches no
            // branch and leaves selectionResult unchanged.
            when (selection.type) {
                "province" -> {
                    selectionResult.province = selection.value
                }
                "city" -> {
                    selectionResult.city = selection.value
                }
                "city_manager" -> {
                    selectionResult.city_manager = selection.value
                }
                "region" -> {
                    selectionResult.region = selection.value
                }
            }
        }
    }
}
