/*
 * Builds a confirm dialog in two stages: Builder setters only fill an AlertParams, and create
 * constructs the dialog with the alert_dialog style, stores the builder's context and calls apply,
 * which inflates the layout and configures the title, message, buttons and window. Every decision
 * about what to show is made once, in apply, so changing params after create does not change that
 * dialog. Calling create again on the same Builder makes another dialog from the same params.
 */
package com.garrarix.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.entity.CommonDialogBean;

/**
 * 通用确认dialog：标题、内容和左右两个按钮
 * <p>
 * A button is shown only when it has a label. Clicking it runs its listener, if any, and then
 * dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Set by the Builder's create().
     */
    private Context mContext;

    /**
     * Private, so the only way to get a dialog here is Builder.create, which also sets mContext
     * and runs apply.
     */
    private ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * The context the Builder was given, which may differ from the themed context of the window.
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
     * Collects settings into AlertParams; nothing touches a dialog until create() runs.
     */
    public static class Builder {
        /**
         * Package-private, one AlertParams per Builder; every setter returns this for chaining and
         * overwrites any earlier value.
         */
        AlertParams alertParams;

        public Builder(Context context) {
            alertParams = new AlertParams(context);
        }

        public Builder setTitle(CharSequence title) {
            alertParams.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertParams.message = message;
            return this;
        }

        /**
         * Gravity of the message text, Gravity.CENTER by default.
         */
        public Builder setMessageGravity(int gravity) {
            alertParams.messageGravity = gravity;
            return this;
        }

        public Builder setLeftButtonStr(String text) {
            alertParams.leftButtonStr = text;
            return this;
        }

        public Builder setRightButtonStr(String text) {
            alertParams.rightButtonStr = text;
            return this;
        }

        public Builder setLeftClickListener(IClickListener listener) {
            alertParams.leftClickListener = listener;
            return this;
        }

        public Builder setRightClickListener(IClickListener listener) {
            alertParams.rightClickListener = listener;
            return this;
        }

        /**
         * A colour string such as "#FA4D59"; a malformed value keeps the default colour.
         */
        public Builder setLeftButtonColor(String color) {
            alertParams.leftButtonColor = color;
            return this;
        }

        public Builder setRightButtonColor(String color) {
            alertParams.rightButtonColor = color;
            return this;
        }

        /**
         * Always uses R.style.alert_dialog. The dialog is created but not shown.
         */
        public ConfirmDialog create() {
            // The builder's context is used both to theme the dialog and, in apply, to inflate the
            // layout and read the screen width.
            ConfirmDialog dialog = new ConfirmDialog(alertParams.mContext, R.style.alert_dialog);
            // Keeps the builder's context so callers can read it back through getDialogContext().
            dialog.setContext(alertParams.mContext);
            // apply runs before show, so the content view and window size are already set when the
            // caller shows the dialog.
            alertParams.apply(dialog);
            return dialog;
        }
    }

    public static class AlertParams {
        CharSequence title;
        CharSequence message;
        /**
         * Used only when the message is non-empty; an empty message hides its view and this value
         * is ignored.
         */
        int messageGravity = Gravity.CENTER;
        String leftButtonStr;
        String rightButtonStr;
        String leftButtonColor;
        String rightButtonColor;
        IClickListener leftClickListener;
        IClickListener rightClickListener;
        Context mContext;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * 设置属性
         */
        public void apply(final ConfirmDialog dialog) {
            // Inflated with a null parent, so the root's layout params from the XML are dropped;
            // the window width set below decides the size.
            View view = View.inflate(mContext, R.layout.dialog_confirm, null);
            dialog.setContentView(view);

            TextView titleView = view.findViewById(R.id.title);
            // TextUtils.isEmpty treats null and "" alike, so an unset title and an empty one both
            // hide the view; a title of spaces still shows.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            TextView messageView = view.findViewById(R.id.message);
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
                messageView.setGravity(messageGravity);
            }

            TextView leftBtn = view.findViewById(R.id.left_btn);
            TextView rightBtn = view.findViewById(R.id.right_btn);
            // Both buttons are set up before the divider and the bar, which depend on the two
            // return values.
            boolean hasLeft = setupButton(dialog, leftBtn, leftButtonStr, leftButtonColor, leftClickListener);
            boolean hasRight = setupButton(dialog, rightBtn, rightButtonStr, rightButtonColor, rightClickListener);
            // The line between the buttons only makes sense when both are there.
            view.findViewById(R.id.btn_divider).setVisibility(hasLeft && hasRight ? View.VISIBLE : View.GONE);
            // With neither label the whole bar is hidden and the dialog has no button to close it.
            view.findViewById(R.id.btn_layout).setVisibility(hasLeft || hasRight ? View.VISIBLE : View.GONE);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // 80% of the screen width, height follows the content.
                lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.CENTER);
            }
        }

        /**
         * Returns false and hides the button when it has no label.
         */
        private boolean setupButton(final ConfirmDialog dialog, TextView button, String text, String color,
                                    final IClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return false;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and colour names; anything else throws
            // IllegalArgumentException, caught below.
            if (!TextUtils.isEmpty(color)) {
                try {
                    button.setTextColor(Color.parseColor(color));
                } catch (IllegalArgumentException ignored) {
                    // a colour the server sent in another form keeps the default
                }
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the dialog before it is dismissed, so it can still
                        // read its views; dismiss runs afterwards even if the listener already
                        // dismissed it.
                        listener.click(dialog);
                    }
                    dialog.dismiss();
                }
            });
            return true;
        }
    }
}
