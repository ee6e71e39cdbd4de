/*
 * Builds a dialog that shows an optional image above an optional message. A Builder collects
 * settings into an AlertParams object. create() then makes the dialog with the alert_dialog theme,
 * stores the builder's context on it, and lets AlertParams inflate and fill the layout. After that
 * it applies the cancel flags and listeners. The click and callback interfaces declared here carry
 * no behaviour of their own.
 */
package com.garrarix.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.entity.CommonDialogBean;

/**
 * 带图片的dialog
 */

public class ConfirmImageDialog extends Dialog {
    /**
     * Set only through setContext, which create() calls, so a dialog built with a public
     * constructor instead of the Builder leaves this null.
     */
    private Context mContext;

    public ConfirmImageDialog(Context context) {
        super(context);
    }

    public ConfirmImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * Returns the context handed to the Builder, or null for a dialog not made by create().
     */
    public Context getDialogContext() {
        return mContext;
    }

    public interface IClickListener4Api {
        void click(Dialog dialog, CommonDialogBean.BtnsBean btn);
    }

    public interface IClickListener {
        void click(Dialog dialog);
    }

    /**
     * Each setter writes one AlertParams field and returns the same Builder so calls can be
     * chained; nothing is applied until create().
     */
    public static class Builder {
        AlertParams alertParams;

        public Builder(Context context) {
            alertParams = new AlertParams(context);
        }

        public Builder setMessage(CharSequence message) {
            alertParams.message = message;
            return this;
        }

        public Builder setImage(@DrawableRes int id) {
            alertParams.resId = id;
            return this;
        }

        /**
         * AlertParams starts with cancelable true, so calling this is only needed to turn
         * cancelling off.
         */
        public Builder setCancleable(boolean cancelable) {
            alertParams.mCancelable = cancelable;
            return this;
        }

        public Builder setOnDissmissListener(DialogInterface.OnDismissListener onDismissListener) {
            alertParams.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            alertParams.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * The steps run in order: construct, record context, inflate content via apply, then set
         * cancel behaviour and listeners. Listeners that were never set are passed as null.
         */
        public ConfirmImageDialog create() {
            // 1.创建一个dialog对象
            ConfirmImageDialog dialog = new ConfirmImageDialog(alertParams.mContext, R.style.alert_dialog);
            dialog.setContext(alertParams.mContext);
            // 2.填充参数
            alertParams.apply(dialog);
            // 3.将获取到的dialog对象返回
            dialog.setCancelable(alertParams.mCancelable);
            // Outside-touch cancelling is switched on only for a cancelable dialog; with false it
            // is never enabled here.
            if (alertParams.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(alertParams.onCancelListener);
            dialog.setOnDismissListener(alertParams.onDismissListener);
            return dialog;
        }

        /**
         * Shortcut for create() followed by show(); returns the now-visible dialog.
         */
        public ConfirmImageDialog show() {
            ConfirmImageDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

    /**
     * Plain holder for the Builder's values; fields are package-private so the Builder can write
     * them directly.
     */
    public static class AlertParams {
        boolean mCancelable = true;
        CharSequence message;
        int resId;
        Context mContext;
        DialogInterface.OnCancelListener onCancelListener;
        DialogInterface.OnDismissListener onDismissListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * 设置属性
         */
        public void apply(final ConfirmImageDialog dialog) {
            // A fresh dialog_alert_image view is inflated on every apply call and replaces the
            // dialog's content view.
            View view = View.inflate(mContext, R.layout.dialog_alert_image, null);
            dialog.setContentView(view);
            // An empty or null message keeps the TextView but sets its size to zero, so it takes
            // no visible text space.
            if (!TextUtils.isEmpty(message)) {
                ((TextView) view.findViewById(R.id.message)).setText(message);
            } else {
                ((TextView) view.findViewById(R.id.message)).setTextSize(0);
            }
            // A resource id of 0, the field default when setImage is never called, hides the image
            // with GONE so it takes no layout space.
            if (resId > 0) {
                view.findViewById(R.id.iv_title).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.iv_title)).setImageResource(resId);
            } else {
                view.findViewById(R.id.iv_title).setVisibility(View.GONE);
            }
        }
    }

    public interface DelayCallBack {
        void callBack();
    }
}
