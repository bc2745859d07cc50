/* Stand-in for SmartRefreshLayout 1.x: the view shown above the content while refreshing. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
    void setPrimaryColors(int... colors);
    /**
     * The library's state callback also receives the layout, plus the old and new RefreshState.
     */
    void onStateChanged(RefreshState_ state);

    /** The two states a header or footer shows. */
    enum RefreshState_ { Idle, Working }
}
