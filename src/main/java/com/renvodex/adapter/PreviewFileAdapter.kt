/*
 * Supplies ViewPager pages from a list of URL strings, inflating one item view per position and
 * adding it to the container, and removing it again on destroy. Each page is either a PDF panel
 * whose button routes its URL to a PDF page, or an image shown from a drawable resource or loaded
 * through Glide with a cookie header and, optionally, a watermark. The watermark field is shared
 * by all pages: when it starts null, the first finished image load fills it from preferences.
 * Drag-to-exit events from image pages are forwarded to mCallBack.
 */
package com.renvodex.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.RelativeLayout
import com.renvodex.R
import com.renvodex.view.PreviewView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garrarix.baselib.ext.StringToInt
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.DeviceUtil
import com.garrarix.baselib.tools.SharedPreferencesHelper
import com.garrarix.baselib.view.SimpleCornerTextView
import com.wingsofts.dragphotoview.DragPhotoView

/**
 * A null mDataList gives zero pages; a null watermark means it is read later from preferences, and
 * an empty one means images are shown unmarked.
 */
class PreviewFileAdapter(private val mContext: Context, private val mDataList: List<String>?, private var watermark: String?) : PagerAdapter() {

    var mCallBack : Callback? = null

    /**
     * instantiateItem returns the page view itself as the item key, so an identity check is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (view === obj)
    }

    override fun getCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = View.inflate(mContext, R.layout.view_file_vp_item, null)
        // Without a list the URL is empty and falls through to the image branch.
        var mUrl = mDataList?.get(position) ?: ""
        // MimeTypeMap drops a query string, so a URL like a.pdf?x=1 matches here even though
        // endsWith fails.
        if (MimeTypeMap.getFileExtensionFromUrl(mUrl) == "pdf" || mUrl.endsWith(".pdf")) {
            itemView.findViewById<PreviewView>(R.id.img_view).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.pdf_container).visibility = View.VISIBLE
            itemView.findViewById<SimpleCornerTextView>(R.id.open_pdf_tv).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var bundle = Bundle()
                    bundle.putString("url",mUrl)
                    // The routed page receives the URL under the key url.
                    JMRouter.create("dortaren://page/pdfView").addExtras(bundle).open(mContext)
                }

            })
        } else {
            itemView.findViewById<PreviewView>(R.id.img_view).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.pdf_container).visibility = View.GONE
            val imagePrefix = "renvodex://localImgPath"
            if(mUrl.contains(imagePrefix)){
                mUrl = mUrl.replace(imagePrefix, "")
                Log.i("demonLog", "本地图片路径：$mUrl")
            }
            val glideUrl = GlideUrl(mUrl, object : Headers {
                // The header map is built when Glide requests the image, so it carries the sid and
                // uid current at load time.
                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    headers.put("Cookie", "sid=" + DeviceUtil.getSsid() + ";uid=" + DeviceUtil.getUid())
                    return headers
                }
            })
            // a positive value is used as a drawable resource id
            val sIntRes = StringToInt(glideUrl.toStringUrl())
            if(sIntRes > 0){
                try{
                    itemView.findViewById<PreviewView>(R.id.img_view).setImageResource(sIntRes)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }else{
                Glide.with(mContext).asBitmap().load(glideUrl).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (watermark == null) {
                            // Stored in the field, so later pages skip this lookup; if the stored
                            // value is empty, later pages take the unmarked branch.
                            this@PreviewFileAdapter.watermark = SharedPreferencesHelper.getInstance().get("react-native", "watermark", "") as String
                            val bitmap = itemView.findViewById<PreviewView>(R.id.img_view).createWaterMaskBitmap(resource,
                                watermark?:"")
                            itemView.findViewById<PreviewView>(R.id.img_view).setImageBitmap(bitmap)
                        } else {
                            // An explicitly empty watermark shows the bitmap unchanged.
                            if (watermark?.isEmpty() == true) {
                                itemView.findViewById<PreviewView>(R.id.img_view).setImageBitmap(resource)
                            } else {
                                val bitmap = itemView.findViewById<PreviewView>(R.id.img_view).createWaterMaskBitmap(resource,
                                    watermark?:"")
                                itemView.findViewById<PreviewView>(R.id.img_view).setImageBitmap(bitmap)
                            }
                        }
                    }
                })
            }
            // Only image pages get this listener; PDF pages never report exits.
            itemView.findViewById<PreviewView>(R.id.img_view).setOnExitListener(object : DragPhotoView.OnExitListener {
                override fun onExit(view: DragPhotoView?, translateX: Float, translateY: Float, w: Float, h: Float) {
                    mCallBack?.onExit(view, translateX, translateY, w, h)
                }

            })
        }
        // The view is added before it is returned because destroyItem removes this same object
        // from the container.
        container.addView(itemView)
        return itemView
    }


    /**
     * Implemented by the owner of mCallBack to receive the drag-exit position and size of an image
     * page.
     */
    interface Callback{
        fun onExit(view: DragPhotoView?, translateX: Float, translateY: Float, w: Float, h: Float)
    }
}
