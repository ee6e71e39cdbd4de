package com.garrotra.compiler.parceler;

/**
 * 常量
 */
class Constants {
    /**
     * 文件命名结尾
     */
    static final String SUFFIX = "$$Injector";
    /**
     * 过滤下面的包名
     */
    static final String[] FILTER_PREFIX = {
            "com.android",
            "android",
            "java",
            "javax"
    };
}
