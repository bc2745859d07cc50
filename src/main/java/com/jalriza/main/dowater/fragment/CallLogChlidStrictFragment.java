/*
 * Shows a paged, pull-to-refresh list of projects under a search header, and fetches the pages
 * through a presenter that answers via success, fail or networkError. When the fragment becomes
 * visible with no rows, it starts autoRefresh. The refresh layout then calls onRefresh or
 * onLoadMore, which set the shared loading flag and request page 1 or the page after pageIndex.
 * Each callback clears loading and ends the spinner. success stores the paging fields, enables
 * load-more only while pages remain, and replaces or appends adapter rows depending on which
 * gesture was active. Because the header occupies row 0, item clicks shift positions down by one.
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
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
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

public class CallLogChlidStrictFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView, OnRefreshLoadMoreListener {

    private final String tag = "aaa " + CallLogChlidStrictFragment.class.getSimpleName();
    View rootView;
    @Bind(R.id.lv_latest_project)
    ListView lv;

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Lives inside the header view rather than being bound, so it stays null until initListHeader
     * runs, and fail and success dereference it.
     */
    LinearLayout noResultLayout;

    /**
     * Rows of the most recent response only, not the whole list on screen; after a load-more it
     * holds just that page.
     */
    private List<CommonProject> projects;
    private ContactRecordStrictPresenter contactRecordStrictPresenter;
    private CommonProjectAdapter adapter;
    /**
     * True from the moment a request is sent until success, fail or networkError arrives; it
     * blocks overlapping requests and the auto-refresh in onVisible.
     */
    private boolean loading = false;

    /**
     * Starts at 20 and is replaced by the page size each response reports, so later requests reuse
     * the server's value.
     */
    private int pageSize = 20;
    /**
     * Paging state copied from the last successful response; onLoadMore asks for pageIndex + 1.
     */
    int pageIndex;
    int pageCount;
    int total;


    /**
     * Also stores the presenter in a field, which onRefresh and onLoadMore call.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newContactPresenter();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain lv_latest_project and refreshLayout, because the view binder
        // requires both.
        rootView = inflater.inflate(R.layout.fragment_see_pro_latest, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // lv and refreshLayout must already be bound here, since they are used without null
        // checks.
        super.onViewCreated(view, savedInstanceState);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The header is added before any adapter is set, which older ListView versions require.
        initListHeader();

        // Rows kept from an earlier view of this fragment are shown again. Otherwise a placeholder
        // adapter is set so the header still displays, and adapter stays null until the first
        // success.
        if(projects != null) {
            lv.setAdapter(adapter = new CommonProjectAdapter(getActivity(), projects));
        } else {
            adapter = null;
            lv.setAdapter(new EmptyListAdapter());
        }
    }

    /**
     * Builds the search header, which opens MainSearchActivity on tap, and adds it as a
     * non-selectable row that still takes list position 0.
     */
    private void initListHeader() {
        View headerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_release_proj, null);
        RelativeLayout rl = (RelativeLayout) headerLayout.findViewById(R.id.rl_search);
        TextView tv = (TextView) headerLayout.findViewById(R.id.tv_search);
        tv.setText(getString(R.string.proj_name));
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(intent);
            }
        });

        noResultLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_no_result);

        lv.addHeaderView(headerLayout, null, false);
    }

    //实例化p
    protected ContactRecordStrictPresenter newContactPresenter() {
        contactRecordStrictPresenter = new ContactRecordStrictPresenter(this);
        return contactRecordStrictPresenter;
    }


    @Override
    public void fail(String failCode, String errMsg) {

        // A NotLoggedIn code, matched ignoring case, is shown as an empty list with load-more off
        // instead of going to the base handler.
        if ("NotLoggedIn".equalsIgnoreCase(failCode)) {
            noResultLayout.setVisibility(View.VISIBLE);
            adapter = null;
            lv.setAdapter(new EmptyListAdapter());
            refreshLayout.setEnableLoadMore(false);
        } else {
            super.fail(failCode, errMsg);
        }
        // Both branches clear loading and stop any spinner so the next pull can send a new
        // request.
        loading = false;
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    public void networkError(String netMsg) {
        // Same cleanup as fail, so a dropped connection does not leave loading stuck at true.
        super.networkError(netMsg);
        loading = false;
        finishRefreshAndLoad(refreshLayout);
    }

    //判断显示，刷新
    @Override
    protected void onVisible() {
        // Auto-refreshes only when no request is pending and nothing has loaded yet; autoRefresh
        // leads to onRefresh through the listener set in onViewCreated.
        if (!loading) {
            if (null == projects || projects.isEmpty()) {
                LogUtils.info(tag, "initData() 被调用");
                refreshLayout.autoRefresh();
            }
        }
    }

    // mvpview interface
    @Override
    public void success(Object o) {
        //加载完成
        loading = false;

        // Any other response type makes this cast throw.
        CommonProjectInfoOuter projectInfoMain = (CommonProjectInfoOuter) o;
        pageCount = projectInfoMain.getPageCount();
        pageIndex = projectInfoMain.getPageIndex();
        pageSize = projectInfoMain.getPageSize();
        total = projectInfoMain.getTotal();

        projects = projectInfoMain.getRows();
        LogUtils.info(tag, "最新 = " + projects);

        //根据 当前页码和总页数来判断 是否支持 上拉加载功能
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // A refresh replaces the rows, a load-more appends them, and a result that arrives with
        // neither state active replaces them.
        if (isRefreshing(refreshLayout)) {
            refreshLayout.finishRefresh(true);

            // A null or empty first page shows the no-result view and falls back to the
            // placeholder adapter.
            if (projects != null && !projects.isEmpty()) {
                noResultLayout.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new CommonProjectAdapter(getActivity(), projects);
                    lv.setAdapter(adapter);
                } else {
                    adapter.refresh(projects);
                }
            } else {
                noResultLayout.setVisibility(View.VISIBLE);
                adapter = null;
                lv.setAdapter(new EmptyListAdapter());
            }

        } else if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(true);

            // If only the placeholder was showing, the new adapter holds just this page.
            if (adapter == null) {
                adapter = new CommonProjectAdapter(getActivity(), projects);
                lv.setAdapter(adapter);
            } else {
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
        // Position 0 is the header, so list position 1 maps to adapter item 0.
        if (adapter != null && position > 0) {
            CommonProject item = adapter.getItem(position - 1);
            if (item == null)
                return;
            ProjectDetailsActivity.start(getActivity(), item.getTitle(), item.getId(), true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // A pull while a request is pending sends nothing.
        if (loading) {

        } else {
            //加载中
            loading = true;
            // Always restarts from page 1 with the current pageSize.
            contactRecordStrictPresenter.loadContactRecordStrictSelectionProjectList(null, 1, pageSize, false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ignored while a request is pending, so the same page is not requested twice.
        if (loading) {
        } else {
            loading = true;
            // Asks for the next page. Only a success stores the pageIndex from the response.
            contactRecordStrictPresenter.loadContactRecordStrictSelectionProjectList(null, pageIndex + 1, pageSize, false);
        }
    }
}
