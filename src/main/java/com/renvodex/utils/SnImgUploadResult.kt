/*
 * Pairs an sn with a picture URL; both are nullable and default to empty.
 */
package com.renvodex.utils

data class SnImgUploadResult(
        val sn: String? = "",
        val pictureUrl: String? = ""
)
