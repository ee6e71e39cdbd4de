/*
 * Factory function that builds a new DataUnionHelper each time it is called.
 */
package com.syvinia.fragment

import com.syvinia.adpter.DataUnionHelper

object AreaDataUnionHelperProvider : () -> DataUnionHelper {
    override fun invoke(): DataUnionHelper {
        return DataUnionHelper()
    }
}
