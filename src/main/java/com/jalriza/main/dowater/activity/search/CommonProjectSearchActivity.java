/*
 * Searches ordinary projects by keyword and lists the results page by page. Submitting a keyword
 * from the keyboard asks the presenter for page one, and the load-more footer asks for the next
 * page. The presenter answers through success, fail or networkError. A shared searching flag lets
 * only one request run at a time, and the page fields keep the paging the server last reported.
 * Tapping a row opens that project's details.
 */
package com.jalriza.main.dowater.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.adapter.CommonProjectAdapter;
import com.jalriza.main.dowater.entity.projectlist.CommonProject;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.CommonProjectListPresenter;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class CommonProjectSearchActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView,OnLoadMoreListener {

    /**
     * Set by createSearchPresenter; every request goes through it, so it must exist before the
     * first search.
     */
    private CommonProjectListPresenter commonProjectListPresenter;

    private List<CommonProject> projects;

    private CommonProjectAdapter adapter;

    /**
     * Trimmed text of the last submitted search. Load-more reuses it, so editing the field without
     * submitting does not change which pages are fetched.
     */
    private String searchKeyword;
    /**
     * True while a request is in flight; cleared in success, fail and networkError so that the
     * next search or load-more can start.
     */
    private boolean searching = false;

    /**
     * All three are overwritten from each successful response; pageSize starts at 20 for the first
     * request.
     */
    private int pageIndex;
    private int pageSize = 20;
    private int pageCount;

    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);
        mSearchEditText.setHint(R.string.please_input_project_title);
        tvSearchTip.setText("普通订单");
        setUpListeners();
    }

    private void setUpListeners() {
        // Both gestures stay off until a search returns rows, so the footer cannot ask for a page
        // before there is a keyword.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field hides the previous no-result message.
                if (TextUtils.isEmpty(s)) tvNoResult.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is 0, the same value as IME_NULL that an enter key press
                // reports, so both the keyboard's search key and enter start a search.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                    searchKeyword = mSearchEditText.getText().toString().trim();
                    // Blank keywords are ignored, and a new search is dropped while another
                    // request is running. A new search always starts at page 1.
                    if (!TextUtils.isEmpty(searchKeyword) && !searching) {
                        searching = true;
                        commonProjectListPresenter.loadCommonProjectList(searchKeyword,1, pageSize);
                    }
                    return true;
                }
                return false;

            }
        });

        //点击删除图标
        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Treats a finger lift within twice the right drawable's width of the field's
                    // right edge as a tap on the clear icon. For example, with a right edge of
                    // 1000 and an icon width of 40, lifts at raw x 920 or more clear the field.
                    // Returning true consumes the event.
                    if (event.getRawX() >= (mSearchEditText.getRight() - 2 * mSearchEditText.getCompoundDrawables()[2].getBounds().width())) {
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

    /**
     * Stores the presenter in the field as well as returning it, so the listeners can call it
     * directly.
     */
    protected CommonProjectListPresenter createSearchPresenter() {
        return commonProjectListPresenter = new CommonProjectListPresenter(this);
    }

    @Override
    public void fail(String errorCode, String errorMsg) {
        super.fail(errorCode, errorMsg);
        // Releases the flag so the user can retry, and marks a pending load-more as failed so the
        // footer stops loading.
        searching = false;
        if (isLoading(refreshLayout)) refreshLayout.finishLoadMore(false);
    }

    @Override
    public void networkError(String message) {
        super.networkError(message);
        // Same recovery as in fail.
        searching = false;
        if (isLoading(refreshLayout)) refreshLayout.finishLoadMore(false);
    }

    @Override
    protected void onResume() {
        // Focus and keyboard are requested on every return to the screen so the user can type at
        // once.
        mSearchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEditText, 0);
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the screen goes to the background so it is not left open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        super.onPause();
    }

    @OnClick({R.id.iv_back,})
    public void onClick(View view) {
        if(FastActionGuard.isFastClick()){
            return;
        }
        
        // Only the back button is bound to this handler, so any click the guard lets through
        // closes the screen.
        finish();
    }

    @Override
    public void success(Object response) {
        searching = false;
        CommonProjectInfoOuter projectInfos = (CommonProjectInfoOuter) response;
        pageCount = projectInfos.getPageCount();
        pageIndex = projectInfos.getPageIndex();
        pageSize = projectInfos.getPageSize();
        projects = projectInfos.getRows();
        // Load-more is offered only while pages remain. With pageCount 5, a pageIndex of 2 enables
        // it and a pageIndex of 5 disables it; 0 or 1 pages always disable it.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {

            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // A response that arrives while the footer is loading is the next page and is appended.
        // Otherwise it answers a new search, and its rows replace the list.
        if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(true);

            if (adapter == null) {
                adapter = new CommonProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(projects);
            }

        } else {
            // An empty first page means nothing matched, so the list is hidden and the message is
            // shown.
            if (projects==null||projects.isEmpty()) {
                showNoResult();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                refreshLayout.setEnableRefresh(true);
                if (adapter == null) {
                    adapter = new CommonProjectAdapter(this, projects);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(projects);
                }
            }
        }
    }

    private void showNoResult() {
        refreshLayout.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.ac_search_no_result_pre));
        SpannableStringBuilder keywordBuilder = new SpannableStringBuilder(searchKeyword);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff9e05"));
        // searchKeyword is never empty here, because a search is only sent for a non-empty
        // keyword, so the span covers the whole keyword and at least one character.
        keywordBuilder.setSpan(fcs, 0, searchKeyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(keywordBuilder);
        builder.append(getString(R.string.ac_search_no_result_suffix));
        tvNoResult.setText(builder);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshl) {
        if (!searching) {
            searching = true;
            // Asks for the page after the last one received, for the keyword last searched.
            // Only a success stores the index the server returns.
            commonProjectListPresenter.loadCommonProjectList(searchKeyword,pageIndex + 1,pageSize);
        } else {
            // A search is on its way; its answer replaces the list rather than extending it.
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until an adapter is set, and for positions that yield no project.
        if (adapter == null) {
            return;
        }

        CommonProject commonProject = adapter.getItem(position);
        if (commonProject == null) {
            return;
        }

        CommonProjectDetailsActivity.start(this, commonProject.getTitle(), commonProject.getId());

    }

    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.ac_et_search)
    EditText mSearchEditText;

    @Bind(R.id.ac_tv_search_no_results)
    TextView tvNoResult;

    @Bind(R.id.tv_search_tip)
    TextView tvSearchTip;

    @Bind(R.id.lv_search_single_project)
    ListView listView;

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;



}
