/*
 * Builds the location picker screen in code with Anko. A padded relative layout stacks a map, a
 * top title bar, a transparent mask strip, a bottom location list and a search list. The title row
 * holds a back icon, then either a label with search and confirm buttons, or a hidden search box
 * with a clear icon. Each view gets an id so that its siblings' relative rules can refer to it.
 * Later children draw over earlier ones, so the order of declaration sets the stacking.
 */
package com.renvodex.locationselect

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.amap.api.maps.TextureMapView
import com.renvodex.R
import com.renvodex.R.id as ViewIds
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomOf
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class LocationSelectView2 : AnkoComponent<LocationSelectActivity> {
    /**
     * The with(ui) block makes the AnkoContext the receiver, so the relativeLayout builder becomes
     * the root that this method returns.
     */
    override fun createView(ui: AnkoContext<LocationSelectActivity>): RelativeLayout = with(ui) {
        relativeLayout {
            backgroundResource = android.R.color.white
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
            // The 5dp padding insets every child, including those aligned to the parent's top or
            // bottom edge.
            padding = dip(5)

            /*
             * map view
             */
            ankoView({ TextureMapView(it) }, theme = 0) {
                // The TextureMapView is built through ankoView because Anko has no builder for it.
                // Theme 0 passes the context through without a theme wrapper.
                id = ViewIds.mapView
                backgroundResource = android.R.color.holo_blue_bright
            }.lparams {
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                height = RelativeLayout.LayoutParams.MATCH_PARENT
                // The map's height is taken from its rules rather than from MATCH_PARENT: it spans
                // from below the title bar to the top edge of the location list.
                bottomOf(ViewIds.titleBar)
                above(ViewIds.locationList)
            }

            /*
             * title bar
             */
            verticalLayout {
                id = ViewIds.titleBar
                // The builder makes a LinearLayout whose orientation is set to horizontal here, so
                // the back icon and the layout after it sit in one row.
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL

                /*
                 * backBtn
                 */
                imageView {
                    id = ViewIds.backBtn
                    backgroundResource = R.drawable.icon_back
                }

                /*
                 * search and confirm layout
                 */
                verticalLayout {
                    id = ViewIds.searchBtnLayout
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        text = "位置"
                        textSize = 16f
                        textColor = Color.BLACK
                    }.lparams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        // Weight 1 gives the label all the spare width, which pushes the search
                        // and confirm buttons to the right end.
                        weight = 1f
                    }

                    /*
                     * search btn
                     */
                    imageButton(R.style.Widget_AppCompat_ImageButton) {
                        id = ViewIds.searchBtn
                        backgroundResource = R.drawable.icon_search
                    }.lparams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        margin = dip(5)
                        weight = 0f
                    }

                    /*
                     * confirm btn
                     */
                    button(R.style.Widget_AppCompat_Button) {
                        id = ViewIds.confirmBtn
                        text = "确认"
                    }.lparams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        margin = dip(5)
                        weight = 0f
                    }
                }.lparams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                /*
                 * search edit layout
                 */
                verticalLayout {
                    id = ViewIds.searchEditLayout
                    // GONE takes no space, so at first the row shows only the back icon and the
                    // label and button layout.
                    visibility = View.GONE
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL

                    editText {
                        id = ViewIds.searchEdit
                    }.lparams {
                        // Width 0 with weight 1 lets the edit text fill whatever width the clear
                        // icon leaves.
                        width = 0
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        weight = 1f
                    }

                    /*
                     * search edit clear
                     */
                    imageView {
                        id = ViewIds.searchEditClear
                        backgroundResource = R.drawable.close_icon
                    }.lparams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        margin = dip(5)
                    }
                }.lparams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }.lparams {
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                height = RelativeLayout.LayoutParams.WRAP_CONTENT
                alignParentTop()
            }

            /*
             * map mask
             */
            view {
                // This strip is declared after the map, so it draws on top of the map's lowest
                // 100dp, just above the list.
                id = ViewIds.mapMask
                backgroundColor = Color.TRANSPARENT
            }.lparams {
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                height = dip(100)
                above(ViewIds.locationList)
            }

            /*
             * location list
             */
            recyclerView {
                id = ViewIds.locationList
                backgroundColor = Color.WHITE
            }.lparams {
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                height = dip(350)
                // The list is 350dp tall with a -100dp bottom margin, so 100dp hangs below the
                // parent and 250dp shows. The map and mask both end at its top edge.
                bottomMargin = -dip(100)
                alignParentBottom()
            }

            /*
             * search list
             */
            recyclerView {
                // This list is declared last, so wherever it is visible it covers the map, mask
                // and location list from under the title bar to the bottom.
                id = ViewIds.searchList
                backgroundResource = android.R.color.white
            }.lparams {
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                height = RelativeLayout.LayoutParams.MATCH_PARENT
                bottomOf(ViewIds.titleBar)
            }
        }
    }
}
