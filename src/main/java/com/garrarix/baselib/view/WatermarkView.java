/*
 * Draws the watermark text repeatedly across the view at -30 degrees. Each draw measures the text
 * and derives a tile size from it plus a 40dp gap. Full screen mode then tiles a rotated canvas
 * over the view's diagonal. The default mode splits the view into an even grid and rotates each
 * copy about its own cell centre. The setters only store values and invalidate, so changes appear
 * on the next draw.
 */
package com.garrarix.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 水印视图：把水印文字斜着平铺在视图上，不响应触摸
 * <p>
 * Full screen mode fills the whole view, corners included, by tiling on a rotated canvas; the
 * default mode only draws the copies that fit whole inside the view, each tilted on its own.
 */
public class WatermarkView extends View {

    /**
     * Negative degrees turn the canvas counter-clockwise, so the text rises from left to right.
     */
    private static final float ROTATE_DEGREES = -30f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private String mWatermark = "";
    private boolean mFullScreen = false;

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // An overlay only: touches go to the views below.
        setClickable(false);
        setFocusable(false);
        setWillNotDraw(false);
    }

    public void setWatermark(String watermark) {
        // Null becomes empty, which onDraw treats as nothing to draw.
        mWatermark = watermark == null ? "" : watermark;
        invalidate();
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        invalidate();
    }

    public void setPaintColor(@ColorInt int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (TextUtils.isEmpty(mWatermark) || w == 0 || h == 0) {
            return;
        }
        // The bounds are measured on every draw, so a new text or paint takes effect at once.
        mPaint.getTextBounds(mWatermark, 0, mWatermark.length(), mTextBounds);
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // One tile is the text plus a gap on every side.
        float stepX = mTextBounds.width() + gap;
        float stepY = mTextBounds.height() + gap * 2;
        // exactCenterY is negative for text sitting on its baseline. Negating it moves the
        // baseline down by half the text height, which centres the glyphs vertically on the given
        // point. CENTER alignment already centres them horizontally.
        float baselineOffset = -mTextBounds.exactCenterY();

        if (mFullScreen) {
            int save = canvas.save();
            canvas.rotate(ROTATE_DEGREES, w / 2f, h / 2f);
            // After rotation the view must still be covered, so tile over its diagonal square.
            float diagonal = (float) Math.sqrt((double) w * w + (double) h * h);
            float left = w / 2f - diagonal / 2f;
            float top = h / 2f - diagonal / 2f;
            int row = 0;
            for (float y = top; y <= top + diagonal + stepY; y += stepY, row++) {
                // Every other row is shifted half a tile, so the copies are staggered.
                float shift = (row % 2 == 0) ? 0 : stepX / 2f;
                // Starting one tile before the square, ending one tile past it and adding the
                // half-tile shift keeps gaps from showing at the edges.
                for (float x = left - stepX + shift; x <= left + diagonal + stepX; x += stepX) {
                    canvas.drawText(mWatermark, x, y + baselineOffset, mPaint);
                }
            }
            canvas.restoreToCount(save);
        } else {
            // Example: w 1080 with stepX 300 gives 3 columns of 360 each, so the leftover width is
            // spread evenly. A view narrower than one tile still gets one column.
            int columns = Math.max(1, (int) (w / stepX));
            int rows = Math.max(1, (int) (h / stepY));
            float cellW = w / (float) columns;
            float cellH = h / (float) rows;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    float cx = cellW * c + cellW / 2f;
                    float cy = cellH * r + cellH / 2f;
                    // Saving and restoring around each copy keeps one rotation from adding to the
                    // next.
                    int save = canvas.save();
                    canvas.rotate(ROTATE_DEGREES, cx, cy);
                    canvas.drawText(mWatermark, cx, cy + baselineOffset, mPaint);
                    canvas.restoreToCount(save);
                }
            }
        }
    }
}
