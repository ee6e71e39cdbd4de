/*
 * Shows one row per device. The constructor and updateList fill mList, onCreate sizes the window
 * and builds the views, and bind pushes the title, message, empty state and rows to the screen.
 * Before onCreate, updateList only stores data, since bind needs views that onCreate creates;
 * afterwards, it redraws at once. Each row rebuilds its buttons from its bean. A click goes to
 * onButtonClick, which either fires a request and keeps the dialog open or routes to the scheme
 * and closes the dialog.
 */
package com.renvodex.scancode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrarix.baselib.entity.BaseRsp;
import com.garrarix.baselib.entity.CommonDialogBean;
import com.garrarix.baselib.entity.FastFindDeviceRes;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.DensityUtils;
import com.renvodex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速查找设备: a dialog listing the cabinets of a store (SN and where it stands), each with the
 * server's buttons. A "jump" button opens its scheme, a "request" button calls it.
 */
public class RecyclerViewDialog extends Dialog {

    private final Context mContext;
    /**
     * Rows are copied in, so later changes to the caller's list do not reach the dialog.
     */
    private final List<FastFindDeviceRes.ListBean> mList = new ArrayList<>();
    private String mTitle;
    private String mMessage;
    private TextView mTitleTv;
    private TextView mMessageTv;
    private TextView mEmptyTv;
    private DeviceAdapter mAdapter;

    public RecyclerViewDialog(@NonNull Context context, List<FastFindDeviceRes.ListBean> list, String title, String message) {
        super(context, R.style.grid_dialog);
        mContext = context;
        mTitle = title;
        mMessage = message;
        // A null list leaves the dialog with no rows, so the empty text shows.
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_recycler_view, null));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width minus 30 dp, so 15 dp on each side once centred.
        lp.width = DensityUtils.getWidth() - DensityUtils.dip2px(30);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        mTitleTv = findViewById(R.id.dialog_title);
        mMessageTv = findViewById(R.id.dialog_message);
        mEmptyTv = findViewById(R.id.dialog_empty);
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DeviceAdapter();
        recyclerView.setAdapter(mAdapter);
        // Data given to the constructor, or to updateList before this point, is shown here.
        bind();
    }

    /**
     * Replaces the rows and texts; shown at once if the dialog is already built.
     */
    public void updateList(List<FastFindDeviceRes.ListBean> list, String title, String message) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mTitle = title;
        mMessage = message;
        // mAdapter is set only in onCreate, so it tells whether the views exist yet.
        if (mAdapter != null) {
            bind();
        }
    }

    private void bind() {
        // A null or empty title shows as blank text.
        mTitleTv.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        mMessageTv.setText(mMessage);
        // The message line is hidden, not just emptied, when there is no message.
        mMessageTv.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void onButtonClick(CommonDialogBean.BtnsBean btn) {
        // Buttons without a scheme do nothing, whatever their action.
        if (btn == null || TextUtils.isEmpty(btn.scheme)) {
            return;
        }
        // Only the action "request" sends the scheme as a request and leaves the dialog up; any
        // other or missing action routes to the scheme and dismisses.
        if ("request".equals(btn.action)) {
            JDHttpRequest.request(mContext, "", null, btn.scheme, BaseRsp.class, 0, true, null);
        } else {
            JMRouter.create(btn.scheme).open(mContext);
            dismiss();
        }
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceHolder> {

        @NonNull
        @Override
        public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_find_device, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
            FastFindDeviceRes.ListBean bean = mList.get(position);
            holder.sn.setText(bean.sn);
            holder.location.setText(bean.location);
            holder.location.setVisibility(TextUtils.isEmpty(bean.location) ? View.GONE : View.VISIBLE);
            // A recycled row keeps its old button views, so they are cleared before this bean's
            // buttons are added.
            holder.buttons.removeAllViews();
            if (bean.buttons != null) {
                for (CommonDialogBean.BtnsBean btn : bean.buttons) {
                    TextView button = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_fast_find_device_button, holder.buttons, false);
                    button.setText(btn.value);
                    if (!TextUtils.isEmpty(btn.color)) {
                        try {
                            button.setTextColor(Color.parseColor(btn.color));
                        } catch (IllegalArgumentException e) {
                            // keeps the layout's colour for names Color does not know
                        }
                    }
                    // btn is a fresh variable on each loop pass, so each button calls back with
                    // its own bean.
                    button.setOnClickListener(v -> onButtonClick(btn));
                    holder.buttons.addView(button);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView sn;
        final TextView location;
        final LinearLayout buttons;

        DeviceHolder(View itemView) {
            super(itemView);
            sn = itemView.findViewById(R.id.tv_device_sn);
            location = itemView.findViewById(R.id.tv_device_location);
            buttons = itemView.findViewById(R.id.ll_device_buttons);
        }
    }
}
