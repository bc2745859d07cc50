/*
 * Shows a paged, pull-to-refresh list of projects, with a search header above the rows and an
 * end-of-list footer below them, and loads the pages through a presenter. When the fragment
 * becomes visible with no rows, it starts autoRefresh, which reaches onRefresh. onRefresh and
 * onLoadMore set the shared loading flag and ask for page 1 or pageIndex + 1. The presenter
 * answers through success, fail or networkError, each of which clears loading and stops the
 * spinner. success saves the paging fields, turns load-more on only while pages remain, replaces
 * or appends rows according to the active gesture, and shows the footer whenever load-more is off.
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
import com.jalriza.main.dowater.presenter.impl.CommonProjectListPresenter;
import com.jalriza.main.dowater.entity.projectlist.CommonProject;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

//普通订单
public class GeneralFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView, OnRefreshLoadMoreListener {

    private final String tag = "aaa " + GeneralFragment.class.getSimpleName();
    @Bind(R.id.lv_latest_project)
    ListView lv;

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Found inside the header view, so it is null until initListHeaderAndFooter runs.
     */
    LinearLayout noResultLayout;
    /**
     * Found inside the footer view; it is hidden at first and later shown by success whenever no
     * more pages can load.
     */
    LinearLayout footerLayout;

    /**
     * Holds only the rows of the latest response, not everything the adapter shows.
     */
    private List<CommonProject> projects;
    private CommonProjectListPresenter commonProjectListPresenter;
    private CommonProjectAdapter adapter;
    /**
     * Set when a request goes out and cleared by every presenter callback; it blocks overlapping
     * requests and the auto-refresh in onVisible.
     */
    private boolean loading = false;
    /**
     * Starts at 20 and then follows the page size reported by each response.
     */
    private int pageSize = 20;
    /**
     * Paging state from the last successful response; onLoadMore requests pageIndex + 1.
     */
    int pageIndex;
    int pageCount;
    int total;

    /**
     * Also keeps the presenter in a field for onRefresh and onLoadMore.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newCommonPresenter();
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; this one
     * only logs.
     */
    public GeneralFragment() {
        LogUtils.info(tag, "GeneralFragment 初始化");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the two ids the view binder requires.
        View view = inflater.inflate(R.layout.fragment_see_pro_latest, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The header and footer are added before the adapter, which older ListView versions
        // require.
        initListHeaderAndFooter();
        // Rows kept from an earlier view are shown again. Otherwise a placeholder adapter lets the
        // header and footer display while adapter stays null.
        if (projects != null) {
            lv.setAdapter(adapter = new CommonProjectAdapter(getActivity(), projects));
        } else {
            adapter = null;
            lv.setAdapter(new EmptyListAdapter());
        }
    }

    /**
     * Adds the search header, which opens MainSearchActivity, and the footer, both as
     * non-selectable rows; the header still takes list position 0.
     */
    private void initListHeaderAndFooter() {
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


        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer);
        footerLayout.setVisibility(View.GONE);
        lv.addFooterView(footerView, null, false);
    }

    //实例化p
    protected CommonProjectListPresenter newCommonPresenter() {
        commonProjectListPresenter = new CommonProjectListPresenter(this);
        return commonProjectListPresenter;
    }

    @Override
    public void fail(String failCode, String errMsg) {
        // Every failure code goes to the base handler. Loading is then cleared and the spinner
        // stopped so the next pull can send, while the footer keeps its last state.
        super.fail(failCode, errMsg);
        loading = false;
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    public void networkError(String netMsg) {
        // Same cleanup as fail, so a lost connection does not leave loading stuck at true.
        super.networkError(netMsg);
        loading = false;
        finishRefreshAndLoad(refreshLayout);
    }

    //判断显示，刷新
    @Override
    protected void onVisible() {
        // Loads only when idle and when nothing has arrived yet; autoRefresh reaches onRefresh
        // through the listener set in onViewCreated.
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
        LogUtils.info(tag, "普通 = " + projects);

        //根据 当前页码和总页数来判断 是否支持 上拉加载功能
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // A refresh replaces the rows, a load-more appends them, and a result with neither state
        // active replaces them.
        if (isRefreshing(refreshLayout)) {
            refreshLayout.finishRefresh(true);

            // A null or empty first page shows the no-result view and switches to the placeholder
            // adapter.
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

            // If only the placeholder was showing, the new adapter starts with just this page.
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

        // The footer follows the load-more switch set above: with pageCount 1 the footer shows,
        // and with pages still left it stays hidden.
        if (!refreshLayout.isEnableLoadMore()) {
            footerLayout.setVisibility(View.VISIBLE);

        } else {
            footerLayout.setVisibility(View.GONE);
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
            CommonProjectDetailsActivity.start(getActivity(), item.getTitle(), item.getId());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtils.info(tag, "普通订单列表 刷新onRefresh");
        // A pull during a pending request sends nothing.
        if (loading) {

        } else {
            //加载中
            loading = true;
            // Always restarts from page 1 with the current pageSize.
            commonProjectListPresenter.loadCommonProjectList(null, 1, pageSize, false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ignored while a request is pending, so one page is not asked for twice.
        if (loading) {
        } else {
            loading = true;
            // Asks for the next page. Only a success stores the pageIndex from the response.
            commonProjectListPresenter.loadCommonProjectList(null, pageIndex + 1, pageSize, false);
        }
    }


}
