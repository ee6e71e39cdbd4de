/*
 * Manages a grid of upload thumbnails that may hold an add tile, an entry whose isNonPicture flag
 * is set. Tapping that tile sends its position to PictureSelectorListener.click. The delete icon
 * removes an entry, reports it through remote and makes sure some add tile remains.
 * addStoreUploads does not redraw. The list is refreshed only by a notify call such as
 * storeUploadAdapternotifyData, which also trims or restores the add tile against maxUploadSize.
 */
package com.syvinia.view.adapter.storedetails

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView

import com.renvodex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrarix.baselib.entity.StoreUploadBean
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.tools.intoCornerImage

class PopStoreUploadAdapter(list: List<StoreUploadBean>?) :
        BaseQuickAdapter<StoreUploadBean, BaseViewHolder>(R.layout.item_store_upload_layout, list) {


    companion object {
        /**
         * Readable from anywhere, but only this class can assign it.
         */
        var KEY_IMAGE = 1001
            private set
    }

    private var pictureSelectorListener : PictureSelectorListener? = null

    /**
     * Target size checked by storeUploadAdapternotifyData.
     */
    var maxUploadSize = 1

    override fun convert(helper: BaseViewHolder?, item: StoreUploadBean?) {
        val iv_delete = helper?.getView<ImageView>(R.id.iv_delete)
        val iv_picture = helper?.getView<ImageView>(R.id.iv_picture)
        val cl_plus = helper?.getView<ConstraintLayout>(R.id.cl_plus)
        iv_picture.intoCornerImage(mContext, item?.img_path, 4f)

        iv_delete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                delete(helper?.layoutPosition)
            }
        })

        // Only the add tile shows its plus overlay; picture entries hide it.
        if (defaultBoolean(item?.isNonPicture)) {
            cl_plus?.visibility = View.VISIBLE
        } else {
            cl_plus?.visibility = View.GONE
        }
        cl_plus?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                pictureSelectorListener?.click(defaultInt(helper?.layoutPosition))
            }
        })

    }

    fun setPictureSelector(pictureSelectorListener: PictureSelectorListener?){
        this.pictureSelectorListener = pictureSelectorListener
    }


    fun delete(position: Int?) {
        mData.removeAt(defaultInt(position))
        pictureSelectorListener?.remote(defaultInt(position))
        // If no isNonPicture entry is left after the removal, a new StoreUploadBean is appended,
        // built with the current size.
        var newCardLocation = false
        mData.forEach {
            if (defaultBoolean(it?.isNonPicture)) {
                newCardLocation = true
            }
        }
        if (!newCardLocation) {
            mData.add(StoreUploadBean("", mData.size, true))
        }
        notifyDataSetChanged()
    }

    /**
     * 添加图片
     *
     */
    fun addStoreUploads(t: StoreUploadBean?) {
        mData.add(t)
        val iterator = mData.iterator()
        while (iterator.hasNext()){
            val next = iterator.next()
            // Drops every isNonPicture entry while the list holds more than one item. Removal
            // stops once only one item remains, because the size is checked for each entry.
            if (!(mData.size <= 1 || !defaultBoolean(next?.isNonPicture))) {
                iterator.remove()
            }
        }
    }

    fun storeUploadAdapternotifyData() {

        var isExist = false
        mData.forEach {
            if (defaultBoolean(it?.isNonPicture)) {
                isExist = true
            }
        }

        if (isExist) {
            // With an add tile present and the size equal to maxUploadSize, the last entry is
            // removed: max 3 and [pic, pic, tile] leave [pic, pic].
            if (maxUploadSize == mData.size) {
                mData.removeAt(mData.size - 1)
            }
        } else {
            if (maxUploadSize != mData.size) {
                // With no add tile and the size below or above the maximum, one is appended: max 3
                // and [pic] give [pic, new].
                mData.add(StoreUploadBean("", mData.size, true))
            }
        }

        notifyDataSetChanged()
    }

}
