/*
 * Gson fills content from either the content or the subTitle JSON key.
 */
package com.garrarix.baselib.entity

import com.google.gson.annotations.SerializedName

data class ItemBean (
   val  title:String,
   @SerializedName(value = "content",alternate = ["subTitle"])
   val  content:String,
):BaseRsp()
