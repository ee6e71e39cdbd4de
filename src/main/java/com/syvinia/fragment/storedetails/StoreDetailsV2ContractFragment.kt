/*
 * Shows a store's contracts as a card list, or a placeholder for "no data" or "no permission".
 * getInstance puts the store id in the arguments. initPages copies that id to the presenter and
 * calls getList. The three StoreDetailsV2ContractMvp callbacks then switch between the
 * RecyclerView and the placeholder group. onContractListData builds a new BaseSimpleAdapter on
 * each call, and it binds every ContractBean field onto an ItemContractBinding card.
 */
package com.syvinia.fragment.storedetails

import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemContractBinding
import com.garrarix.baselib.getColorIntByString
import com.garrarix.baselib.entity.ContractBean
import com.garrarix.baselib.inflate
import com.garrarix.baselib.mvp.BaseFragment
import com.garrarix.baselib.recyclerview.BaseSimpleAdapter
import com.garrarix.baselib.router.JMRouter
import com.garrarix.baselib.tools.RoundBackgroundColorSpan
import com.syvinia.mvp.presenter.storedetails.StoreDetailsV2ContractPresenter
import com.syvinia.mvp.view.storedetails.StoreDetailsV2ContractMvp

class StoreDetailsV2ContractFragment :
    BaseFragment<StoreDetailsV2ContractPresenter<StoreDetailsV2ContractMvp>>(),
    StoreDetailsV2ContractMvp {

    override fun createPresenter(): StoreDetailsV2ContractPresenter<StoreDetailsV2ContractMvp> {
        return StoreDetailsV2ContractPresenter()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the layout is inflated with the container's layout params and
        // the fragment framework adds the view to the container itself.
        return container?.inflate(R.layout.fragment_store_details_contract, container, false)
    }

    override fun initPages() {
        // storeId stays null if the fragment was created without the arguments that getInstance
        // sets.
        presenter.storeId = arguments?.getString(ARG_STORE_ID)
        presenter.getList()
    }

    /**
     * Each call replaces the adapter. The list becomes visible and the placeholder group is
     * hidden, undoing an earlier noData or noAuth.
     */
    override fun onContractListData(list: ArrayList<ContractBean>) {
        view!!.findViewById<RecyclerView>(R.id.rvContract).setVisible(true)
        view!!.findViewById<Group>(R.id.groupNoDeviceData).setVisible(false)

        val adapter =
                BaseSimpleAdapter<ContractBean, ItemContractBinding>(list,
                                                                     R.layout.item_contract) { position, data, binding ->
                    binding.tvTitle.text = data.type_text

                    binding.tvStatus.text = data.contract_status?.text
                    // The colour string comes from the server; it is null when contract_status is
                    // missing.
                    binding.tvStatus.setTextColor(getColorIntByString(data.contract_status?.text_color))

                    // The trailing space separates the condition text from the gross tag appended
                    // below, for example "condition " followed by the tag.
                    binding.tvCondition.text = "${data.business_condition} "
                    // The tag is appended only when its text is non-empty. Three spans cover the
                    // whole tag: a rounded background built from two colours, a smaller size, and
                    // a text colour.
                    if (data.gross_tag?.text.isNullOrEmpty().not()) {
                        val grossTagText = SpannableString(data.gross_tag?.text)
                        grossTagText.setSpan(
                                RoundBackgroundColorSpan(
                                        resources.getColor(R.color.color_f4f5f6),
                                        resources.getColor(R.color.color_353637)),
                                0, grossTagText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // Scales the tag to about 5/6 of the surrounding text size, so a 12sp
                        // condition gets a 10sp tag.
                        grossTagText.setSpan(RelativeSizeSpan(0.83333f), 0, grossTagText.length,
                                             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        grossTagText.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_353637)), 0, grossTagText.length,
                                             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        binding.tvCondition.append(grossTagText)
                    }

                    // Hidden when the tip is null or empty, so no blank row appears.
                    binding.tvRenewalTip.setVisible(data.auto_renewal_tip.isNullOrEmpty().not())
                    binding.tvRenewalTip.text = data.auto_renewal_tip

                    binding.tvTermTitle.text = data.termTitleStr
                    binding.tvTerm.text = data.termStr
                    binding.tvTermTag.text = data.expire_tag?.text
                    // The expiry tag follows the same rule: it is shown only when it has text.
                    binding.tvTermTag.setVisible(data.expire_tag?.text.isNullOrEmpty().not())

                    binding.tvSigner.text = data.signed_user

                    binding.flexTagLayout.setTags(data.tags)
                    
                    // Tapping a card opens its contract_detail_url through JMRouter.
                    binding.clRoot.click {
                        JMRouter.create(data.contract_detail_url)
                                .open(context)
                    }
                }
        view!!.findViewById<RecyclerView>(R.id.rvContract).adapter = adapter
    }

    /**
     * Shows the shared placeholder and hides the list; only the message and icon differ from
     * noAuth.
     */
    override fun noData() {
        view!!.findViewById<RecyclerView>(R.id.rvContract).setVisible(false)
        view!!.findViewById<Group>(R.id.groupNoDeviceData).setVisible(true)
        view!!.findViewById<TextView>(R.id.tvNoData).text = "暂无数据"
        view!!.findViewById<ImageView>(R.id.ivNoData).setImageResource(
                R.drawable.icon_store_details_no_data)
    }

    /**
     * Uses the same placeholder views as noData, with the no-permission text and icon.
     */
    override fun noAuth() {
        view!!.findViewById<RecyclerView>(R.id.rvContract).setVisible(false)
        view!!.findViewById<Group>(R.id.groupNoDeviceData).setVisible(true)
        view!!.findViewById<TextView>(R.id.tvNoData).text = "暂无权限"
        view!!.findViewById<ImageView>(R.id.ivNoData).setImageResource(
            R.drawable.icon_store_details_no_auth)
    }

    companion object {
        /**
         * The same key is used for writing in getInstance and for reading in initPages.
         */
        private const val ARG_STORE_ID = "storeId"
        fun getInstance(storeId: String): StoreDetailsV2ContractFragment {
            return StoreDetailsV2ContractFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_STORE_ID, storeId)
                }
            }
        }
    }
}
