/*
 * Shows a loading dialog built from an inflated layout that holds an optional back icon and an
 * optional text line. Each constructor stores the context and calls init, which inflates the
 * layout and caches the two child views that the setters later change. On show, the content view
 * is resized to the display's full pixel width and height.
 */
package com.garrarix.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrarix.baselib.R;

/**
 * 界面加载框
 */
public class JDProgressDialog extends Dialog {

    Context mContext;
    View view;
    ImageView iconImageView;
    TextView loadingText;
    public JDProgressDialog(Context context) {
        super(context);
        // Stored before init, because init inflates the layout with this context.
        mContext = context;
        init();
    }

    public JDProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected JDProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    public void init() {
        view = View.inflate(mContext, R.layout.progress_dialog_layout, null);
        iconImageView = (ImageView) view.findViewById(R.id.back_icon_iv);
        loadingText = (TextView) view.findViewById(R.id.loading_text_view);
        setContentView(view);
    }

    /**
     * 小图标关闭
     *
     * @param clickListener
     */
    public void setBackIconOnClick(View.OnClickListener clickListener) {
        // The icon becomes visible only once a listener is set through this method.
        if (null != iconImageView) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setOnClickListener(clickListener);
        }
    }

    /**
     * 弹出框加载文本展示图层
     *
     * @param text
     */
    public void setLoadingText(String text) {
        // Null or empty text hides the label with GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(text)) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(text);
        } else {
            loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Done after super.show(), so the resizing applies to the window that is now shown. The
        // cast expects the content view to carry FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Metrics come from the default display, so the size is the screen's pixel size rather
        // than the dialog window's.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        view.setLayoutParams(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
