/*
 * Shows the company's case groups in a drop-down list under an anchor view. Picking a row closes
 * the popup and asks TechDetailsActivity to scroll to that row's position. The popup sizes to its
 * content, has a white background, and closes on a touch outside it.
 */
package com.jalriza.main.dowater.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.adapter.SeeCaseAdapter;
import com.jalriza.main.dowater.entity.techdetails.SeeCase;

import java.util.List;

/**
 * "查看案例": 列出案例分组, 选中后公司主页滚动到该组
 */
public class ChatPopupWindow extends PopupWindow {

    public ChatPopupWindow(final TechDetailsActivity activity, List<SeeCase> seeCases) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(new SeeCaseAdapter(activity, seeCases));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before scrolling, so it no longer covers the page while
                // it moves.
                dismiss();
                // The row position is passed as is, so the order of seeCases must match what the
                // activity's scrollTo expects.
                activity.scrollTo(position);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // to dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable lets the back key close the popup and keeps input away from the activity
        // while it is open.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        // Calling this again on the same anchor closes an open popup instead of showing it twice.
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }
}
