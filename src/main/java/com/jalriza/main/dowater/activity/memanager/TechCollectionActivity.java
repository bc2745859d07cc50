/*
 * Lists the user's collected projects, showing rows cached through CollectionDao first and keeping
 * that cache in step with pages from the server. onCreate shows up to 20 cached rows, newest
 * createTime first, and asks TechCollectionPresenter for page 1. success writes the server rows
 * into the cache and into CollectionAdapter. onLoadMore reads the next 20 cached rows and asks the
 * server only when the cache has none left. Tapping a row opens project details by its type, and a
 * long press offers deletion through cancelCollection, whose success removes the row from cache
 * and list.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.adapter.CollectionAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.TechCollectionPresenter;
import com.jalriza.main.dowater.db.CollectionDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.collect.CollectProject;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.entity.collect.CollectionOuter;
import com.jalriza.main.dowater.ui.DeleteDialog;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.CancelCollectView;
import com.jalriza.main.dowater.view.MvpActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class TechCollectionActivity extends MvpActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CancelCollectView, OnRefreshLoadMoreListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.lv_tech_collection)
    ListView listView;
    @Bind(R.id.refreshLayout1)
    SmartRefreshLayout refreshLayout;

    private TechCollectionPresenter presenter;
    private CollectionAdapter adapter;
    private List<Collection> collections;
    private int pageSize = 20;
    private int pageIndex;
    private int pageCount;
    /**
     * Obtained in onCreate before any query and set to null in onDestroy.
     */
    private CollectionDao collectionDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        collectionDao = DbManager.getInstance().getSession().getCollectionDao();
        tvTitle.setText(R.string.my_collection);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The cached first page uses the same size of 20 as the default pageSize, so the cache
        // lines up with server pages.
        collections = collectionDao.queryBuilder().orderDesc(CollectionDao.Properties.createTime).limit(20).list();
        if (collections != null && collections.size() > 0) {
            if (adapter == null) {
                adapter = new CollectionAdapter(this, collections);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(collections);
            }
        }
        // The server load always follows the cached display, replacing it when the reply arrives.
        presenter.loadCollectionListByPage(1, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        collectionDao = null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected TechCollectionPresenter newPresenter() {
        presenter = new TechCollectionPresenter(this);
        return presenter;
    }

    @Override
    public void fail(String code, String message) {
        super.fail(code, message);
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    public void networkError(String error) {
        super.networkError(error);
        finishRefreshAndLoad(refreshLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        if (FastActionGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
        }
    }

    @Override
    public void success(Object object) {
        CollectionOuter collectionOuter = (CollectionOuter) object;
        pageSize = collectionOuter.getPageSize();
        pageIndex = collectionOuter.getPageIndex();
        pageCount = collectionOuter.getPageCount();
        List<Collection> collections = collectionOuter.getRows();
        if (collections != null && !collections.isEmpty()) {
            // The old cache is wiped only when the whole list fits on page 1: page 1 with 7 of 20
            // rows deletes everything and inserts the 7, so items removed elsewhere disappear.
            // With fuller lists old rows stay, and rows with the same key are replaced.
            if (pageIndex == 1 && collections.size() < pageSize) {
                //保存到数据库之前把以前数据先删除。
                collectionDao.deleteAll();
            }
            collectionDao.insertOrReplaceInTx(collections);
            //清除会话
            collectionDao.detachAll();
            LogUtils.i("aaa TechCollectionActivity", "收藏列表 == " + collections.toString());

            // Same rule as the push list: load-more is off when pageIndex is 0 or equals
            // pageCount.
            if (pageIndex == 0 || pageIndex == pageCount) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            if (isLoading(refreshLayout)) {
                refreshLayout.finishLoadMore();
                if (adapter != null) {
                    adapter.loadMore(collections);
                }
            } else {
                // A server refresh replaces the rows shown from the cache.
                refreshLayout.finishRefresh();
                if (adapter == null) {
                    adapter = new CollectionAdapter(this, collections);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(collections);
                }
            }
        } else {
            // An empty reply to a refresh clears both list and cache; an empty reply to load-more
            // leaves them as they are.
            if (!isLoading(refreshLayout)) {
                if (adapter != null) {
                    adapter.deleteAll();
                }
                collectionDao.deleteAll();
            }
            finishRefreshAndLoad(refreshLayout);
            toastShow(getString(R.string.no_more_data));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 means the next cached load-more starts at offset 20, right after the
        // first page.
        pageIndex = 1;
        presenter.loadCollectionListByPage(1, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Stops when the index has reached the last page the server reported.
        if (pageIndex == pageCount) {
            refreshLayout.finishLoadMore();
            toastShow(getString(R.string.no_more_data));
        } else {
            // Cached pages are read by offset: pageIndex 2 gives offset 40, that is rows 41 to 60
            // by newest createTime.
            List<Collection> collections = collectionDao.queryBuilder().offset(pageIndex * 20).orderDesc(CollectionDao.Properties.createTime).limit(20).list();
            if (collections != null && collections.size() > 0) {
                if (adapter == null) {
                    // The local list shadows the field; this.collections is the list read in
                    // onCreate, which gets the new rows before the adapter is built.
                    if (this.collections != null) {
                        this.collections.addAll(collections);
                    }
                    adapter = new CollectionAdapter(this, this.collections);
                    listView.setAdapter(adapter);
                } else {
                    adapter.loadMore(collections);
                }
                // A full page of 20 suggests more rows remain; fewer means the cache is exhausted.
                if (collections.size() == pageSize) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                // The cached page counts as shown, so the next load-more reads past it.
                ++pageIndex;
                refreshLayout.finishLoadMore();
            } else {
                // The cache had no more rows, so the next page comes from the server. Only a
                // success stores the index it returns.
                presenter.loadCollectionListByPage(pageIndex + 1, pageSize);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) return;
        Collection collection = adapter.getItem(position);
        if (collection == null) return;
        String data = collection.getFavoriteData();
        String type = collection.getType();

        // favoriteData holds JSON that is parsed only for the title; the id passed on comes from
        // the collection row.
        CollectProject collectProject = new Gson().fromJson(data, CollectProject.class);
        if (collectProject == null) return;
        // Types are matched ignoring case; other types do nothing.
        if ("DispatchedProject".equalsIgnoreCase(type)) {
            CommonProjectDetailsActivity.start(this, collectProject.getTitle(), collection.getTargetId());
        } else if ("DemandSideProject".equalsIgnoreCase(type)) {
            ProjectDetailsActivity.start(this, collectProject.getTitle(), collection.getTargetId());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the item click does not also fire.
        if (adapter == null) return true;
        Collection collection = adapter.getItem(position);
        if (collection == null) return true;
        final String collectionId = collection.getId();
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDialogClickListener(new DeleteDialog.OnDialogClickListener() {
            @Override
            public void onDelete() {
                // Without an id no request is sent; the user only sees a toast.
                if (collectionId == null) {
                    toastShow(getString(R.string.cannot_delete_by_collection_info_error));
                } else {
                    presenter.cancelCollection(collectionId);
                }
            }
        });
        deleteDialog.show();
        return true;
    }

    /**
     * 删除成功
     */
    @Override
    public void onCancelCollectSuccess(String collectionId) {
        super.success();
        // The cached row is found by id and removed if present; the adapter then drops the same
        // object.
        Collection collectionCache = collectionDao.queryBuilder().where(CollectionDao.Properties.id.eq(collectionId)).unique();
        if (collectionCache != null) {
            collectionDao.delete(collectionCache);
        }
        adapter.delete(collectionCache);
        toastShow(getString(R.string.cancelled_collection));
    }

    /**
     * 删除失败
     */
    @Override
    public void onCancelCollectFail(String status, String error) {
        toastShow(getString(R.string.cancel_collection_failed));
        // Shows this screen's own message first, then the base class's failure handling.
        super.fail(status, error);
    }
}
