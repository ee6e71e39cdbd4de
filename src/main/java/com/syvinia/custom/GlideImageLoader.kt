/*
 * Lets the banner load each item, whether a url or a resource id, with Glide into the given
 * ImageView.
 */
package com.syvinia.custom

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * 轮播图图片加载：地址或资源 id 都交给 Glide
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
