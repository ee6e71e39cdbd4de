/*
 * Shows the scanner's prompts: a camera-permission dialog whose every way out either closes the
 * hosting activity or opens the system settings, and a toast for a code whose text could not be
 * read.
 */
package com.renvodex.zxing.decode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.dialog.DialogHelper;
import com.garrarix.baselib.tools.JMToast;
import com.renvodex.R;

/**
 * The scanner's prompts: the camera-permission dialog (kept in {@link #dialog} so the screen can
 * close it once the camera opens) and the could-not-read notice.
 */
public class DecodeManager {

    /**
     * The camera-permission dialog last shown, or null.
     */
    public Dialog dialog;

    /**
     * Asks the user to allow the camera: cancel (or back) closes the scanner, the other button
     * opens the system settings.
     */
    public void showCameraPermissionDialog(final Context context) {
        // A dialog already showing is kept, so repeated permission failures do not stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = DialogHelper.showAlertDialog(context,
                context.getString(R.string.qr_code_not_use),
                context.getString(R.string.qr_code_permission_dialog),
                context.getString(R.string.cancel),
                context.getString(R.string.go_open),
                new ConfirmDialog.IClickListener() {
                    @Override
                    public void click(Dialog d) {
                        // The scanner is finished only when the context is an Activity; with any
                        // other context nothing is closed.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }, new ConfirmDialog.IClickListener() {
                    @Override
                    public void click(Dialog d) {
                        // Opens the general settings screen, not the app's own details page, and
                        // leaves the scanner in place underneath.
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
        // Apart from its buttons, only back can close the dialog, and back goes through the cancel
        // listener below, which closes the scanner like the cancel button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * A code was found but carried no text.
     */
    public void showCouldNotReadQrCodeFromScanner() {
        JMToast.show("未能识别二维码内容，请重新扫描");
    }
}
