/*
 * Connects the project search screen's six views to the activity. bind finds each required view by
 * id in source, casts it to the field's type and assigns it, and gives the back button a
 * debouncing listener that forwards to the activity's onClick. unbind sets the same six fields to
 * null. The activity reads these fields in onCreate and in its listeners, so bind has to run
 * before any of them.
 */
package com.jalriza.main.dowater.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonProjectSearchActivity$$ViewBinder<T extends CommonProjectSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button's view is kept in a local because it receives both the field assignment and
    // the click listener; a missing id makes the lookup fail with the quoted description.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchEditText = finder.castView(finder.findRequiredView(source, R.id.ac_et_search, "field 'mSearchEditText'"), R.id.ac_et_search, "field 'mSearchEditText'");
    target.tvNoResult = finder.castView(finder.findRequiredView(source, R.id.ac_tv_search_no_results, "field 'tvNoResult'"), R.id.ac_tv_search_no_results, "field 'tvNoResult'");
    target.tvSearchTip = finder.castView(finder.findRequiredView(source, R.id.tv_search_tip, "field 'tvSearchTip'"), R.id.tv_search_tip, "field 'tvSearchTip'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_search_single_project, "field 'listView'"), R.id.lv_search_single_project, "field 'listView'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.mSearchEditText = null;
    target.tvNoResult = null;
    target.tvSearchTip = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
