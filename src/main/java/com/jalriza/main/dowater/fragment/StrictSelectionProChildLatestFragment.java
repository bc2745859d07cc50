/*
 * Shows a paged list of selected projects under a search header, with pull to refresh for page 1
 * and load more for the pages after it. onRefresh and onLoadMore ask the presenter for a page only
 * when no request is in flight, and they mark loading until success, fail or networkError clears
 * it. success copies the paging numbers from the response and decides whether more pages may be
 * loaded. It then replaces or appends the rows depending on which gesture is active. A footer
 * appears when no further page is available, and tapping a row opens that project's details.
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
import com.jalriza.main.dowater.adapter.EmptyListAdapter;
import com.jalriza.main.dowater.adapter.ProjectAdapter;
import com.jalriza.main.dowater.presenter.impl.ProjectListPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class StrictSelectionProChildLatestFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView, OnRefreshLoadMoreListener {

    private final String TAG = "aaa " + StrictSelectionProChildLatestFragment.class.getSimpleName();
    @Bind(R.id.lv_latest_project)
    ListView lv;
    private ProjectAdapter adapter;
    private ProjectListPresenter presenter;
    /**
     * Holds the rows of the latest response and survives view recreation. It decides both what
     * onViewCreated shows and whether onVisible loads.
     */
    private List<Project> projects;
    LinearLayout emptyView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private boolean loading = false;
    /**
     * Starts at 20 for the first request, and is then replaced by the page size the response
     * reports.
     */
    private int pageSize = 20;
    LinearLayout footerView;

    /**
     * Paging state copied from the last successful response: pageIndex is the page just received
     * and pageCount the number of pages.
     */
    int pageIndex;
    int pageCount;
    int total;

    @Override
    protected BasePresenter createPresenter() {
        return createLatestPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_pro_latest, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        addHeaders();
        // Any held list, even an empty one, gets a project adapter. With nothing loaded yet, the
        // list gets an empty adapter and the adapter field stays null.
        if (projects != null) {
            lv.setAdapter(adapter = new ProjectAdapter(getActivity(), projects));
        } else {
            adapter = null;
            lv.setAdapter(new EmptyListAdapter());
        }

    }

    private void addHeaders() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_release_proj, null);
        final RelativeLayout rl = (RelativeLayout) header.findViewById(R.id.rl_search);
        ((TextView)header.findViewById(R.id.tv_search)).setText(getString(R.string.proj_name));
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(intent);
            }
        });
        emptyView = (LinearLayout) header.findViewById(R.id.ll_no_result);
        // Header and footer are added as not selectable, so position 0 is the header and data rows
        // start at 1.
        lv.addHeaderView(header,null,false);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer, null);
        footerView = (LinearLayout) footer.findViewById(R.id.ll_footer);
        // Hidden until success finds no further page to load.
        footerView.setVisibility(View.GONE);
        lv.addFooterView(footer,null,false);
    }

    protected ProjectListPresenter createLatestPresenter() {
        presenter = new ProjectListPresenter(this);
        return presenter;
    }

    @Override
    public void fail(String errCode, String msg) {
        super.fail(errCode, msg);
        loading = false;
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    public void networkError(String msg) {
        super.networkError(msg);
        loading = false;
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {

        // Unlike the refresh callbacks, this does not set loading itself; onRefresh sets it when
        // auto-refresh calls back.
        if (!loading){
            if (projects == null || projects.isEmpty()) {
                LogUtils.info(TAG, "initData() 被调用");
                refreshLayout.autoRefresh();

            }
        }

    }

    @Override
    public void success(Object data) {
        loading = false;
        ProjectInfoOuter outer = (ProjectInfoOuter) data;

        pageCount = outer.getPageCount();
        pageIndex = outer.getPageIndex();
        pageSize = outer.getPageSize();
        total = outer.getTotal();
        projects = outer.getRows();
        LogUtils.info(TAG, "最新 = " + projects);

        // Example: with pageCount 3, page 2 keeps load more on and page 3 turns it off. A response
        // with zero or one page turns it off at once.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount){//共0页或1页，或已到最后一页
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // A running refresh replaces the rows and toggles the empty message, and the load-more
        // branch appends instead. A response arriving when neither is active replaces the rows
        // without touching the empty message.
        if (isRefreshing(refreshLayout)){
            refreshLayout.finishRefresh(true);

            if (projects == null || projects.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
                adapter = null;
                // The empty adapter leaves the header, with its no-result message, as the visible
                // content.
                lv.setAdapter(new EmptyListAdapter());
            } else {
                emptyView.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new ProjectAdapter(getActivity(), projects);
                    lv.setAdapter(adapter);
                } else {
                    adapter.refresh(projects);
                }
            }
        } else if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(true);
            if (adapter == null) {
                adapter = new ProjectAdapter(getActivity(), projects);
                lv.setAdapter(adapter);
            } else {
                // Appends the new page to the rows already shown.
                adapter.loadMore(projects);
            }
        } else {
            if (adapter == null) {
                adapter = new ProjectAdapter(getActivity(), projects);
                lv.setAdapter(adapter);
            } else {
                adapter.refresh(projects);
            }
        }
        // The footer mirrors load more: it shows whenever no further page is available, which
        // includes an empty result with zero pages.
        if (!refreshLayout.isEnableLoadMore()){
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.info(TAG, "position = " + position);

        // Position 0 is the header, and position n reads adapter item n minus 1.
        if (adapter == null || position <=0) return;
        Project project = adapter.getItem(position-1);
        if (project == null) return;

        ProjectDetailsActivity.start(getActivity(), project.getTitle(), project.getId());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!loading) {
            loading = true;
            // Always asks for page 1 with the current page size, leaving the first three arguments
            // null.
            presenter.loadStrictSelectionProjectList(null, null, null, 1, pageSize, false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!loading) {
            loading = true;
            // Example: after page 2 arrives, pageIndex is 2 and this requests page 3. success()
            // then stores the page actually returned; a failure leaves pageIndex as it was.
            presenter.loadStrictSelectionProjectList(null, null, null, pageIndex + 1, pageSize, false);
        }

    }
    
}
