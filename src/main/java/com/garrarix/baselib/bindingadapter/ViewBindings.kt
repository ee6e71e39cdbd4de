/*
 * Data-binding adapters: "din" switches a TextView to a DIN font from assets, and "imgUrl" loads
 * an image URL through load.
 */
package com.garrarix.baselib.bindingadapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.garrarix.baselib.load

@BindingAdapter("din")
fun TextView.setDinFont(setDin: Boolean) {
    // false leaves the typeface unchanged, and true reads the font file from assets on each
    // binding.
    if (setDin) typeface = Typeface.createFromAsset(context.assets, "fonts/DINCondensedBold.ttf")
}

@BindingAdapter("imgUrl")
fun ImageView.setImgUrl(imageUrl: String) {
    load(imageUrl)
}
