/*
 * Source-retained int constants naming what is shared: text 1, picture 2, web page 3, music 4.
 */
package com.garrarix.baselib.thirdsdk.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享内容类型，比如：纯文本或者图片
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
    int TEXT = 1;// 纯文本
    int PIC = 2;// 图片
    int WEBPAGE = 3; //网页
    int MUSIC = 4; //音频
}
