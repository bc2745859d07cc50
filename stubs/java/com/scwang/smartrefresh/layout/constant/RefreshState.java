/* Stand-in for SmartRefreshLayout 1.x. */
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's RefreshState has many more values than these three, including the pull and release
 * states.
 */
public enum RefreshState {
    None, Refreshing, Loading
}
