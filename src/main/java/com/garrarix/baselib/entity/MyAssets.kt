/*
 * Groups a text, a scheme string and a mutable list of MineAssetEntity items.
 */
package com.garrarix.baselib.entity

import java.util.ArrayList

class MyAssets(
    val text: String,
    val scheme: String,
    val list: ArrayList<MineAssetEntity>
)
