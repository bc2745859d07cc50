/*
 * Dialog anchored to the bottom of the screen that lists names. Tapping a row closes the dialog
 * and passes the tap to the caller's ItemClickListener.
 */
package com.jalriza.main.dowater.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 底部弹出的选择列表; 点击一项后关闭并回调
 */
public class SelectDialog extends Dialog {

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * The positions the listener receives are indexes into names, so the caller maps them back
     * with the same list.
     */
    public SelectDialog(Activity activity, final ItemClickListener listener, List<String> names) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback, so a listener that opens another
                // dialog does not stack it on this one.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
        // getWindow can be null before the dialog is attached; in that case the default placement
        // is kept.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
