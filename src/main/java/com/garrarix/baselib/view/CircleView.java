/*
 * Draws a stroked ring arc whose visible part follows a percentage. Below 50 the arc grows toward
 * the top, from 50 up to 99 it shrinks from the top, and at 99 or more nothing is drawn.
 * setProgress stores the value and triggers a redraw, and onDraw recomputes the geometry from the
 * current width each time.
 */
package com.garrarix.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garrarix.baselib.tools.DensityUtils;

/**
 * 自定义饼状进度圆
 */
public class CircleView extends View {
    public CircleView(Context context) {
        super(context);
        initView();
    }
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //当前进度
    float progress;
    //圆环宽度
    int roundWidth = DensityUtils.dip2px(1);
    //圆环颜色
    int roundColor = Color.parseColor("#ffffff");
    RectF oval;
    Paint paint;

    /**
     * Called by every constructor, so oval exists before onDraw reuses it.
     */
    public void initView() {
        oval = new RectF();
    }

    /**
     * 设置圆环颜色
     * @param color
     */
    public void setCircleColor(String color){
        // No invalidate here, so the new color only shows at the next redraw.
        roundColor = Color.parseColor(color);
    }

    /**
     * 设置圆环展示百分比
     * @param progress
     */
    public void setProgress(float progress){
        this.progress = progress;
        invalidate();
    }

    /**
     * 展示进度图层逻辑
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //圆心的x坐标
        int centreX = getWidth() / 2;
        //圆心的y坐标
        int centreY = getWidth() / 2;
        //圆环的半径
        int radius = centreX - roundWidth / 2;
        paint = new Paint();
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND); // 线帽样式

        //用于定义的圆弧的形状和大小的界限
        oval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // Each percent is 7.2 degrees of sweep. For progress 25 the sweep is 180 and the start is
        // 360-180-90 = 90, so the arc runs clockwise from the bottom through the left side to the
        // top.
        if(progress < 50){
            canvas.drawArc(oval, 360 - progress * 360 * 2 / 100 - 90, progress * 360 * 2 / 100, false, paint);  //画出圆圈
        }else if(progress < 99){
            // For progress 75, 75 % 50 = 25, so the sweep is 360-180 = 180, starting at the top
            // (-90).
            canvas.drawArc(oval, -90, 360 - progress % 50 * 360 * 2 / 100, false, paint);  //画出圆圈
        }
    }
}
