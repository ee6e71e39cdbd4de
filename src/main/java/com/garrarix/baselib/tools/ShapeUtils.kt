/*
 * Builds solid rounded-corner Drawables through DrawableCreator.Builder, optionally with a stroke
 * or a ripple. The named helpers fix a color resource and a radius and delegate to
 * shap_color_radius or shap_color_stroke_radius. Callers can also pass a color themselves, either
 * as a resource id or as a color string.
 */
package com.garrarix.baselib.tools

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

import com.garrarix.baselib.R
import com.noober.background.drawable.DrawableCreator

object ShapeUtils {

    /**
     * Each fixed helper passes a color resource id and a radius already run through dip2px.
     */
    fun shap_color_15C782_radius4(context: Context):Drawable{
        return shap_color_radius(context,R.color.color_15C782,4f.dip2px())
    }
    fun shap_color_1015C782_radius4(context: Context):Drawable{
        return shap_color_radius(context,R.color.color_1015C782,4f.dip2px())
    }
    fun shap_color_F5F6F7_radius4(context: Context):Drawable{
        return shap_color_radius(context,R.color.color_F5F6F7,4f.dip2px())
    }

    fun shap_color_10FC9700_radius2(context: Context):Drawable{
        return shap_color_radius(context,R.color.color_10FC9700,2f.dip2px())
    }

    fun shap_color_104583FE_radius2(context: Context):Drawable{
        return shap_color_radius(context,R.color.color_104583FE,2f.dip2px())
    }

    //color 16进制颜色
    fun shap_color_radius(context: Context,solidColor:String,cornersRadius:Float):Drawable?{
        return try {
            DrawableCreator.Builder()
                .setSolidColor(Color.parseColor(solidColor))
                .setCornersRadius(cornersRadius)
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    //color
    fun shap_color_radius(context: Context,solidColor:Int,cornersRadius:Float):Drawable{
        return DrawableCreator.Builder()
            .setSolidColor(ContextCompat.getColor(context,solidColor))
            .setCornersRadius(cornersRadius)
            .build()
    }

    //color,stroke
    private fun shap_color_stroke_radius(context: Context,solidColor:Int,strokeColor:Int,cornersRadius:Float):Drawable{
        return DrawableCreator.Builder()
            .setSolidColor(ContextCompat.getColor(context,solidColor))
            .setStrokeColor(ContextCompat.getColor(context,strokeColor))
            .setStrokeWidth(0.5f.dip2px())
            .setCornersRadius(cornersRadius)
            .build()
    }

    fun shap_color_10FA4D59_radius4(context: Context):Drawable{
        return shap_color_radius(context,R.color.color_10FA4D59,4f.dip2px())
    }

    fun shap_color_stroke_30FC9700_radius4(context: Context):Drawable{
        // White fill with a stroke from the named color resource.
        return shap_color_stroke_radius(context,R.color.white,R.color.color_30FC9700,4f.dip2px())
    }

    /**
     * Radii go to setCornersRadius in the order bottom-left, bottom-right, top-left, top-right,
     * each through dip2px. The ripple in color_C3C3C4 sits over a white fill.
     */
    fun  shape_color_C3C3C4_ripple_radius(context: Context,cornersBottomLeftRadius:Float,cornersBottomRightRadius:Float,cornersTopLeftRadius:Float,cornersTopRightRadius:Float):Drawable{
        return DrawableCreator.Builder()
            .setSolidColor(ContextCompat.getColor(context,R.color.white))
            .setRipple(true,ContextCompat.getColor(context,R.color.color_C3C3C4))
            .setCornersRadius(cornersBottomLeftRadius.dip2px(),cornersBottomRightRadius.dip2px(),
                cornersTopLeftRadius.dip2px(),cornersTopRightRadius.dip2px())
            .build()
    }

}
