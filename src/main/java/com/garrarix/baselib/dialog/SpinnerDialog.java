/*
 * Lets the user pick one entry from a drop-down under a line showing the sn string. The
 * constructor stores its arguments and onCreate builds the views once. The ok button reads the
 * spinner's current position, checks it against mItems, and only then dismisses and reports the
 * index; cancel only dismisses, without calling the listener.
 */
package com.garrarix.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.tools.JMToast;

import java.util.List;

/**
 * 选择故障类型dialog：显示设备SN，从下拉列表中选一项，确定后回调所选位置
 */
public class SpinnerDialog extends Dialog {

    private Context mContext;
    private String mSn;
    private List<String> mItems;
    private OnSelectListener mListener;

    public SpinnerDialog(@NonNull Context context, String sn, @NonNull List<String> items, OnSelectListener listener) {
        super(context, R.style.alert_dialog);
        this.mContext = context;
        this.mSn = sn;
        this.mItems = items;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_spinner, null);
        setContentView(view);

        TextView snView = view.findViewById(R.id.sn_tv);
        // A null sn is shown as an empty string in the baselib_sn_label format rather than as the
        // text "null".
        snView.setText(mContext.getString(R.string.baselib_sn_label, mSn == null ? "" : mSn));

        final Spinner spinner = view.findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, mItems);
        // The closed spinner shows simple_spinner_item; the open list uses the platform drop-down
        // row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItemPosition returns AdapterView.INVALID_POSITION, -1, when nothing
                // is selected, as with an empty list; a non-empty list starts with position 0
                // selected.
                int position = spinner.getSelectedItemPosition();
                // With an empty list there is nothing to choose; the dialog stays open.
                if (position < 0 || position >= mItems.size()) {
                    JMToast.show(mContext.getString(R.string.baselib_choose_fault_type));
                    return;
                }
                // Here the dialog is dismissed before the listener runs, the reverse of ListDialog
                // and ConfirmDialog.
                dismiss();
                if (mListener != null) {
                    mListener.onSelect(position);
                }
            }
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Same sizing as the other dialogs: 80% of the screen width, e.g. 864 px of 1080, with
            // the height wrapping the content.
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
