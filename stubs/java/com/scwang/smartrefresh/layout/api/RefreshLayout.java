/* Stand-in for SmartRefreshLayout 1.x (not served by the registry): the members this app calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorIds);
    RefreshLayout setHeaderMaxDragRate(float rate);
    RefreshLayout setFooterHeight(float dp);
    RefreshLayout setEnableLoadMore(boolean enabled);
    RefreshLayout setEnableRefresh(boolean enabled);
    boolean isEnableLoadMore();
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
    boolean autoRefresh();
    boolean autoLoadMore();
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(boolean success);
    RefreshLayout finishLoadMore();
    RefreshLayout finishLoadMore(boolean success);
    RefreshState getState();
}
