/*
 * Base class for the title-bar popups. It builds a vertical column of text items under an anchor
 * view. Subclasses call addItem in their constructors, and the items appear top to bottom in the
 * order they were added. The popup sizes to its content, has a white background, is focusable, and
 * closes on an outside touch.
 */
package com.jalriza.main.dowater.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏下方弹出的一列文字选项, 收藏与分享弹窗共用
 */
class MenuPopup extends PopupWindow {

    private final Activity activity;
    private final LinearLayout items;

    /**
     * Package-private so that only popups in this package can extend it.
     */
    MenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        setContentView(items);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touch dismissal on older Android versions depends on a background drawable being
        // set.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    TextView addItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        // 12 dp is converted to pixels for the current screen; at density 2.0 this gives 24 px top
        // and bottom and 48 px left and right.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextColor(Color.DKGRAY);
        item.setText(text);
        // The click listener belongs to the caller and is not changed here; the subclasses dismiss
        // the popup inside it themselves.
        item.setOnClickListener(listener);
        items.addView(item);
        return item;
    }

    public void showPopupWindow(View anchor) {
        // Calling this while the popup is shown closes it, so one title-bar button can open and
        // close it.
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }
}
