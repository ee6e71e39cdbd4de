package com.renvodex.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Direction of the flex items,
 * equivalent to the {@code flex-direction} property in CSS.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FlexDirection {
        /**
         * Plain int constants. The reverse values flip the order along the main axis.
         */
        int ROW = 0;
        int ROW_REVERSE = 1;
        int COLUMN = 2;
        int COLUMN_REVERSE = 3;
}
