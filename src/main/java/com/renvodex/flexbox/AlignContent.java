package com.renvodex.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Alignment of the flex lines,
 * equivalent to the {@code align-content} property in CSS.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignContent {
        /**
         * Plain int constants. Source retention limits the annotation to compile-time checks.
         */
        int FLEX_START = 0;
        int FLEX_END = 1;
        int CENTER = 2;
        int SPACE_BETWEEN = 3;
        int SPACE_AROUND = 4;
        int STRETCH = 5;
}
