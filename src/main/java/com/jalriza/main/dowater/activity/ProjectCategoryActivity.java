/*
 * Shows a paged, pull-to-refresh list of projects filtered by the type, province and city passed
 * in the starting intent, and opens a detail screen for a tapped row. onCreate reads the extras
 * and picks the title, and onResume asks the presenter for page 1 whenever no rows are held.
 * Pull-down asks for page 1 and pull-up asks for the next page. The presenter answers through
 * success, fail or networkError, which share the loading flag and page fields with the listeners.
 * success replaces or appends the adapter's rows depending on which gesture is still running.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.ProjectAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.ProjectListPresenter;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ProjectCategoryActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnLoadMoreListener, OnRefreshListener {

    private static final String TAG = "aaa " + ProjectCategoryActivity.class.getSimpleName();
    @Bind(R.id.iv_back)
    ImageView ivLeft;
    @Bind(R.id.lv_category_single_project)
    ListView listView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private String province;
    private String city;
    private String type;
    private String typeValue;
    private ProjectListPresenter presenter;
    private List<Project> projects;
    private ProjectAdapter adapter;
    /**
     * The page fields, including pageSize, are overwritten from each successful response, so later
     * requests use the page number and size the server returned rather than the starting 20.
     */
    private int pageIndex;
    private int pageCount;
    private int pageSize = 20;
    /**
     * Set by the refresh and load-more listeners and cleared by success, fail and networkError;
     * while it is true, further gestures send nothing.
     */
    private boolean loading = false;

    @Bind(R.id.tv_left)
    TextView tvTitle;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to obtainPresenter, so the presenter returned here is the one stored in the
        // presenter field that the rest of the activity uses.
        return obtainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_category);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        type = intent.getStringExtra("type");
        typeValue = intent.getStringExtra("type_value");
        city = intent.getStringExtra("city");//城市
        province = intent.getStringExtra("province");//省
        // Title priority is typeValue when both type and typeValue are set, then the city unless
        // it is empty or equals the national string, then the province; if none applies, the
        // layout's title stays.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(typeValue)) {
            tvTitle.setText(typeValue);
        } else {
            if (!TextUtils.isEmpty(city) && !getString(R.string.national).equals(city)) {
                tvTitle.setText(city);
            } else {
                if (!TextUtils.isEmpty(province)) {
                    tvTitle.setText(province);
                }
            }
        }


        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Starts empty so the first onResume sees no rows and loads page 1.
        projects = new ArrayList<>();

    }

    protected ProjectListPresenter obtainPresenter() {
        // Created once and reused, so repeated calls return the same presenter.
        if (presenter == null) {
            presenter = new ProjectListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void fail(String errorCode, String msg) {
        super.fail(errorCode, msg);
        // Stops any running refresh or load-more animation and clears loading, so the next gesture
        // can send a request.
        finishRefreshAndLoad(refreshLayout);
        loading = false;
    }

    @Override
    public void networkError(String e) {
        finishRefreshAndLoad(refreshLayout);
        loading = false;
        super.networkError(e);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while nothing is held, because success replaces projects with the response
        // rows. A screen returning with rows sends no request, but an empty response leads to a
        // new request on each resume.
        if (projects == null || projects.isEmpty()) {
            // The national label and an empty city are both sent as null, and a national province
            // is also sent as null.
            if (getString(R.string.national).equals(city)){
                city = null;
            }
            if (TextUtils.isEmpty(city)) {
                city = null;
            }
            if (getString(R.string.national).equals(province)){
                province = null;
            }
            //查询严选项目
            presenter.loadStrictSelectionProjectList(province, city, type, 1, pageSize);
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // Taps that FastActionGuard reports as too quick are ignored.
        if (FastActionGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void success(Object o) {
        // The cast expects the presenter to pass a ProjectInfoOuter; any other type throws
        // ClassCastException.
        ProjectInfoOuter projectListResult = (ProjectInfoOuter) o;
        loading = false;
        projects = projectListResult.getRows();
        pageCount = projectListResult.getPageCount();
        pageIndex = projectListResult.getPageIndex();
        pageSize= projectListResult.getPageSize();
        // Load-more is on only when there is more than one page and the current page is not the
        // last. For example, pageIndex 2 of pageCount 5 leaves it on, and pageIndex 5 of 5 turns
        // it off.
        if (pageCount == 0 || pageCount == 1){
            // 如果总页数就一页或者空页面，那么就是说不需要上拉加载
            refreshLayout.setEnableLoadMore(false);
        } else if (pageIndex == pageCount) {
            // 如果当前页等于总页数，不需要上拉加载
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // The branch depends on the gesture still active: a refresh replaces rows, a load-more
        // appends them, and the onResume load (neither state) replaces them.
        if (isRefreshing(refreshLayout)) {
            refreshLayout.finishRefresh(true);
            if (projects == null || projects.isEmpty()) {
                // An empty refresh result returns early, so the list keeps showing the rows it had
                // before the refresh.
                return;
            }
            if (adapter == null) {
                adapter = new ProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(projects);
            }
        } else if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(true);
            if (adapter == null) {
                adapter = new ProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                // Appends this page's rows; the projects field now holds only this page, not the
                // whole list.
                adapter.loadMore(projects);
            }
        } else {
            if (adapter == null) {
                adapter = new ProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(projects);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            return;
        }

        // A null item ends the tap with nothing opened.
        Project project = adapter.getItem(position);
        if (project == null) {
            return;
        }
        Intent intent = new Intent(this, ProjectDetailsActivity.class);
        intent.putExtra("projectId", project.getId());
        intent.putExtra("projectName", project.getTitle());
        startActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Drops overlapping requests. It asks for the next page, and only a success stores the
        // pageIndex from the response.
        if (loading) {
            return;
        } else {
            loading = true;
            presenter.loadStrictSelectionProjectList(province, city, type, pageIndex + 1, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (loading) {
            return;
        } else {
            loading = true;
            // Always asks for page 1, so success replaces the adapter's rows instead of appending.
            presenter.loadStrictSelectionProjectList(province, city, type, 1, pageSize);
        }
    }
}
