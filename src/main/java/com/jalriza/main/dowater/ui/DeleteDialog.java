/*
 * Asks the user to confirm a deletion and calls onDelete only when the delete button is pressed.
 * Cancel closes the dialog without a callback.
 */
package com.jalriza.main.dowater.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalriza.main.dowater.R;

/**
 * 删除前的确认
 */
public class DeleteDialog {

    public interface OnDialogClickListener {
        void onDelete();
    }

    /**
     * Only the builder is kept, so every show() creates and shows a new AlertDialog from the same
     * settings.
     */
    private final AlertDialog.Builder builder;
    private OnDialogClickListener listener;

    public DeleteDialog(Context context) {
        builder = new AlertDialog.Builder(context)
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, pressing delete simply closes the dialog.
                        if (listener != null) {
                            listener.onDelete();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }
}
