/* Stand-in for SmartRefreshLayout 1.x: a line of text that tells the refresh state. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Here this is a single TextView. The library's ClassicsHeader is a layout with arrow, progress
 * and title views.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    protected String idleText = "下拉刷新";
    protected String workingText = "正在刷新...";

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText(idleText);
    }

    @Override
    public View getView() {
        return this;
    }

    /** The first colour is the background, the second the text. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }

    @Override
    public void onStateChanged(RefreshState_ state) {
        setText(state == RefreshState_.Working ? workingText : idleText);
    }
}
