/*
 * Image view that plays the progress_anim animation through a stepped interpolator, so it advances
 * in a fixed number of jumps per cycle instead of smoothly. When it is inflated from XML, the step
 * count and duration come from its styleable attributes.
 */
package com.renvodex.locationselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.renvodex.R;

public class ProgressView extends android.support.v7.widget.AppCompatImageView {
    /**
     * Built from code there are no attributes, so no animation starts until setAnimation(times,
     * duration) is called.
     */
    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimation(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAnimation(attrs);
    }

    private void setAnimation(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressView);

        // The defaults are 12 steps and a duration of 1000, which Animation.setDuration reads as
        // milliseconds.
        int times = a.getInt(R.styleable.ProgressView_rotation_times, 12);
        int duration = a.getInt(R.styleable.ProgressView_duration, 1000);

        a.recycle();

        setAnimation(times, duration);
    }

    public void setAnimation(final int times, int duration) {
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_anim);
        rotation.setDuration(duration);
        // step the rotation into discrete frames
        rotation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Progress is floored to a multiple of 1/times. With times 12, v 0.49 gives
                // floor(5.88)/12 = 5/12 ≈ 0.417 and v 0.5 gives 6/12, so the output holds still
                // for each twelfth of the duration.
                return (float) Math.floor(v * times) / times;
            }
        });

        startAnimation(rotation);
    }
}
