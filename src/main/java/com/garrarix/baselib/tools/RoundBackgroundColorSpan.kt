/*
 * Draws a span's text in textColor on a rounded bgColor rectangle. The span reserves 60 px beyond
 * the text width: the rectangle is 40 px wider, with the text set 20 px in, leaving a further 20
 * px gap after it.
 */
package com.garrarix.baselib.tools

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RoundBackgroundColorSpan(private val bgColor: Int, private val textColor: Int) : ReplacementSpan() {


    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {

        return (paint.measureText(text, start, end) + 60).toInt()

    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {


        // The paint is shared with the rest of the line, so its color is saved here and restored
        // after drawing.
        val color = paint.color
        paint.color = bgColor

        // Inset one pixel from the line's top and bottom so adjacent lines' backgrounds do not
        // touch.
        val rect = RectF(
            x,
            (top + 1).toFloat(),
            x + paint.measureText(text, start, end) + 40,
            (bottom - 1).toFloat()
        )

        canvas.drawRoundRect(rect, (15).toFloat(), (15).toFloat(), paint)
        paint.color = textColor

        canvas.drawText(text!!, start, end, x + 20, y.toFloat(), paint)
        paint.color = color
    }

}
