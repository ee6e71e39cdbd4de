/*
 * Rounds a bitmap's corners. transform paints the source through a clamped BitmapShader onto a
 * same-size ARGB_8888 bitmap taken from the pool, first as one rounded rectangle, then repaints
 * each excepted corner as a radius-by-radius square so that corner stays sharp. flags() packs the
 * four except flags into a 4-bit mask. equals, hashCode and updateDiskCacheKey all combine that
 * mask with radius, so instances with the same radius and corners count as the same transformation
 * and share cache entries. Changing the corners with setExceptCorner changes that key.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：按 radius（px）裁圆角，setExceptCorner 指定的角保持直角。
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Feeds both hashCode and the disk cache key, so it must stay unique to this class, and
     * changing it stops earlier cached results from matching.
     */
    private static final String ID = "com.garrarix.baselib.tools.CornerTransform";

    private final float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, int radius) {
        // A negative radius is clamped to 0, which gives plain square corners. The context
        // argument is not used.
        this.radius = Math.max(0, radius);
    }

    /**
     * 传 true 的角不做圆角
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's own size and ignores outWidth/outHeight. Alpha is needed
        // because the area outside the rounded rectangle is left unpainted.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        RectF rect = new RectF(0, 0, width, height);
        // The shader paint fills only inside the rounded rectangle, so the four corner arcs stay
        // transparent until one of the squares below covers them.
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 不需要圆角的角用直角的方块盖住
        if (exceptLeftTop) {
            // Drawing the square with the same shader paint puts back the source pixels of that
            // corner, which cancels the rounding there.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    private int flags() {
        // Each corner has its own bit. For example, excepting left-top and right-bottom gives 1 |
        // 8 = 9, and every combination maps to a distinct value from 0 to 15.
        return (exceptLeftTop ? 1 : 0) | (exceptRightTop ? 2 : 0) | (exceptLeftBottom ? 4 : 0) | (exceptRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        return other.radius == radius && other.flags() == flags();
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius) * 17 + flags();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Eight bytes: four for the float radius, then four for the corner mask, written after the
        // ID bytes.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(flags()).array());
    }
}
