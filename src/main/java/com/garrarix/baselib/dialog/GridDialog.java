/*
 * Shows a list of GridDialogBean items as a grid in a dialog pinned to the bottom of the screen.
 * The constructors only store the context, data and listener. The view, a GridDialogAdapter and
 * the click handlers are created in onCreate through initView. A grid tap reports the tapped bean
 * to the listener and then dismisses, and a close icon just dismisses. show and dismiss catch and
 * print any exception instead of throwing it.
 */
package com.garrarix.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.entity.GridDialogBean;
import com.garrarix.baselib.tools.DensityUtils;

import java.util.List;

/**
 * 网格dialog，采用gridview
 */

public class GridDialog extends Dialog {

    Context mContext;
    GridDialogAdapter mAdapter;
    List<GridDialogBean> beans;
    GridItemClicklistener listener;
    /**
     * Same as the theme-less constructor but lets the caller pick the theme instead of
     * grid_dialog.
     */
    public GridDialog(Context context,int themeResId,List<GridDialogBean> beans, GridItemClicklistener listener) {
        super(context,themeResId);
        this.mContext = context;
        this.beans = beans;
        this.listener = listener;
    }

    public GridDialog(Context context, List<GridDialogBean> beans, GridItemClicklistener listener) {
        super(context, R.style.grid_dialog);
        this.mContext = context;
        this.beans = beans;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates with a null parent, so the root layout's own parameters are not applied; the
        // window width set below governs sizing.
        LayoutInflater m = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = m.inflate(R.layout.dialog_grid, null);
        setContentView(v);

        // Must run after setContentView in onCreate, when the window exists; width comes from
        // DensityUtils.getWidth() and gravity anchors it to the bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.getWidth();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);


        initView(v);
    }

    /**
     * Creates the adapter here, so mAdapter stays null until the dialog has been created.
     */
    void initView(View v){
        GridView gridview = v.findViewById(R.id.gridview);
        mAdapter = new GridDialogAdapter(beans,mContext);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener receives the adapter's bean for the tapped position, which is null
                // when the index is out of range. The dialog is dismissed after every tap, even
                // when no listener is set.
                if (listener != null){
                    listener.onItemClick(mAdapter!= null ? mAdapter.getItem(i):null,view);
                }
                dismiss();
            }
        });

        ImageView close_btn_iv = v.findViewById(R.id.close_btn_iv);
        close_btn_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns null before onCreate has run, because the adapter does not exist yet.
     */
    public GridDialogBean getItem(int position){
        return mAdapter != null ? mAdapter.getItem(position):null;
    }


    public interface GridItemClicklistener {
        void onItemClick( GridDialogBean bean,View view);
    }

    /**
     * Any exception from the base dismiss is printed and swallowed, so the caller never sees a
     * failure.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
