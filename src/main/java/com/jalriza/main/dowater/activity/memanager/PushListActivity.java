/*
 * Pages through the user's push messages in a pull-to-refresh list and opens the screen each
 * message type points to. Pull and load-more gestures on the SmartRefreshLayout call onRefresh and
 * onLoadMore, which ask PushPresenter for a page. The reply arrives in success, which copies the
 * paging numbers from DataOuter and then creates, replaces or extends the PushAdapter. The
 * loadingMore flag allows one request at a time and is cleared by success, fail and networkError.
 * Back, from the header icon or the hardware key, goes to MainActivity instead of the previous
 * screen.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.WebActivity;
import com.jalriza.main.dowater.adapter.PushAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.PushPresenter;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.push.PushBean;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class PushListActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnRefreshLoadMoreListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.lv_push)
    ListView listView;
    @Bind(R.id.refreshLayout2)
    SmartRefreshLayout refreshLayout;

    private PushPresenter presenter;
    private PushAdapter adapter;
    private List<PushBean> pushList;
    /**
     * Paging numbers from the last reply; pageSize starts at 20 and is then overwritten by the
     * server's value.
     */
    int total;
    int pageSize = 20;
    int pageIndex;
    int pageCount;
    /**
     * True while a request is in flight, so repeated gestures do not send duplicate requests.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        tvTitle.setText(R.string.message_center);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops any running refresh or load-more animation before the view goes away.
        finishRefreshAndLoad(refreshLayout);
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PushPresenter newPresenter() {
        presenter = new PushPresenter(this);
        return presenter;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Hiding the loading indicator also ends the refresh layout's animation.
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    public void fail(String code, String message) {
        super.fail(code, message);
        // Clearing the flag on failure lets the next gesture send a new request.
        loadingMore = false;
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    public void networkError(String error) {
        super.networkError(error);
        loadingMore = false;
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only when there is no list yet or it is empty; returning to a filled list
        // keeps it as it was. autoRefresh ends up in onRefresh.
        if (adapter == null || adapter.isEmpty()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void success(Object object) {
        loadingMore = false;
        DataOuter dataOuter = (DataOuter) object;
        total = dataOuter.getTotal();
        pageSize = dataOuter.getPageSize();
        pageIndex = dataOuter.getPageIndex();
        pageCount = dataOuter.getPageCount();
        pushList = dataOuter.getRows();
        // Load-more is off on the last page or when the index is 0: pageIndex 3 of pageCount 3
        // disables it, pageIndex 2 of 3 enables it.
        if (pageIndex == 0 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        if (pushList != null && !pushList.isEmpty()) {
            // The layout's state tells a load-more reply from a refresh reply; load-more rows are
            // appended.
            if (isLoading(refreshLayout)) {
                refreshLayout.finishLoadMore();
                adapter.loadMore(pushList);
            } else {
                // The first refresh creates the adapter; later refreshes replace its rows.
                if (adapter == null) {
                    adapter = new PushAdapter(this, pushList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(pushList);
                }
            }
        } else {
            // An empty reply to a refresh clears the shown list, while an empty reply to load-more
            // only stops the animation.
            if (isRefreshing(refreshLayout)) {
                refreshLayout.finishRefresh();
                if (adapter != null) {
                    adapter.deleteAll();
                }
            }
            if (isLoading(refreshLayout)) {
                refreshLayout.finishLoadMore();
            }
            toastShow(getString(R.string.no_more_data));
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        if (FastActionGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                returnToMain();
                break;
        }
    }

    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                returnToMain();
                // Returning true consumes the key, so the default back handling does not also
                // finish the activity.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) return;
        PushBean item = adapter.getItem(position);
        if (item == null) return;
        String type = item.getType();
        // Both project types need the account type TechnicalSide; System messages open a web page
        // from their url and title; any other type does nothing.
        if ("DemandSideProject".equals(type)) {
            if (!"TechnicalSide".equals(HApplication.getmContext().getType())) {
                toastShow(getString(R.string.sorry_unauthoritied_to_see_project_details));
                return;
            }
            ProjectDetailsActivity.start(this, item.getTitle(), item.getProjectId());
        } else if ("System".equals(type)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
            startActivity(intent);
        } else if ("DispatchedProject".equals(type)) {
            if (!"TechnicalSide".equals(HApplication.getmContext().getType())) {
                toastShow(getString(R.string.sorry_unauthoritied_to_see_project_details));
                return;
            }
            CommonProjectDetailsActivity.start(this, item.getTitle(), item.getProjectId());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!loadingMore) {
            loadingMore = true;
            // A refresh always asks for page 1 with the current page size.
            presenter.loadPushList(1, pageSize);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (!loadingMore) {
            loadingMore = true;
            // The next page is one past the index the server last reported. pageIndex changes only
            // with a reply, so after a failure the same page is asked for again.
            presenter.loadPushList(pageIndex + 1, pageSize);
        }
    }
}
