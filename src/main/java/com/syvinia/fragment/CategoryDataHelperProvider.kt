/*
 * Factory function that creates a new CategoryDataHelper on every call.
 */
package com.syvinia.fragment

import com.syvinia.adpter.CategoryDataHelper

object CategoryDataHelperProvider : () -> CategoryDataHelper {
    override fun invoke(): CategoryDataHelper {

        return CategoryDataHelper()
    }

}
