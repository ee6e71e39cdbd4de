/*
 * Fills one visit-list row from a VisitListBean. is_store() chooses between two styles for the
 * type label's text, color, icon and background. Visit details go into text fields, and the note
 * and tags hide when empty. Taps either open the add-comment dialog or route to the detail URL.
 */
package com.syvinia.fragment.visit

import android.text.Html
import com.dortaren.camera_lib.kt.extend.click
import com.dortaren.camera_lib.kt.extend.setVisible
import com.renvodex.R
import com.renvodex.databinding.ItemVisitBinding
import com.garrarix.baselib.entity.VisitListBean
import com.garrarix.baselib.ext.drawableLeft
import com.garrarix.baselib.load
import com.garrarix.baselib.router.JMRouter

class VisitListItemBinder(private val fragment: VisitListFragment) : (Int, VisitListBean, ItemVisitBinding) -> Unit {
    override fun invoke(pos: Int, item: VisitListBean, viewBinding: ItemVisitBinding) {
        viewBinding.run {
            tvType.text = if (item.is_store()) "门店" else "商户"
            // fragment.context!! throws if the fragment is detached while a row binds.
            tvType.setTextColor(fragment.context!!.resources.getColor(if (item.is_store()) R.color.color_1acb86 else R.color.color_4583FE))
            tvType.drawableLeft(if (item.is_store()) R.drawable.icon_visit_tag_shop else R.drawable.icon_visit_tag_merchant)
            tvType.background = fragment.context!!.resources.getDrawable(if (item.is_store()) R.drawable.bg_4dp_d7ffee else R.drawable.bg_4dp_e5eeff)
            tvName.text = item.visit_obj_name
            ivTag.load(item.store_level)
            tvTime.text = "拜访时间：${item.create_time}"
            tvRate.text = item.getVisitCountStr()
            tvVisitor.text = "拜访人：${item.visit_user}"
            tvContent.text = item.visit_note
            // The note view is shown only when the note is neither null nor empty.
            tvContent.setVisible(!item.visit_note.isNullOrEmpty())
            flexTagLayout.setTags(item.tags)
            flexTagLayout.setVisible(!item.tags.isNullOrEmpty())
            // When there are unread comments, HTML styling colors the total grey and the unread
            // count red: 5 comments with 2 unread reads "5 评论/ 2 未读", while 0 unread gives plain
            // "5 评论".
            tvCommentCount.text =
                        if (item.unread_num > 0)
                            Html.fromHtml(
                                "<font color=#949495>${item.comment_num} 评论/</font> <font color=#fa4d59>${item.unread_num} 未读</font>"
                            )
                        else
                            "${item.comment_num} 评论"
            tvAddCommentClick.click {
                // The row position is sent along with visit_id into the fragment's dialog call.
                fragment.showAddCommentDialog(item.visit_id, pos)
            }
            clRoot.click {
                // Tapping the whole row opens detail_url through the router, using the fragment's
                // context.
                JMRouter.create(item.detail_url)
                        .open(fragment.context)
            }
        }
    }
}
