// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView): a bottom dialog with up to
// three linked wheels (the second and third follow the choice in the one before), 取消 and 确定; 确定 reports the
// chosen indices to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions mPickerOptions;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;
    private Dialog mDialog;
    private NumberPicker mWheel1;
    private NumberPicker mWheel2;
    private NumberPicker mWheel3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        // Unlike the library, which keeps the selection made on the builder when data is set, this
        // stub resets all three indices to 0. So any setSelectOptions call must come after
        // setPicker to take effect.
        mPickerOptions.option1 = 0;
        mPickerOptions.option2 = 0;
        mPickerOptions.option3 = 0;
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Unlike the library, which builds its view once, each call builds a new Dialog and new wheels
     * from the current options. The stub never applies text size, typeface, divider colour, outer
     * and centre text colours, centre label or outside colour.
     */
    public void show() {
        android.content.Context context = mPickerOptions.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPickerOptions.bgColorWheel);

        LinearLayout title = new LinearLayout(context);
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setBackgroundColor(mPickerOptions.bgColorTitle);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        cancel.setText(mPickerOptions.textContentCancel);
        cancel.setTextColor(mPickerOptions.textColorCancel);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        TextView submit = new TextView(context);
        submit.setText(mPickerOptions.textContentConfirm);
        submit.setTextColor(mPickerOptions.textColorConfirm);
        submit.setPadding(pad, pad / 2, pad, pad / 2);
        View space = new View(context);
        title.addView(cancel);
        title.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        title.addView(submit);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mWheel1 = newWheel(context, wheels);
        mWheel2 = mOptions2Items != null ? newWheel(context, wheels) : null;
        mWheel3 = mOptions3Items != null ? newWheel(context, wheels) : null;
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fill(mWheel1, mOptions1Items, mPickerOptions.option1);
        refreshSecond(mPickerOptions.option2, mPickerOptions.option3);
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This stub always resets wheels 2 and 3 to their first item. The library resets
                // them only when isRestoreItem is set, and otherwise keeps the current index,
                // clamped to the new list.
                refreshSecond(0, 0);
            }
        });
        if (mWheel2 != null) {
            mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshThird(0);
                }
            });
        }

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int o1 = mWheel1.getValue();
                int o2 = mWheel2 == null ? 0 : mWheel2.getValue();
                int o3 = mWheel3 == null ? 0 : mWheel3.getValue();
                mPickerOptions.option1 = o1;
                mPickerOptions.option2 = o2;
                mPickerOptions.option3 = o3;
                dismiss();
                if (mPickerOptions.optionsSelectListener != null) {
                    mPickerOptions.optionsSelectListener.onOptionsSelect(o1, o2, o3, v);
                }
            }
        });
        mDialog.show();
    }

    private NumberPicker newWheel(android.content.Context context, LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void refreshSecond(int option2, int option3) {
        if (mWheel2 == null) {
            return;
        }
        int o1 = mWheel1.getValue();
        List<T> items = mOptions2Items != null && o1 < mOptions2Items.size() ? mOptions2Items.get(o1) : null;
        fill(mWheel2, items, option2);
        refreshThird(option3);
    }

    private void refreshThird(int option3) {
        if (mWheel3 == null) {
            return;
        }
        int o1 = mWheel1.getValue();
        int o2 = mWheel2.getValue();
        List<T> items = null;
        if (mOptions3Items != null && o1 < mOptions3Items.size()) {
            List<List<T>> level = mOptions3Items.get(o1);
            if (level != null && o2 < level.size()) {
                items = level.get(o2);
            }
        }
        fill(mWheel3, items, option3);
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, count)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = itemText(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    private String itemText(T item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item == null ? "" : item.toString();
    }
}
