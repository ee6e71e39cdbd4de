/*
 * Draws the scan overlay on top of the camera preview. onSizeChanged fits a centred square whose
 * side is 70 percent of the view's shorter side, and it moves the scan line back to the top of
 * that square. onDraw dims the four bands around the square, paints the corner marks, draws the
 * line and then moves it down. While the view is visible, each draw schedules another redraw of
 * only the square, so the line keeps moving. getFrameRect returns the same Rect instance that this
 * view keeps resizing.
 */
package com.renvodex.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvodex.R;

/**
 * Viewfinder drawn over the camera preview: a dimmed screen with a clear square in the middle,
 * corner marks and a scan line moving down the square.
 */
public class QrCodeFinderView extends View {

    /** Frame side as a share of the view's width. */
    private static final float FRAME_RATIO = 0.7f;
    /**
     * Delay in milliseconds before the next redraw, which gives about 50 frames per second.
     */
    private static final long ANIMATION_DELAY = 20L;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private final float mDensity;
    /**
     * Top of the scan line in view pixels. It moves down on every draw and goes back to mFrame.top
     * when it reaches the bottom.
     */
    private int mLineTop;

    public QrCodeFinderView(Context context) {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        int mainColor = ContextCompat.getColor(context, R.color.color_main);
        mMaskPaint.setColor(0x99000000);
        mCornerPaint.setColor(mainColor);
        mCornerPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(mainColor);
    }

    /**
     * The clear square, in view coordinates.
     */
    public Rect getFrameRect() {
        return mFrame;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: in a 1080 by 1920 view, side = 1080 * 0.7 = 756, left = (1080 - 756) / 2 = 162
        // and top = (1920 - 756) / 2 = 582.
        int side = (int) (Math.min(w, h) * FRAME_RATIO);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        mFrame.set(left, top, left + side, top + side);
        mLineTop = mFrame.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = mFrame;
        // Before the first size pass the Rect is empty, so nothing is drawn and no redraw is
        // scheduled.
        if (frame.isEmpty()) {
            return;
        }
        // These four rectangles cover the areas above, left of, right of and below the frame, so
        // only the frame stays clear.
        canvas.drawRect(0, 0, width, frame.top, mMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mMaskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mMaskPaint);
        canvas.drawRect(0, frame.bottom, width, height, mMaskPaint);

        // Each corner arm is 20 dp long and 3 dp thick; at density 3 that is 60 by 9 pixels.
        int length = (int) (20 * mDensity);
        int thick = (int) (3 * mDensity);
        // top-left
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, mCornerPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, mCornerPaint);
        // top-right
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, mCornerPaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, mCornerPaint);
        // bottom-left
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, mCornerPaint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, mCornerPaint);
        // bottom-right
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, mCornerPaint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, mCornerPaint);

        // The line is at least 1 px tall. It is inset by the corner thickness so that it runs
        // between the corner marks.
        int lineHeight = Math.max(1, (int) (2 * mDensity));
        canvas.drawRect(frame.left + thick, mLineTop, frame.right - thick, mLineTop + lineHeight, mLinePaint);
        // Each step is 3 dp and at least 1 px, so at density 3 the line moves 9 px per frame. It
        // wraps to the top once it would overlap the bottom edge.
        mLineTop += (int) Math.max(1, 3 * mDensity);
        if (mLineTop >= frame.bottom - lineHeight) {
            mLineTop = frame.top;
        }
        if (getVisibility() == VISIBLE) {
            // Only the frame area is invalidated, and no further redraw is scheduled while the
            // view is not visible.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
