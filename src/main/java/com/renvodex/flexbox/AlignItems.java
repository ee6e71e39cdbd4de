package com.renvodex.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Alignment of the flex items within a line,
 * equivalent to the {@code align-items} property in CSS.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignItems {
        /**
         * Plain int constants, with the same values as the matching AlignSelf names.
         */
        int FLEX_START = 0;
        int FLEX_END = 1;
        int CENTER = 2;
        int BASELINE = 3;
        int STRETCH = 4;
}
