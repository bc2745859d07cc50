/*
 * Searches strict-selection projects by keyword and shows them in a paged list. A keyboard submit
 * asks the presenter for page 1 of the matches. success then either appends the rows, during a
 * load-more, or replaces the list. The loading flag, keyword and paging fields are shared between
 * the editor listener, onLoadMore and the result callbacks, so only one request runs at a time.
 * Pull-to-refresh and load-more start disabled and are switched on by results. Tapping a row opens
 * that project's details.
 */
package com.jalriza.main.dowater.activity.search;

import android.content.Context;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.adapter.ProjectAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.presenter.audit.StrictSelectionPresenter;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class StrictProjectSearchActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnLoadMoreListener {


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

    /**
     * Filled by newProjectPresenter through createPresenter, and used for every search and
     * load-more request.
     */
    private StrictSelectionPresenter strictSelectionPresenter;
    private ProjectAdapter adapter;
    private List<Project> projects;
    private String keyword;
    /**
     * Set when a request is sent and cleared in success, fail or networkError. While it is set,
     * new searches and load-mores are refused.
     */
    private boolean loading = false;
    /**
     * Starts at 20 and is replaced by the server's page size after each success.
     */
    private int pageSize = 20;
    private int pageCount;
    private int pageIndex;

    @Override
    protected BasePresenter createPresenter() {
        return newProjectPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);
        mSearchEditText.setHint(R.string.please_input_project_title);
        tvSearchTip.setText("严选订单");
        initListeners();
    }


    private void initListeners() {
        refreshLayout.setOnLoadMoreListener(this);
        // Both gestures start off. success turns load-more on when more pages exist, and turns
        // refresh on after the first non-empty result.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field only hides the no-result message. Any list already shown
                // stays visible.
                if (TextUtils.isEmpty(s)) {
                    tvNoResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                    // Input is trimmed, so blank text sends nothing, but the action is still
                    // consumed.
                    keyword = mSearchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // A submit made while a request is out is dropped.
                        if (!loading) {
                            loading = true;
                            // A new search always asks for page 1.
                            strictSelectionPresenter.searchProjectList(keyword, 1, pageSize);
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
                    // Taps within twice the right drawable's width of the field's right edge clear
                    // it. For example, with the right edge at 1000 and a 40-wide drawable, the
                    // zone starts at 920.
                    if (event.getRawX() >= (mSearchEditText.getRight() - 2 * mSearchEditText.getCompoundDrawables()[2]
                            .getBounds().width())) {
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

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (FastActionGuard.isFastClick()) {
            return;
        }
        // Only the back icon is bound to this handler, so no id check is needed.
        finish();
    }

    protected StrictSelectionPresenter newProjectPresenter() {
        // The assignment both stores the presenter and returns it to createPresenter.
        return strictSelectionPresenter = new StrictSelectionPresenter(this);
    }


    @Override
    public void success(Object data) {
        loading = false;
        // The presenter must deliver a ProjectInfoOuter. Any other type throws a
        // ClassCastException.
        ProjectInfoOuter pd = (ProjectInfoOuter) data;

        pageCount = pd.getPageCount();
        pageIndex = pd.getPageIndex();
        pageSize = pd.getPageSize();
        projects = pd.getRows();

        // Load-more stays off for zero or one page and once the last page arrives. For example,
        // with pageCount 4 it is off after page 4.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // During a load-more, the rows are appended. Otherwise they replace the list as a new
        // search result.
        if (isLoading(refreshLayout)) {
            refreshLayout.finishLoadMore(true);

//            loadmore
            if (adapter == null) {
                adapter = new ProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(projects);
            }
        } else {
            if (projects == null || projects.isEmpty()) {
                // An empty fresh result hides the list and shows the highlighted keyword message.
                showNoResult();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                // Pull-to-refresh is enabled only once a non-empty result has been shown.
                refreshLayout.setEnableRefresh(true);
                if (adapter == null) {
                    adapter = new ProjectAdapter(this, projects);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(projects);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Every return to the screen focuses the field and shows the keyboard. onPause hides it
        // again.
        mSearchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEditText, 0);
        super.onResume();
    }

    @Override
    public void fail(String errorCode, String message) {
        super.fail(errorCode, message);
        // Clearing the flag allows a retry. An open load-more is closed as failed so its footer
        // stops.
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
        // keyword is always set before a request is sent, so it is non-null when a result reaches
        // here.
        SpannableStringBuilder word = new SpannableStringBuilder(keyword);
        ForegroundColorSpan makeColor = new ForegroundColorSpan(Color.parseColor("#ff9e05"));
        // The color span runs over the whole keyword, from 0 to its length.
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
            strictSelectionPresenter.searchProjectList(keyword, pageIndex + 1, pageSize);
        } else {
            // A search is on its way; its answer replaces the list rather than extending it.
            refreshlayout.finishLoadMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until the first result has created an adapter.
        if (adapter == null) {
            return;
        }
        // A row with no project behind it is ignored.
        Project adapterJanitor = adapter.getItem(position);
        if (adapterJanitor == null) {
            return;
        }
        ProjectDetailsActivity.start(this, adapterJanitor.getTitle(), adapterJanitor.getId());
    }
}
