/*
 * Searches common projects by keyword and shows them in a paged list. Submitting from the keyboard
 * hides the start panel and asks the presenter for page 1. The presenter answers through success,
 * fail or networkError. success either replaces the list or appends a page, depending on whether
 * the refresh layout is in the middle of a load-more. The loading flag, keyword and paging fields
 * are shared between the editor listener, onLoadMore and these callbacks, so only one request is
 * out at a time. Tapping a row opens its details, and two labels open the strict and common search
 * screens.
 */
package com.jalriza.main.dowater.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.adapter.CommonProjectAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.projectlist.CommonProject;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.presenter.impl.CommonProjectListPresenter;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * The activity is its own view for presenter callbacks, its own row-click listener and its own
 * load-more listener.
 */
public class MainSearchActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnLoadMoreListener {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ac_et_search)
    EditText mSearchEditText;
    @Bind(R.id.ac_tv_search_no_results)
    TextView tvNoResult;
    @Bind(R.id.rl_that)
    RelativeLayout rl_that;
    @Bind(R.id.tv_search_strict)
    TextView tvStrict;
    @Bind(R.id.tv_search_common)
    TextView tvCommon;
    @Bind(R.id.lv_search_single_project)
    ListView listView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set when createPresenter calls newCommonPresenter. Both the first search and every load-more
     * call go through it.
     */
    private CommonProjectListPresenter commonProjectListPresenter;
    private CommonProjectAdapter adapter;
    private List<CommonProject> projects;
    private String keyword;
    /**
     * Set to true when a request is sent and back to false in success, fail or networkError. While
     * it is true, both a new search and a load-more are refused.
     */
    private boolean loading = false;
    /**
     * Starts at 20 for the first request and is then overwritten with the server's page size on
     * each success.
     */
    private int pageSize = 20;
    private int pageCount;
    /**
     * Last page number the server returned. onLoadMore asks for the page after it.
     */
    private int pageIndex;

    @Override
    protected BasePresenter createPresenter() {
        // newCommonPresenter also stores the presenter in commonProjectListPresenter, which every search call
        // uses.
        return newCommonPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        mSearchEditText.setHint(R.string.please_input_project_title);
        initListeners();
    }


    private void initListeners() {
        // The list area stays hidden until the first success makes it visible.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setOnLoadMoreListener(this);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only fully empty text resets the screen: the message and list are hidden and the
                // start panel comes back. Editing non-empty text leaves the old results in place.
                if (TextUtils.isEmpty(s)) {
                    tvNoResult.setVisibility(View.GONE);
                    rl_that.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key on a hardware keyboard arrives as IME_NULL, so it submits just
                // like the search key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                    // Input is trimmed, so whitespace-only text sends no request. The action is
                    // still consumed.
                    keyword = mSearchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // If a request is already out, this submission is dropped without
                        // feedback.
                        if (!loading) {
                            rl_that.setVisibility(View.GONE);
                            loading = true;
                            // A new search always starts again from page 1.
                            commonProjectListPresenter.loadCommonProjectList(keyword, 1, pageSize);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // A tap on the right-hand drawable clears the input
        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone is twice the right drawable's width, measured back from the
                    // field's right edge. For example, with the right edge at 1000 and a 40-wide
                    // drawable, taps at raw x 920 or more clear the text.
                    if (event.getRawX() >= (mSearchEditText.getRight() - 2 * mSearchEditText.getCompoundDrawables()[2]
                            .getBounds().width())) {
                        // Setting empty text fires onTextChanged above, which restores the start
                        // panel.
                        mSearchEditText.setText("");
                        mSearchEditText.clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_search_strict, R.id.tv_search_common})
    public void onClick(View view) {
        // Clicks that FastActionGuard reports as too quick are ignored before any id is checked.
        if (FastActionGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search_strict:
                startActivity(new Intent(MainSearchActivity.this, StrictProjectSearchActivity.class));
                break;
            case R.id.tv_search_common:
                startActivity(new Intent(MainSearchActivity.this, CommonProjectSearchActivity.class));
                break;
        }
    }


    protected CommonProjectListPresenter newCommonPresenter() {
        // The assignment both stores the presenter in the field and returns it.
        return commonProjectListPresenter = new CommonProjectListPresenter(this);
    }


    @Override
    public void success(Object data) {
        super.success();
        refreshLayout.setVisibility(View.VISIBLE);
        loading = false;
        // The presenter must hand over a CommonProjectInfoOuter. Any other type throws a
        // ClassCastException here.
        CommonProjectInfoOuter pd = (CommonProjectInfoOuter) data;

        pageCount = pd.getPageCount();
        pageIndex = pd.getPageIndex();
        pageSize = pd.getPageSize();
        projects = pd.getRows();

        // Load-more is turned off when there are no pages, only one page, or the last page has
        // arrived. For example, with pageCount 3 it stays on after page 2 and goes off after page
        // 3.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // While a load-more is in progress, the rows are appended to the list. Otherwise they
        // replace it as a fresh search result.
        if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(true);
//            loadmore
            if (adapter == null) {
                adapter = new CommonProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(projects);
            }
        } else {
            // An empty first page shows the no-result message and returns. The old adapter keeps
            // its rows, but the list stays hidden.
            if (projects == null || projects.isEmpty()) {
                showNoResult();
                return;
            }
            refreshLayout.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new CommonProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(projects);
            }
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen focuses the field and raises the keyboard. onPause lowers it
        // again.
        mSearchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEditText, 0);
        super.onResume();
    }

    @Override
    public void fail(String errorCode, String message) {
        super.fail(errorCode, message);
        // Clearing the flag lets the user search again after an error. A pending load-more is
        // closed as failed so its footer stops.
        loading = false;
        if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void networkError(String msg) {
        super.networkError(msg);
        loading = false;
        if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    protected void onPause() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        super.onPause();
    }

    private void showNoResult() {
        refreshLayout.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.ac_search_no_result_pre));
        // keyword is always set before any request is sent, so it is non-null by the time a result
        // reaches this method.
        SpannableStringBuilder word = new SpannableStringBuilder(keyword);
        ForegroundColorSpan makeColor = new ForegroundColorSpan(Color.parseColor("#ff9e05"));
        // The span covers the whole keyword, from 0 to its length, so only the searched text is
        // colored.
        word.setSpan(makeColor, 0, keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(word);
        builder.append(getString(R.string.ac_search_no_result_suffix));
        tvNoResult.setText(builder);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // pageIndex holds the last page the server returned, so after page 2 this asks for page 3.
        // The key is the one last searched, not what the field holds now.
        if (!loading) {
            loading = true;
            commonProjectListPresenter.loadCommonProjectList(keyword, pageIndex + 1, pageSize);
        } else {
            // A search is on its way; its answer replaces the list rather than extending it.
            refreshlayout.finishLoadMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Before the first result there is no adapter, so taps are ignored.
        if (adapter == null) {
            return;
        }
        // A row with no project behind it is ignored.
        CommonProject adapterJanitor = adapter.getItem(position);
        if (adapterJanitor == null) {
            return;
        }
        CommonProjectDetailsActivity.start(this, adapterJanitor.getTitle(), adapterJanitor.getId());
    }
}
