/*
 * Binds the strict search screen's views to the fields of a StrictProjectSearchActivity, and
 * clears them on unbind. Each view is looked up by id through the finder and cast to its field's
 * type. Only the back icon gets a click listener, which forwards to the activity's onClick.
 */
package com.jalriza.main.dowater.activity.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class StrictProjectSearchActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.search.StrictProjectSearchActivity> implements ButterKnife.ViewBinder<T> {
	@Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view serves both the field and the listener, so its description string names both
    // uses.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // ButterKnife's debouncing listener drops repeated taps before calling onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The remaining views have no listener and are found and cast in one expression.
    target.mSearchEditText = finder.castView(finder.findRequiredView(source, R.id.ac_et_search, "field 'mSearchEditText'"), R.id.ac_et_search, "field 'mSearchEditText'");
    target.tvNoResult = finder.castView(finder.findRequiredView(source, R.id.ac_tv_search_no_results, "field 'tvNoResult'"), R.id.ac_tv_search_no_results, "field 'tvNoResult'");
    target.tvSearchTip = finder.castView(finder.findRequiredView(source, R.id.tv_search_tip, "field 'tvSearchTip'"), R.id.tv_search_tip, "field 'tvSearchTip'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_search_single_project, "field 'listView'"), R.id.lv_search_single_project, "field 'listView'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears the same six fields that bind sets, and must be kept in step with it.
    target.ivBack = null;
    target.mSearchEditText = null;
    target.tvNoResult = null;
    target.tvSearchTip = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
