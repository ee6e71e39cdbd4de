/*
 * Draws one filter header cell: a label and a right arrow whose image and tint follow the
 * FilterItem state. Open items show green text and tint with the open arrow. Closed items turn
 * green when selected and grey otherwise. Colors are set in two passes, so the later block decides
 * the closed case.
 */
package com.syvinia.adpter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodex.R

class TopFilterHolder(view: View) : RecyclerView.ViewHolder(view) {

    val mText: TextView = view.findViewById(R.id.tv_item_text)
    val imageRight: ImageView = view.findViewById(R.id.iv_right_arrow)


    /**
     * filterText is shown only when it has non-blank content. A blank filterText such as " " falls
     * back to text.
     */
    fun bindView(data: FilterItem) {
        //显示内容
        mText.text = if (data.filterText.isNullOrBlank()) data.text else data.filterText
        //显示图标
        imageRight.apply {

            if (data.isOpen) {
                Color.parseColor("#16CD86").also {
                    setColorFilter(it) //设置颜色
                }
            } else {
                itemView.resources?.getColor(R.color.color_646568)?.also {
                    setColorFilter(it) //颜色
                }
            }

            // setImageResource keeps the color filter set above, so the new arrow is tinted too.
            val arrowResource = if (data.isOpen) R.drawable.icon_item_bottom
                else R.drawable.ic_grey_arrow_drop_down_24
            imageRight.setImageResource(arrowResource)
        }
        //显示选中状态（主要读取isOpen）
        mText.setTextColor(
            if (!data.isOpen) itemView.resources?.getColor(R.color.color_646568)!!
            else itemView.resources?.getColor(R.color.color_15c782)!!
        )

        //如果未展开，则根据选中状态，显示不同的字体颜色和图标颜色
        if (!data.isOpen) {
            // This overrides the text color and tint chosen above, but only for closed items.
            mText.setTextColor(
                if (data.isSelected) itemView.resources?.getColor(R.color.color_15c782)!!
                else itemView.resources?.getColor(R.color.color_646568)!!
            )

            //设置图标颜色
            imageRight.setColorFilter(
                if (data.isSelected)
                    Color.parseColor("#16CD86")
                else
                    itemView.resources?.getColor(R.color.color_646568)!!
            )
        }
    }
}
