// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): the settings an OptionsPickerBuilder collects.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public CustomListener customListener;
    public int layoutRes;
    public int option1;
    public int option2;
    public int option3;
    public int textSizeContent = 18;
    public Typeface font = Typeface.DEFAULT;
    public int dividerColor = 0xFFd5d5d5;
    public int bgColorWheel = Color.WHITE;
    public int bgColorTitle = 0xFFf5f5f5;
    public int textColorTitle = Color.BLACK;
    public int textColorCancel = 0xFF057dff;
    public int textColorConfirm = 0xFF057dff;
    public int textColorOut = 0xFFa8a8a8;
    public int textColorCenter = 0xFF2a2a2a;
    public int outSideColor = -1;
    public boolean isRestoreItem;
    public boolean isCenterLabel = true;
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
}
