package com.renvodex.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Wrap of the flex items,
 * equivalent to the {@code flex-wrap} property in CSS.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FlexWrap {
        /**
         * Plain int constants. NOWRAP keeps all items on a single line.
         */
        int NOWRAP = 0;
        int WRAP = 1;
        int WRAP_REVERSE = 2;
}
