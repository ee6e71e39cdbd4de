/*
 * Kotlin extensions on ImageView that start a Glide load for any path type and place the result
 * into the view. The plain, corner and listener variants all build the request through load.
 * cornerImg supplies the rounded-corner options, and the last two helpers clear Glide's caches.
 */
package com.garrarix.baselib.tools

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.garrarix.baselib.R
import com.luck.picture.lib.tools.ScreenUtils

/**
 * Only context picks the Glide request manager, which ties the request to that context's
 * lifecycle.
 */
private fun <T> load(view: ImageView,context: Context, path: T): RequestBuilder<Drawable> {
    val requestManager = Glide.with(context)
    return requestManager.load(path)
}

/**
 * The receiver must be non-null, since this!! throws otherwise.
 */
fun <T> ImageView?.intoImage(context: Context, path: T?) {
    load(this!!, context, path)?.into(this)
}

fun <T> ImageView?.intoCornerImage(context: Context, path: T?,size:Float) {
    load(this!!, context, path)?.apply(cornerImg(context,size))?.into(this)
}

/**
 * Center-crops first, then rounds the corners. The error drawable is also the placeholder, and
 * both source and decoded data are disk-cached.
 */
fun cornerImg(context: Context?,size:Float): RequestOptions {
    val transformation = CornerTransform(context, ScreenUtils.dip2px(context, size))
    //四个角都绘制圆角
    transformation.setExceptCorner(false, false, false, false)
    val options = RequestOptions()
        .transforms(CenterCrop(), transformation)
        .placeholder(R.drawable.icon_store_error)
        .error(R.drawable.icon_store_error)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
    return options
}

/**
 * A null listener loads just as intoImage does.
 */
fun <T> ImageView.intoImageWithListener(context: Context, path: T?, requstlistener: RequestListener<Drawable>?) {
    load(this, context, path)?.listener(requstlistener)?.into(this)
}

fun ImageView.clearMemaryCache(context: Context) {
    Glide.get(context).clearMemory()
}

/**
 * Glide requires clearDiskCache to run off the main thread.
 */
fun ImageView.clearDiskCache(context: Context) {
    Glide.get(context).clearDiskCache()
}
