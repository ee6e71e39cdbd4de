/*
 * Clips an image view's drawing to a circle fitted inside the padded content area. The clip path
 * is rebuilt whenever the size or padding changes, and onDraw applies it around the normal image
 * drawing.
 */
package com.garrarix.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片：内容被裁成以视图中心为圆心、较短边为直径的圆
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Rebuilt in place by updateClipPath; it stays empty when there is no room for a circle.
     */
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    private void updateClipPath(int w, int h) {
        mClipPath.reset();
        // The circle sits inside the padding, so padding still frames the picture.
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        // Example: a 200x120 view with 10px padding on every side has 180x100 of content, so the
        // radius is 50 and the centre is (100, 60).
        float radius = Math.min(contentW, contentH) / 2f;
        // Padding that leaves zero or negative room keeps the path empty, and onDraw then draws
        // without clipping.
        if (radius > 0) {
            mClipPath.addCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f, radius, Path.Direction.CW);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // getWidth and getHeight are 0 before the first layout, so the path stays empty until
        // onSizeChanged runs.
        updateClipPath(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Restoring to this save count removes exactly this clip after the image is drawn.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
