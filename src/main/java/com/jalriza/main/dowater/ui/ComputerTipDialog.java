/*
 * Wraps an AlertDialog that asks the user to accept the privacy policy. It has three buttons that
 * report to a DialogClickListener: agree, quit and view the policy. The dialog cannot be cancelled
 * by back or outside touch, so it is closed only by agree, quit or dismiss. Agree and quit use the
 * builder's button listeners, which close the dialog after the callback. The view button is wired
 * separately after show, so pressing it leaves the dialog open.
 */
package com.jalriza.main.dowater.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.jalriza.main.dowater.R;

/**
 * 首次启动的隐私政策确认: 查看政策、同意、退出
 */
public class ComputerTipDialog {

    public interface DialogClickListener {
        void onSeeContent();

        void onAgree();

        void onQuit();
    }

    private final AlertDialog dialog;
    /**
     * This can be set before or after show, because each click reads it at that moment; it stays
     * null until set.
     */
    private DialogClickListener listener;

    public ComputerTipDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.privacy_tip_title)
                .setMessage(R.string.privacy_tip_content)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The AlertDialog closes itself after this callback, so the caller does
                        // not need to dismiss it.
                        if (listener != null) listener.onAgree();
                    }
                })
                .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onQuit();
                    }
                })
                .setNeutralButton(R.string.see_privacy_policy, null)
                .create();
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * "查看政策" keeps the dialog open, so the user can agree after reading.
     */
    public void show() {
        dialog.show();
        // getButton returns the button only after show() has built the dialog. Calling it before
        // show would give null and fail on the next line.
        Button see = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Setting the listener on the Button itself bypasses the dialog's automatic dismiss for
        // this button.
        see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSeeContent();
            }
        });
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
