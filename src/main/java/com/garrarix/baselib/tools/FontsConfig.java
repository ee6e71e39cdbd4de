/*
 * Keeps one shared typeface in a static field. init loads it from the app's assets, and
 * setSemiBold applies it, loading it lazily from the view's context if init was never called. When
 * the asset cannot be read, load returns the default bold typeface, and that fallback is cached as
 * well, so later calls do not retry the asset.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 数字字体：Application 里 init 一次，之后 setSemiBold 给数值类文字设置半粗体。
 * 字体文件缺失时退回系统粗体。
 */
public class FontsConfig {

    private static final String SEMI_BOLD_PATH = "fonts/BarlowSemiCondensed-SemiBold.otf";

    private static Typeface sSemiBold;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        sSemiBold = load(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static void setSemiBold(TextView textView) {
        if (textView == null) {
            return;
        }
        if (sSemiBold == null) {
            sSemiBold = load(textView.getContext());
        }
        textView.setTypeface(sSemiBold);
    }

    private static Typeface load(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), SEMI_BOLD_PATH);
        } catch (Exception e) {
            return Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
    }
}
