/*
 * Shows a paged list of projects, loaded through the presenter, inside a pull-to-refresh layout
 * that has a search header on top. When the fragment becomes visible with no rows, it starts a
 * refresh. onRefresh asks for page 1 and onLoadMore asks for the next page, and the isLoading flag
 * lets only one request run at a time. success stores the server's paging values, enables
 * load-more while pages remain, and replaces or appends rows according to the layout's state. fail
 * and networkError clear the flag and stop the layout's animation. The header takes list position
 * 0, so item clicks shift the position by one.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.activity.search.MainSearchActivity;
import com.jalriza.main.dowater.adapter.CommonProjectAdapter;
import com.jalriza.main.dowater.adapter.EmptyListAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.ContactRecordStrictPresenter;
import com.jalriza.main.dowater.entity.projectlist.CommonProject;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CallLogChlidGeneralFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView, OnRefreshLoadMoreListener {
    private final String tag = "aaa " + CallLogChlidGeneralFragment.class.getSimpleName();
    @Bind(R.id.lv_latest_project)
    ListView lv;
    private List<CommonProject> projects;
    private CommonProjectAdapter adapter;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ContactRecordStrictPresenter presenter;

    private boolean isLoading = false;//是否正在请求数据
    /**
     * Starts at 20, then each success overwrites it with the page size the server reports.
     */
    private int pageSize = 20;
    int pageCount;
    int pageIndex;
    int total;
    /**
     * Lives inside the header view and is set in addSearchHeader, so fail and success rely on the
     * header having been added first.
     */
    LinearLayout noResultLayout;

    /**
     * Goes through newPresenter so the same instance is also kept in the presenter field, which
     * onRefresh and onLoadMore call.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_see_pro_latest, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        addSearchHeader();

        // The projects field keeps its rows when the view is re-created on the same fragment
        // instance, so those rows are shown again; otherwise an empty adapter fills the list.
        if (projects != null) {
            lv.setAdapter(adapter = new CommonProjectAdapter(getActivity(), projects));
        } else {
            adapter = null;
            lv.setAdapter(new EmptyListAdapter());
        }
    }

    @Override
    protected void onInvisible() {

    }


    /**
     * Inflates the header with no parent, wires its search box to open the search screen, and
     * keeps a handle to the no-result layout inside it.
     */
    private void addSearchHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_release_proj, null);
        RelativeLayout rl_search = (RelativeLayout) headerView.findViewById(R.id.rl_search);
        TextView tv_search = (TextView) headerView.findViewById(R.id.tv_search);
        tv_search.setText(getString(R.string.proj_name));
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(intent);
            }
        });
        noResultLayout = (LinearLayout) headerView.findViewById(R.id.ll_no_result);
        // Added before onViewCreated calls setAdapter, since older Android versions reject header
        // views added after an adapter is set; the false flag marks the header row as not
        // selectable.
        lv.addHeaderView(headerView, null, false);
    }

    protected ContactRecordStrictPresenter newPresenter() {
        presenter = new ContactRecordStrictPresenter(this);
        return presenter;
    }

    @Override
    public void fail(String errCode, String errMsg) {
        // A "NotLoggedIn" code, matched ignoring case, shows the no-result view, empties the list
        // and disables load-more instead of the default failure handling.
        if ("NotLoggedIn".equalsIgnoreCase(errCode)) {
            noResultLayout.setVisibility(View.VISIBLE);
            adapter = null;
            lv.setAdapter(new EmptyListAdapter());
            refreshLayout.setEnableLoadMore(false);
        } else {
            super.fail(errCode, errMsg);
        }
        // Cleared on both branches so the next refresh or load-more is not blocked.
        isLoading = false;
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    public void networkError(String errMsg) {
        super.networkError(errMsg);
        isLoading = false;
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    protected void onVisible() {
        // Auto-refreshes only when no request is in flight and no rows are held, so returning to a
        // loaded list does not reload it; autoRefresh reaches onRefresh through the listener.
        if (!isLoading) {
            if (projects == null || projects.isEmpty()) {
                LogUtils.info(tag, "initData() 被调用");
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void success(Object data) {
        isLoading = false;
        // The cast holds only while the presenter hands this view a CommonProjectInfoOuter.
        CommonProjectInfoOuter outerInfo = (CommonProjectInfoOuter) data;
        pageCount = outerInfo.getPageCount();
        pageIndex = outerInfo.getPageIndex();
        pageSize = outerInfo.getPageSize();
        total = outerInfo.getTotal();

        projects = outerInfo.getRows();
        LogUtils.info(tag, "最新 = " + projects);
        // With pageCount 3, pageIndex 2 leaves load-more on and pageIndex 3 turns it off; a count
        // of 0 or 1 always turns it off.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // A pull-down refresh replaces the rows, a load-more appends them, and any other success
        // replaces them.
        if (isRefreshing(refreshLayout)) {
            refreshLayout.finishRefresh(true);
            // An empty first page shows the no-result view and swaps in an empty adapter; the
            // return skips the adapter update.
            if (projects == null || projects.isEmpty()) {
                noResultLayout.setVisibility(View.VISIBLE);
                adapter = null;
                lv.setAdapter(new EmptyListAdapter());
                return;
            }
            noResultLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new CommonProjectAdapter(getActivity(), projects);
                lv.setAdapter(adapter);
            } else {
                adapter.refresh(projects);
            }
        } else if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(true);
            if (adapter == null) {
                adapter = new CommonProjectAdapter(getActivity(), projects);
                lv.setAdapter(adapter);
            } else {
                // projects now holds only this latest page, not the whole list that the adapter
                // shows.
                adapter.loadMore(projects);
            }
        } else {
            if (adapter == null) {
                adapter = new CommonProjectAdapter(getActivity(), projects);
                lv.setAdapter(adapter);
            } else {
                adapter.refresh(projects);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.info(tag, "position = " + position);
        // Position 0 is the header, so list position 3 maps to adapter item 2.
        if (adapter != null&&position>0) {
            CommonProject commonProject = adapter.getItem(position-1);
            if (commonProject == null) {
                return;
            }
            CommonProjectDetailsActivity.start(getActivity(), commonProject.getTitle(), commonProject.getId());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Asks for page 1 at the current page size; the null and false arguments are passed to the
        // presenter unchanged.
        if (!isLoading) {
            isLoading = true;
            presenter.loadContactRecordCommonProjectList(null, 1, pageSize, false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (!isLoading) {
            isLoading = true;
            // Asks for the page after the last one received. A success then stores the index the
            // server returns, and a failure leaves it, so the next load-more asks again.
            presenter.loadContactRecordCommonProjectList(null, pageIndex + 1, pageSize, false);
        }
    }

}
