/*
 * Shows a bottom popup where the user cancels cooperation with a store, picks reasons and, in the
 * loss case, a compensation and photos, then reports the result through
 * CancelCooperationPopListener. setData fills the compensation and cause grids and decides whether
 * the loss section is shown. Confirm validates the inputs; without a loss it calls the listener at
 * once, otherwise it uploads the picked photos first. Photos travel from the ChooseImageCallBack
 * passed to uploadCommon into albumBackList and storeUploads. The upload result callbacks
 * decrement counter and call the listener once it reaches zero and every photo has an uploaded
 * address.
 */
package com.syvinia.pop.storedetails

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.renvodex.R
import com.blankj.utilcode.util.ToastUtils
import com.garrarix.baselib.callback.ChooseImageCallBack
import com.garrarix.baselib.entity.CompensationsBean
import com.garrarix.baselib.entity.StoreCancelDetailCasesEntity
import com.garrarix.baselib.entity.StoreUploadBean
import com.garrarix.baselib.ext.defaultBoolean
import com.garrarix.baselib.ext.defaultInt
import com.garrarix.baselib.ext.defaultString
import com.garrarix.baselib.mvp.UserInterfaceModule
import com.luck.picture.lib.entity.LocalMedia
import com.syvinia.common.UploadCommon
import com.syvinia.common.UploadImag
import com.syvinia.pop.base.BasePop
import com.syvinia.pop.base.CustomPopWindow
import com.syvinia.view.adapter.storedetails.PictureSelectorListener
import com.syvinia.view.adapter.storedetails.PopStoreCompensationAdapter
import com.syvinia.view.adapter.storedetails.PopStoreUploadAdapter
import java.util.Vector

/**
 * Layout views and adapters are created in init, so setData and the picker methods may be called
 * any time after construction.
 */
class CancelCooperationPop(context: Context) : BasePop(context) {
    /**
     * Set by setData; until then isIs_loss reads through defaultBoolean on null, and confirm
     * follows the non-loss branch.
     */
    private var storeCancelDetailCasesEntity: StoreCancelDetailCasesEntity? = null
    private var tvStoreLoss: TextView? = null

    private var rvStoreCompensation: RecyclerView? = null
    private var popStoreCompensationAdapter: PopStoreCompensationAdapter? = null
    /**
     * Backing lists are handed to the adapters in initWidget and later filled in place by setData
     * and cause, which is why they are never reassigned.
     */
    private var storeCompensations = ArrayList<CompensationsBean>()

    private var rvReasonCancellationCooperation: RecyclerView? = null
    private var popReasonCancellationCooperationAdapter: PopStoreCompensationAdapter? = null
    private var reasonCancellationCooperation = ArrayList<CompensationsBean>()

    private var rvStoreUpload: RecyclerView? = null
    private var popStoreUploadAdapter: PopStoreUploadAdapter? = null
    /**
     * Holds the entry added in init plus one entry per selected photo; the upload callbacks write
     * uploadImg and uploadFileSize back into these same objects.
     */
    var storeUploads = ArrayList<StoreUploadBean>()
    /**
     * Rebuilt by checkPhotoImage as storeUploads minus entries flagged isNonPicture, and this list
     * is what the listener receives after uploading.
     */
    var submitStoreUploads = ArrayList<StoreUploadBean>()

    private var edStorePleaseFillRemarks: EditText? = null
    private var clStoreCompensation: ConstraintLayout? = null
    private var tvStoreLossLabel: TextView? = null
    var cancelListener: CancelCooperationPopListener? = null

    /**
     * Local media in selection order; uploadImage sends exactly these files, and its size becomes
     * the number of upload results to wait for.
     */
    var albumBackList: Vector<LocalMedia>? = Vector()
    var requestAlbumList: ArrayList<LocalMedia>? = ArrayList()

    /**
     * Stays null when the context is not an AppCompatActivity, and then picking and uploading
     * silently do nothing because every use is a safe call.
     */
    var uploadCommon: UploadCommon? = null

    var mUserInterfaceModule: UserInterfaceModule? = null

    /**
     * The order matters: initView must find the views before initWidget attaches adapters, and
     * addStoreUploads needs the adapter from initWidget or the safe call drops the first entry.
     */
    init {
        setAnimationStyle(R.style.dialogBottomAnim)
        if (context is AppCompatActivity) uploadCommon = UploadCommon(context)
        initView()
        initWidget()
        addStoreUploads(StoreUploadBean("", 0, true))
        storeUploadAdapternotifyData()
        mUserInterfaceModule = UserInterfaceModule(context)
    }

    override fun popContentView(): View {
        return LayoutInflater.from(context).inflate(
            R.layout.cancel_cooperation_pop,
            null
        )
    }

    override fun enableBackgroundDark(): Boolean {
        return true
    }

    override fun initPopWindowWidget(popupWindowBuilder: CustomPopWindow.PopupWindowBuilder?) {
        popupWindowBuilder?.apply {
            // 设置 输入法不覆盖 pop 视图
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    fun initView() {
        tvStoreLoss = popContentView.findViewById(R.id.tv_store_loss)
        rvStoreCompensation = popContentView.findViewById(R.id.rv_store_compensation)
        rvStoreUpload = popContentView.findViewById(R.id.rv_store_upload)
        rvReasonCancellationCooperation =
            popContentView.findViewById(R.id.rv_reason_cancellation_cooperation)
        edStorePleaseFillRemarks = popContentView.findViewById(R.id.tv_store_please_fill_remarks)
        clStoreCompensation = popContentView.findViewById(R.id.cl_store_compensation)
        tvStoreLossLabel = popContentView.findViewById(R.id.tv_store_loss_label)

        popContentView.findViewById<TextView?>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }
        // Confirm checks the fields in a fixed order and shows a toast for the first one missing,
        // leaving the popup open.
        popContentView.findViewById<TextView?>(R.id.tv_confirm)?.setOnClickListener {
            if (defaultBoolean(storeCancelDetailCasesEntity?.isIs_loss)) {
                if (popStoreCompensationAdapter?.getSelected() == null) {
                    ToastUtils.showLong(R.string.store_compensation)
                    return@setOnClickListener
                }

                // A size of 1 means only the entry added in init is present, so no photo has been
                // picked yet.
                if (storeUploads == null || storeUploads.size == 1) {
                    ToastUtils.showLong(R.string.store_upload)
                    return@setOnClickListener
                }

                if (popReasonCancellationCooperationAdapter?.getSelected() == null) {
                    ToastUtils.showLong(R.string.reason_cancellation_cooperation)
                    return@setOnClickListener
                }

                if (edStorePleaseFillRemarks?.text.toString().isEmpty()) {
                    ToastUtils.showLong("请填写备注")
                    return@setOnClickListener
                }
            } else {
                if (popReasonCancellationCooperationAdapter?.getSelected() == null) {
                    ToastUtils.showLong(R.string.reason_cancellation_cooperation)
                    return@setOnClickListener
                }

                if (edStorePleaseFillRemarks?.text.toString().isEmpty()) {
                    ToastUtils.showLong("请填写备注")
                    return@setOnClickListener
                }
            }
            // In the loss case the listener is called later from postImgInfo, after the upload
            // finishes; otherwise it gets null compensation and null uploads right away.
            if (defaultBoolean(storeCancelDetailCasesEntity?.isIs_loss)) {
                uploadImage()
            } else {
                cancelListener?.onClick(null, popReasonCancellationCooperationAdapter?.getSelected()?.value, edStorePleaseFillRemarks?.text.toString(),
                        null)
            }
        }
    }

    /**
     * Sends storeUploads through UploadImag and calls the listener with the selected values when
     * the callback reports success.
     */
    fun uploadImag() {
        mUserInterfaceModule?.showProgressDialog()
        UploadImag.CallResult { uploadImageItemList ->
            var flag = false
            if (uploadImageItemList != null && uploadImageItemList.isNotEmpty()) {
                for (uploadImageItem in uploadImageItemList) {
                    // The flag is overwritten on every pass, so after the loop it reflects only
                    // the last item in the list.
                    flag = !uploadImageItem?.uploadImg.isNullOrEmpty()
                }
            }

            mUserInterfaceModule?.dismissProgressDialog()
            if (flag) {
                cancelListener?.onClick(popStoreCompensationAdapter?.getSelected()?.value, popReasonCancellationCooperationAdapter?.getSelected()?.value,
                        edStorePleaseFillRemarks?.text.toString(), storeUploads)
            }
        }.also { UploadImag(context, storeUploads.size).submit(storeUploads, it) }
    }

    /**
     * The compensation and reason grids show two columns and the upload grid four; the upload
     * limit starts at 6 until setData replaces it in the loss case.
     */
    fun initWidget() {
        popStoreCompensationAdapter = PopStoreCompensationAdapter(storeCompensations)
        rvStoreCompensation?.layoutManager = GridLayoutManager(context, 2)
        rvStoreCompensation?.adapter = popStoreCompensationAdapter

        popReasonCancellationCooperationAdapter = PopStoreCompensationAdapter(reasonCancellationCooperation)
        rvReasonCancellationCooperation?.layoutManager = GridLayoutManager(context, 2)
        rvReasonCancellationCooperation?.adapter = popReasonCancellationCooperationAdapter

        popStoreUploadAdapter = PopStoreUploadAdapter(storeUploads)
        popStoreUploadAdapter?.maxUploadSize = 6
        rvStoreUpload?.layoutManager = GridLayoutManager(context, 4)
        rvStoreUpload?.adapter = popStoreUploadAdapter
    }

    fun setPictureSelector(pictureSelectorListener: PictureSelectorListener?) {
        popStoreUploadAdapter?.setPictureSelector(pictureSelectorListener)
    }

    /**
     * Reads the limit from the adapter, so it tracks whatever initWidget or setData last stored
     * there.
     */
    val maxUploadSize: Int
        get() = defaultInt(popStoreUploadAdapter?.maxUploadSize)

    fun addStoreUploads(t: StoreUploadBean?) {
        popStoreUploadAdapter?.addStoreUploads(t)
    }

    fun storeUploadAdapternotifyData() {
        popStoreUploadAdapter?.storeUploadAdapternotifyData()
    }

    /**
     * Lists are appended, not replaced, so calling this twice shows each compensation and cause
     * twice.
     */
    fun setData(storeCancelDetailCasesEntity: StoreCancelDetailCasesEntity?) {
        this.storeCancelDetailCasesEntity = storeCancelDetailCasesEntity
        if (defaultBoolean(storeCancelDetailCasesEntity?.isIs_loss)) {
            clStoreCompensation?.visibility = View.VISIBLE
            tvStoreLoss?.text = storeCancelDetailCasesEntity?.loss_amount
            storeCancelDetailCasesEntity?.let {
                storeCompensations.addAll(it.compensate)
                popStoreCompensationAdapter?.notifyDataSetChanged()
            }

            // The upload limit comes from max_upload_num only when there is a loss; otherwise the
            // default of 6 stays.
            popStoreUploadAdapter?.maxUploadSize = defaultInt(storeCancelDetailCasesEntity?.max_upload_num)
            clStoreCompensation?.visibility = View.VISIBLE
        } else {
            clStoreCompensation?.visibility = View.GONE
        }
        cause(storeCancelDetailCasesEntity)
    }

    /**
     * Fills the reason grid and the loss label in both branches of setData.
     */
    private fun cause(storeCancelDetailCasesEntity: StoreCancelDetailCasesEntity?) {
        tvStoreLossLabel?.text = storeCancelDetailCasesEntity?.loss_text
        storeCancelDetailCasesEntity?.let {
            reasonCancellationCooperation.addAll(it.cause)
            popReasonCancellationCooperationAdapter?.notifyDataSetChanged()
        }
    }

    fun setCancelCooperationPopListener(cancelListener: CancelCooperationPopListener?) {
        this.cancelListener = cancelListener
    }
    fun showImagePickDialog() {
        // Allows the limit plus the init entry, minus the current entries. For example, with a
        // limit of 6 and only the init entry, 6 + 1 - 1 = 6; after three photos, 7 - 4 = 3.
        val photoMaxCount = defaultInt(maxUploadSize + 1) - defaultInt(storeUploads.size)
        uploadCommon?.showImagePickDialog(
                "1.0",
                "/bapi/jd_hero/store_cancel/getToken",
                "1",
                arrayOf("album", "camera"),
                photoMaxCount,
                "1",
                "300",
                "",
                "",
                false,
                object : ChooseImageCallBack {
                    override fun selectCount(
                            id: String?,
                            count: Int,
                            selectList: List<LocalMedia>?
                    ) {
                        // A new selection starts a fresh size map, so sizes from earlier uploads
                        // are not attached to new keys.
                        uploadDataKey.clear()
                        selectedPhoto(selectList)
                    }

                    override fun selectUploading(
                            id: String?,
                            key: String?,
                            total: Long,
                            progress: Long,
                            compress_status: String?
                    ) {
                        // Records the total for each key as it uploads; updatePhotoImages later
                        // copies it into uploadFileSize. A null key is stored as "null" by the
                        // string concatenation.
                        uploadDataKey[key + ""] = total.toString()
                    }

                    override fun postImgInfo(
                            code: Int,
                            key: String?,
                            imgId: String?,
                            message: String?,
                            name: String?,
                            imgUrl: String?,
                            thumb_url: String?,
                            orientation: String?,
                            width: Int,
                            height: Int,
                            video_url: String?
                    ) {
                        // A -2 result only hides the progress dialog and does not decrement
                        // counter, so the listener is not called for that round.
                        if (code == -2) {
                            mUserInterfaceModule?.dismissProgressDialog()
                        } else {
                            updatePhotoImages(key, imgUrl)
                            // Each successful result counts down the number set by uploadImage; at
                            // zero checkPhotoImage decides whether every photo received an
                            // address.
                            counter--
                            if (counter == 0) {
                                mUserInterfaceModule?.dismissProgressDialog()
                                if (checkPhotoImage()) {
                                    cancelListener?.onClick(popStoreCompensationAdapter?.getSelected()?.value, popReasonCancellationCooperationAdapter?.getSelected()?.value,
                                            edStorePleaseFillRemarks?.text.toString(),
                                            submitStoreUploads)
                                }
                            }
                        }
                    }
                }
        )
    }

    /**
     * Forwards the host activity's result to uploadCommon, which opened the picker, so its
     * callbacks can run.
     */
    fun onActivityPhotoResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        uploadCommon?.onActivityResult(
                requestCode,
                resultCode,
                data
        )
    }

    /**
     * Maps an upload key to the total reported in selectUploading.
     */
    var uploadDataKey: HashMap<String, String> = HashMap()
    /**
     * Upload results still outstanding in the current uploadImage round.
     */
    var counter = 0
    /**
     * With an empty albumBackList the counter stays 0, no upload starts, and confirm produces no
     * listener call.
     */
    fun uploadImage() {
        clearUploadImageUrl()
        counter = defaultInt(albumBackList?.size)
        if (counter > 0) {
            mUserInterfaceModule?.showProgressDialog()
            uploadCommon?.uploadFiles(albumBackList)
        }
    }

    /**
     * Clearing old addresses first makes checkPhotoImage fail unless this round sets every one
     * again, and canUpload is reset so each media item is sent again.
     */
    fun clearUploadImageUrl() {
        // 先将图片地址清空
        for (uploadImageItem in storeUploads) {
            if (uploadImageItem != null) {
                uploadImageItem.uploadImg = ""
                uploadImageItem.uploadFileSize = ""
            }
        }
        if (null != albumBackList) if (albumBackList?.isNotEmpty() == true) {
            for (media in albumBackList!!) {
                media.canUpload = true
            }
        }
    }

    /**
     * Ignores positions at or past the end, so a removal index out of range does nothing.
     */
    fun albumBackListRemote(position: Int) {
        if (defaultInt(albumBackList?.size) > position) {
            albumBackList?.removeAt(position)
        }
    }

    /**
     * Every selected item goes into albumBackList, but grid entries are only created for indices
     * up to maxUploadSize.
     */
    fun selectedPhoto(selectList: List<LocalMedia>?) {
        // 多选的图片
        if (selectList != null && selectList.isNotEmpty()) {
            albumBackList?.addAll(selectList)
            for (i in selectList.indices) {
                run {
                    when {
                        // The comparison is inclusive, so with a limit of 6 the indices 0 to 6 get
                        // entries, which is seven items.
                        i <= defaultInt(maxUploadSize) -> {
                            addStoreUploads(StoreUploadBean(selectList[i].path, i, false).apply {
                                key = selectList[i].key
                            })
                        }
                        else -> {
                            // This leaves only the run block, so the loop continues and skips the
                            // remaining indices one by one.
                            return@run
                        }
                    }
                }
            }
            storeUploadAdapternotifyData()
        }
    }

    /**
     * Matches entries by key, so every entry sharing that key receives the same address and size.
     */
    fun updatePhotoImages(key: String?, imgUrl: String?) {
        for (uploadImageItem in storeUploads) {
            if (defaultString(uploadImageItem.key) == key) {
                uploadImageItem.uploadImg = imgUrl
                uploadImageItem.uploadFileSize = uploadDataKey[defaultString(key)]
            }
        }
    }

    /**
     * Returns true only when at least one picture remains after filtering and each one has both a
     * local path and an uploaded address. An empty list gives false.
     */
    fun checkPhotoImage(): Boolean {
        var flag = false
        submitStoreUploads.clear()
        submitStoreUploads.addAll(storeUploads)
        submitStoreUploads.deletePlus()
        for (uploadImageItem in submitStoreUploads) {
            if (TextUtils.isEmpty(uploadImageItem.img_path)) return false
            val uploadImg = uploadImageItem.uploadImg
            if (TextUtils.isEmpty(uploadImg)) return false
            flag = true
        }
        return flag
    }

    /**
     * Removes the entries flagged isNonPicture, such as the one added in init, through the
     * iterator, so the list can be changed while it is being walked.
     */
    fun ArrayList<StoreUploadBean>?.deletePlus() {
        if (null != this) {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val uploadImageItem = iterator.next()
                if (defaultBoolean(uploadImageItem?.isNonPicture)) {
                    iterator.remove()
                }
            }
        }
    }
}
