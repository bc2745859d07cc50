/* Stand-in for SmartRefreshLayout 1.x: a line of text that tells the load-more state. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * This class extends ClassicsHeader; the library's ClassicsFooter is not a ClassicsHeader.
 */
public class ClassicsFooter extends ClassicsHeader implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        idleText = "上拉加载更多";
        workingText = "正在加载...";
        setText(idleText);
    }

    /** The text stands in for the arrow drawable, so its size is kept only as the text size. */
    public ClassicsFooter setDrawableSize(float dp) {
        setTextSize(Math.max(dp * 0.7f, 12));
        return this;
    }
}
