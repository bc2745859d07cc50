/*
 * Shows the sewage types as a tappable list under a search header, loading them through a
 * presenter when the fragment first becomes visible or when the user pulls to refresh. onVisible
 * starts the refresh layout's auto-refresh, whose onRefresh asks the presenter for the list. The
 * presenter answers through success, fail or networkError, each of which clears the loading flag
 * and closes a running refresh. The loaded list stays in a field across view recreation, so
 * onViewCreated can rebuild the adapter without a new request. Tapping a row opens the project
 * category screen for that type.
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
import com.jalriza.main.dowater.activity.ProjectCategoryActivity;
import com.jalriza.main.dowater.activity.search.MainSearchActivity;
import com.jalriza.main.dowater.adapter.EmptyListAdapter;
import com.jalriza.main.dowater.adapter.SewageTypeAdapter;
import com.jalriza.main.dowater.presenter.impl.SewageTypePresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class StrictSelectionProChildCategoryFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView, OnRefreshListener {

    private final String TAG = "aaa " + StrictSelectionProChildCategoryFragment.class.getSimpleName();
    @Bind(R.id.lv_sewage_type)
    ListView lv;
    private SewageTypeAdapter adapter;
    private SewageTypePresenter presenter;
    /**
     * Last list delivered by success. It outlives the view, and null or empty means onVisible will
     * load again.
     */
    private List<SewageType> sewageTypes;
    /**
     * Lives inside the search header, so the no-result message can show while the list has no data
     * rows.
     */
    LinearLayout emptyView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set only by onVisible before it triggers auto-refresh, and cleared by every presenter
     * callback, so another onVisible during a load starts nothing new.
     */
    private boolean loading = false;
    @Bind(R.id.view_type_head)
    View head;

    @Override
    protected BasePresenter createPresenter() {
        return createSewagePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sewage_type_list, container, false);
        LogUtils.info(TAG, "onCreateView()方法");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header goes in before any adapter is set, since older ListView versions refuse
        // headers added after setAdapter.
        addSearchHeader();
        // A view made again for this fragment shows the types loaded before.
        adapter = null;
        if (sewageTypes != null && sewageTypes.size() > 0) refreshAdapter();

        // The type header is hidden here, and nothing else in this class shows it.
        head.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        refreshLayout.setOnRefreshListener(this);

        LogUtils.info(TAG, "onViewCreated()方法");
    }

    @Override
    public void onResume() {
        LogUtils.info(TAG, "onResume()方法" + sewageTypes);
        super.onResume();
    }

    private void addSearchHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_search, null);
        RelativeLayout rl = (RelativeLayout) header.findViewById(R.id.rl_search);
        ((TextView) header.findViewById(R.id.tv_search)).setText(getString(R.string.proj_name));
        emptyView = (LinearLayout) header.findViewById(R.id.ll_no_result);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(intent);
            }
        });
        // Added as not selectable, so it takes list position 0 without producing item clicks, and
        // each data row sits one position after its adapter index.
        lv.addHeaderView(header, null, false);
    }

    @Override
    public void success(Object data) {
        loading = false;
        // The presenter's data is taken as the list of types; a null or empty list goes to the
        // empty branch below.
        sewageTypes = (List<SewageType>) data;
        // 隐藏或显示数据为空的界面
        if (sewageTypes != null && sewageTypes.size() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshAdapter();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // Dropping the adapter makes the next non-empty result build a fresh one, instead of
            // refreshing an adapter the list no longer uses.
            adapter = null;
            lv.setAdapter(new EmptyListAdapter());
        }

        // Only a refresh that is still running is closed, so a result arriving outside a refresh
        // leaves the layout alone.
        if (isRefreshing(refreshLayout)) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Builds and attaches an adapter the first time, after the view was recreated, or after an
     * empty result cleared it. Otherwise it hands the new list to the existing adapter.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new SewageTypeAdapter(getActivity(), sewageTypes);
            lv.setAdapter(adapter);
        } else {
            adapter.refresh(sewageTypes);
        }
    }

    @Override
    public void fail(String errCode, String msg) {
        super.fail(errCode, msg);
        loading = false;
        // Passing false closes the refresh as failed, and the list keeps whatever it showed
        // before.
        if (isRefreshing(refreshLayout)) {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void networkError(String msg) {
        super.networkError(msg);
        loading = false;
        if (isRefreshing(refreshLayout)) {
            refreshLayout.finishRefresh(false);
        }
    }

    protected SewageTypePresenter createSewagePresenter() {
        presenter = new SewageTypePresenter(this);
        return presenter;
    }

    @Override
    protected void onInvisible() {
        LogUtils.info(TAG, "onInvisible()方法");
    }

    @Override
    public void onPause() {
        LogUtils.info(TAG, "onPause()方法");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.info(TAG, "onStop()方法");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.info(TAG, "onDestroyView()方法");
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        LogUtils.info(TAG, "onDestroy()方法");
        super.onDestroy();

    }

    @Override
    protected void onVisible() {
        LogUtils.info(TAG, "initData()方法");
        // Loads only when nothing is in flight and no types are held, so returning to a filled tab
        // keeps its list.
        if (!loading) {
            if (sewageTypes == null || sewageTypes.isEmpty()) {
                loading = true;
                // Starts the refresh animation, which in turn calls onRefresh to request the data.
                refreshLayout.autoRefresh();
                LogUtils.info(TAG, "initData()方法 加载数据");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter == null) return;
        // Shifts past the header: tapping the first type row arrives as position 1 and reads item
        // 0.
        SewageType sewageType = adapter.getItem(position - 1);
        if (sewageType == null) return;

        Intent intent = new Intent(getActivity(), ProjectCategoryActivity.class);
        // The target screen receives the type's name under "type" and its value under
        // "type_value".
        intent.putExtra("type", sewageType.getName());
        intent.putExtra("type_value", sewageType.getValue());

        startActivity(intent);


    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reached both from autoRefresh and from a user pull. It neither checks nor sets the
        // loading flag.
        presenter.loadAllSewageTypeList();
    }


}
