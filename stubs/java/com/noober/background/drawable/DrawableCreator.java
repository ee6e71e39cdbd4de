// Stand-in for the noober "BackgroundLibrary" DrawableCreator (com.noober.background:core), not served for support library 28.
package com.noober.background.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

/**
 * Builds a shape drawable in code: solid colour, stroke, corner radii and an optional ripple.
 */
public class DrawableCreator {

    public static class Builder {
        private Integer solidColor;
        private Integer strokeColor;
        private float strokeWidth;
        private Float cornersRadius;
        private float bottomLeftRadius;
        private float bottomRightRadius;
        private float topLeftRadius;
        private float topRightRadius;
        private boolean rippleEnable;
        private Integer rippleColor;

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        /** Same radius (px) on all four corners. */
        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        /** Radii in px, in the library's order: bottom-left, bottom-right, top-left, top-right. */
        public Builder setCornersRadius(float bottomLeftRadius, float bottomRightRadius, float topLeftRadius, float topRightRadius) {
            this.cornersRadius = null;
            this.bottomLeftRadius = bottomLeftRadius;
            this.bottomRightRadius = bottomRightRadius;
            this.topLeftRadius = topLeftRadius;
            this.topRightRadius = topRightRadius;
            return this;
        }

        public Builder setRipple(boolean rippleEnable, int rippleColor) {
            this.rippleEnable = rippleEnable;
            this.rippleColor = rippleColor;
            return this;
        }

        public Drawable build() {
            GradientDrawable content = createShape(solidColor);
            if (!rippleEnable || rippleColor == null) {
                return content;
            }
            if (Build.VERSION.SDK_INT >= 21) {
                GradientDrawable mask = createShape(Color.WHITE);
                return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
            }
            // Before Lollipop: show the ripple colour while pressed.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, createShape(rippleColor));
            states.addState(new int[]{}, content);
            return states;
        }

        private GradientDrawable createShape(Integer fillColor) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (fillColor != null) {
                drawable.setColor(fillColor);
            }
            if (strokeColor != null && strokeWidth > 0) {
                drawable.setStroke(Math.round(strokeWidth), strokeColor);
            }
            if (cornersRadius != null) {
                drawable.setCornerRadius(cornersRadius);
            } else if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
                // GradientDrawable order: top-left, top-right, bottom-right, bottom-left (x, y each).
                drawable.setCornerRadii(new float[]{
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius});
            }
            return drawable;
        }
    }
}
