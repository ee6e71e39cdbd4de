package com.renvodex.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Alignment of the flex item.
 * Equivalent to the {@code align-self} property in CSS.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignSelf {
        /**
         * AUTO is -1 so it stays apart from the AlignItems values and defers to the parent's
         * setting.
         */
        int AUTO = -1;
        int FLEX_START = 0;
        int FLEX_END = 1;
        int CENTER = 2;
        int BASELINE = 3;
        int STRETCH = 4;
}
