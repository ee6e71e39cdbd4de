package com.syvinia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：图片裁成圆角（radius dp），并画一圈 borderWidth dp 的边框（颜色如 "#EFEFF0"）。
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.syvinia.utils.GlideRoundTransform";

    private final float radius;
    private final float borderWidth;
    private final int borderColor;

    public GlideRoundTransform(Context context, int radiusDp, String borderColor, int borderWidthDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.radius = radiusDp * density;
        this.borderWidth = borderWidthDp * density;
        this.borderColor = Color.parseColor(borderColor);
    }

    /** Loads url into imageView, centre-cropped, with rounded corners and a border. */
    public static void loadImage(Context context, String url, ImageView imageView, int radiusDp, String borderColor, int borderWidthDp) {
        if (imageView == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new GlideRoundTransform(context, radiusDp, borderColor, borderWidthDp)))
                .into(imageView);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            float half = borderWidth / 2;
            canvas.drawRoundRect(new RectF(half, half, width - half, height - half), radius, radius, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return other.radius == radius && other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + (int) (radius * 100) + (int) (borderWidth * 10) + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + borderWidth + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
