/*
 * Static helpers that build and show the library's dialogs. Every alert-style call funnels into
 * the nine-argument showAlertDialog. That method turns titles, texts, colours and listeners into a
 * ConfirmDialog.Builder, creating only the buttons whose text is non-empty. Other helpers wrap
 * ListDialog, GridDialog and ConfirmImageDialog, and a preset covers a denied camera permission.
 * Most helpers show the dialog before returning it, except showAlertImageDialog, which only
 * creates it.
 */
package com.garrarix.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garrarix.baselib.R;
import com.garrarix.baselib.entity.CommonDialogBean;
import com.garrarix.baselib.entity.GridDialogBean;
import com.garrarix.baselib.mvp.BaseActivity;

import java.util.List;

public class DialogHelper {

    /**
     * 通用dialog
     *
     * @param context
     * @param mBean
     */
    public static Dialog showApiTextDialog(Context context, CommonDialogBean mBean, final ConfirmDialog.IClickListener4Api leftCallBack, final ConfirmDialog.IClickListener4Api rightBack) {
        // Returns null without showing anything when the context or bean is missing.
        if (context == null || mBean == null) {
            return null;
        }
        // Buttons come from the bean's own accessors; a missing left button aborts with null,
        // while a missing right button is allowed.
        final CommonDialogBean.BtnsBean leftBtn = mBean.returnLeftBtn();
        final CommonDialogBean.BtnsBean rightBtn = mBean.returnRightBtn();
        if (leftBtn == null) {
            return null;
        }

        // A missing right button becomes empty text and colour. For example, a bean with only a
        // left button gives okBtnStr = its value and cancelBtnStr = "", so showAlertDialog builds
        // only the left button.
        return DialogHelper.showAlertDialog(context, mBean.title, mBean.details,
                leftBtn.value
                , rightBtn == null ? "" : rightBtn.value
                , leftBtn.color
                , rightBtn == null ? "" : rightBtn.color, new ConfirmDialog.IClickListener() {
                    @Override
                    public void click(Dialog dialog) {
                        if (leftCallBack != null) {
                            leftCallBack.click(dialog, leftBtn);
                        }
                    }
                }, new ConfirmDialog.IClickListener() {
                    @Override
                    public void click(Dialog dialog) {
                        // Guards the right callback in case it fires when the bean had no right
                        // button, so rightBack is never handed a null BtnsBean.
                        if (rightBtn == null) {
                            return;
                        }
                        if (rightBack != null) {
                            rightBack.click(dialog, rightBtn);
                        }
                    }
                });

    }

    /**
     * 通用alert 对话框
     *
     * @Param title
     * @Param message
     * @Param okListener
     * @Param cancelListener
     */
    public static Dialog showAlertDialog(Context context, String title, String message,
                                         ConfirmDialog.IClickListener okListener,
                                         ConfirmDialog.IClickListener cancelListener) {
        // Supplies the default button labels 确定 for the left button and 取消 for the right one, with
        // no custom colours.
        return showAlertDialog(context, title, message, "确定", "取消", okListener, cancelListener);
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         String okBtnStr, String cancelBtnStr,
                                         ConfirmDialog.IClickListener okListener,
                                         ConfirmDialog.IClickListener cancelListener) {
        return showAlertDialog(context, title, message, okBtnStr, cancelBtnStr, "", "", okListener, cancelListener);
    }

    /**
     * The ok arguments always drive the left button and the cancel arguments the right button.
     * Null or empty title and message are replaced by "" before reaching the builder.
     */
    public static Dialog showAlertDialog(Context context, String title, String message,
                                         String okBtnStr, String cancelBtnStr,
                                         String okBtnColor, String cancelBtnColor,
                                         ConfirmDialog.IClickListener okListener,
                                         ConfirmDialog.IClickListener cancelListener) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? "" : title)
                .setMessage(TextUtils.isEmpty(message) ? "" : message);
        // A button is configured only when its text is non-empty; its listener is attached only
        // inside that branch, so a listener given without text is ignored.
        if (!TextUtils.isEmpty(okBtnStr)) {
            builder.setLeftButtonStr(okBtnStr);
            if (okListener != null) {
                builder.setLeftClickListener(okListener);
            }
        }
        // Colours are applied independently of the text, and only when non-empty; an empty colour
        // leaves the builder's default.
        if (!TextUtils.isEmpty(okBtnColor)) {
            builder.setLeftButtonColor(okBtnColor);
        }
        if (!TextUtils.isEmpty(cancelBtnStr)) {
            builder.setRightButtonStr(cancelBtnStr);
            if (cancelListener != null) {
                builder.setRightClickListener(cancelListener);
            }
        }
        if (!TextUtils.isEmpty(cancelBtnColor)) {
            builder.setRightButtonColor(cancelBtnColor);
        }
        // The dialog is shown before being returned, so callers receive an already-visible dialog.
        ConfirmDialog dialog = builder.create();
        dialog.show();
        return dialog;

    }

    /**
     * 列表dialog
     *
     * @param context
     * @param message
     * @param listener
     * @return
     */
    public static Dialog showListDialog(Context context, List<String> message, ListDialog.OnItemClickListener listener) {
        // Passes "" as the ListDialog's third argument and disables outside-touch dismissal before
        // showing.
        Dialog listDialog = new ListDialog(context, message, "", listener);
        listDialog.setCanceledOnTouchOutside(false);
        listDialog.show();
        return listDialog;
    }


    /**
     * qr 访问照相机使用权限被拒
     *
     * @param context
     */
    public static void showCameraPermissionDeniedDialog(@NonNull final Context context) {
        // Because of the left/right mapping, the cancel string labels the left button, whose
        // listener finishes the activity. The go_open string labels the right button, which opens
        // the system settings screen. Both the finish calls here cast the context to BaseActivity.
        Dialog dialog = showAlertDialog(context,
                context.getResources().getString(R.string.qr_code_not_use),
                context.getResources().getString(R.string.qr_code_permission_dialog),
                context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.go_open),
                new ConfirmDialog.IClickListener() {
                    @Override
                    public void click(Dialog dialog) {
                        ((BaseActivity) context).finish();
                    }
                }, new ConfirmDialog.IClickListener() {
                    @Override
                    public void click(Dialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                }
        );
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog, such as with the back key, finishes the activity just as the left
        // button does, so the screen is not left open after a refusal.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ((BaseActivity) context).finish();
            }
        });
        dialog.show();

    }

    /**
     * gridType dialog
     * @param context
     * @param datas
     * @param itemClicklistener
     * @return
     */
    public static Dialog showGridDialog(Context context, List<GridDialogBean> datas, GridDialog.GridItemClicklistener itemClicklistener) {
        // Uses the three-argument constructor, so the grid_dialog theme applies, and shows
        // immediately.
        GridDialog dialog = new GridDialog(context, datas, itemClicklistener);
        dialog.show();
        return dialog;
    }

    /**
     * 带图片的alert dialog
     *
     * @param context
     * @return
     */
    public static Dialog showAlertImageDialog(@NonNull Context context,@DrawableRes int resid, String message) {
        // Builds a cancelable image dialog with no listeners and returns it without calling
        // show().
        return new ConfirmImageDialog.Builder(context)     // 和windows相关，使用activity的上下文
                .setImage(resid)
                .setMessage(message)
                .setCancleable(true)
                .create();
    }

}
