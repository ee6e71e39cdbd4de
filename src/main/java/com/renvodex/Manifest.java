/*
 * Holds the custom permission names used by the app's push components as compile-time string
 * constants, grouped in the nested permission class so code can refer to them without repeating
 * the literals.
 */
package com.renvodex;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.renvodex.permission.C2D_MESSAGE";

        public static final String MESSAGE = "com.renvodex.push.permission.MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.renvodex.permission.MIPUSH_RECEIVE";

        public static final String PROCESS_PUSH_MSG = "com.renvodex.permission.PROCESS_PUSH_MSG";

        public static final String PUSH_PROVIDER = "com.renvodex.permission.PUSH_PROVIDER";

        public static final String PUSH_WRITE_PROVIDER = "com.renvodex.permission.PUSH_WRITE_PROVIDER";

        public static final String renvodex = "getui.permission.GetuiService.com.renvodex";
    }
}
