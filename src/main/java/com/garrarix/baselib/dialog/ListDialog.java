/*
 * Shows an optional title over a list of strings, in the alert_dialog style. The constructor only
 * stores its arguments; onCreate, which Dialog runs once before the first show, inflates the
 * layout, binds the list through an ArrayAdapter and sizes the window. A tap hands the listener
 * the AdapterView, row view, position, id and the dialog, then dismisses.
 */
package com.garrarix.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrarix.baselib.R;

import java.util.List;

/**
 * 列表dialog：一个可选标题加一列文字，点中一项后回调并关闭
 * <p>
 * The list is read when the dialog is first shown; the caller's list is used as it is, without a
 * copy.
 */
public class ListDialog extends Dialog {

    private Context mContext;
    private List<String> mItems;
    private String mTitle;
    private OnItemClickListener mListener;

    public ListDialog(Context context, List<String> items, String title, OnItemClickListener listener) {
        super(context, R.style.alert_dialog);
        this.mContext = context;
        this.mItems = items;
        this.mTitle = title;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the size comes from the window attributes set at the end
        // of onCreate.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_list, null);
        setContentView(view);

        TextView titleView = view.findViewById(R.id.title);
        // An empty title hides the title row, so the list starts at the top.
        if (TextUtils.isEmpty(mTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitle);
        }

        ListView listView = view.findViewById(R.id.list_view);
        // ArrayAdapter writes each string into the text view of an item_list_dialog row, so
        // position in the callback is the index into mItems.
        listView.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_list_dialog, R.id.text, mItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The listener runs before the dialog closes, and gets the dialog itself.
                if (mListener != null) {
                    mListener.onItemClick(parent, itemView, position, id, ListDialog.this);
                }
                // Runs even when the listener already dismissed the dialog; a second dismiss on a
                // closed Dialog does nothing.
                dismiss();
            }
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the screen width, e.g. 720 px on a 900 px wide screen; the height wraps the
            // list.
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
    }
}
