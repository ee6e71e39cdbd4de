package com.renvodex.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Alignment of the flex items along the main axis,
 * equivalent to the {@code justify-content} property in CSS.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface JustifyContent {
        /**
         * Plain int constants. SPACE_EVENLY has no AlignContent counterpart, where 5 means
         * STRETCH.
         */
        int FLEX_START = 0;
        int FLEX_END = 1;
        int CENTER = 2;
        int SPACE_BETWEEN = 3;
        int SPACE_AROUND = 4;
        int SPACE_EVENLY = 5;
}
