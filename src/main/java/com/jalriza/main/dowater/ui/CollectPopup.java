/*
 * Title-bar popup that offers a single "collect" entry, built on MenuPopup. A click closes the
 * popup and then calls the registered listener's collect.
 */
package com.jalriza.main.dowater.ui;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏右侧的收藏弹窗
 */
public class CollectPopup extends MenuPopup {

    public interface CollectListener {
        void collect();

        void cancelCollect();
    }

    /**
     * This stays null until setOnCollectionListener is called; a click before then only closes the
     * popup.
     */
    private CollectListener listener;

    public CollectPopup(Activity activity) {
        super(activity);
        // The label comes from a string resource, so its text depends on the device locale.
        addItem(activity.getString(com.jalriza.main.dowater.R.string.collect), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.collect();
            }
        });
    }

    public void setOnCollectionListener(CollectListener listener) {
        this.listener = listener;
    }
}
