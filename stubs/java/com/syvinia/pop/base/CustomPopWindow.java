// Stand-in for the CustomPopWindow popup helper library (a PopupWindow built through a builder, with an optional
// dimmed background), kept under the app's package as its pop classes name it.
package com.syvinia.pop.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow implements PopupWindow.OnDismissListener {
    private final Context mContext;
    private int mWidth;
    private int mHeight;
    private boolean mIsOutside = true;
    private boolean mIsBackgroundDark = false;
    private float mBackgroundDrakValue = 0;
    private int mSoftInputMode = -1;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    private PopupWindow build() {
        if (mWidth != 0 && mHeight != 0) {
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        } else {
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mSoftInputMode != -1) {
            mPopupWindow.setSoftInputMode(mSoftInputMode);
        }
        // An outside tap dismisses the window only when it has a background and is touchable outside.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(mIsOutside);
        // Focus follows the outside-touch setting, so a window closed to outside taps also takes
        // no focus; the library sets focus separately from it.
        mPopupWindow.setFocusable(mIsOutside);
        mPopupWindow.setOnDismissListener(this);
        if (mWidth == 0 || mHeight == 0) {
            mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mWidth = mPopupWindow.getContentView().getMeasuredWidth();
            mHeight = mPopupWindow.getContentView().getMeasuredHeight();
        }
        mPopupWindow.update();
        return mPopupWindow;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void darkenBackground() {
        if (!mIsBackgroundDark) {
            return;
        }
        Activity activity = activityOf(mContext);
        if (activity == null) {
            return;
        }
        mWindow = activity.getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.alpha = mBackgroundDrakValue > 0 && mBackgroundDrakValue < 1 ? mBackgroundDrakValue : 0.7f;
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mWindow.setAttributes(params);
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (mPopupWindow != null) {
            darkenBackground();
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            darkenBackground();
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            darkenBackground();
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public void setClippingEnabled(boolean enabled) {
        if (mPopupWindow != null) {
            mPopupWindow.setClippingEnabled(enabled);
        }
    }

    public void setAnimationStyle(int animationStyle) {
        if (mPopupWindow != null) {
            mPopupWindow.setAnimationStyle(animationStyle);
        }
    }

    public void update(int x, int y, int width, int height) {
        if (mPopupWindow != null) {
            mPopupWindow.update(x, y, width, height);
        }
    }

    @Override
    public void onDismiss() {
        dissmiss();
    }

    /** Closes the window and lifts the dimmed background (the library's own spelling). */
    public void dissmiss() {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1.0f;
            mWindow.setAttributes(params);
            mWindow = null;
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mCustomPopWindow.mIsOutside = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            mCustomPopWindow.mSoftInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mCustomPopWindow.mBackgroundDrakValue = darkValue;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
