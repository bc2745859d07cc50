/*
 * Binds the main search screen's views to the fields of a MainSearchActivity, and clears those
 * fields again on unbind. bind looks up each view by its id through the finder and casts it to the
 * field's type. Three views, the back icon and the two search-type labels, also get a listener
 * that forwards clicks to the activity's single onClick method. unbind sets every field that bind
 * filled back to null.
 */
package com.jalriza.main.dowater.activity.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class MainSearchActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.search.MainSearchActivity> implements ButterKnife.ViewBinder<T> {
	@Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener. The description string names both,
    // so a missing view is reported with its purpose.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // ButterKnife's debouncing listener drops repeated clicks. It then hands the view to onClick,
    // which tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // Views that take no listener are found and cast in one expression.
    target.mSearchEditText = finder.castView(finder.findRequiredView(source, R.id.ac_et_search, "field 'mSearchEditText'"), R.id.ac_et_search, "field 'mSearchEditText'");
    target.tvNoResult = finder.castView(finder.findRequiredView(source, R.id.ac_tv_search_no_results, "field 'tvNoResult'"), R.id.ac_tv_search_no_results, "field 'tvNoResult'");
    target.rl_that = finder.castView(finder.findRequiredView(source, R.id.rl_that, "field 'rl_that'"), R.id.rl_that, "field 'rl_that'");
    view = finder.findRequiredView(source, R.id.tv_search_strict, "field 'tvStrict' and method 'onClick'");
    target.tvStrict = finder.castView(view, R.id.tv_search_strict, "field 'tvStrict'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search_common, "field 'tvCommon' and method 'onClick'");
    target.tvCommon = finder.castView(view, R.id.tv_search_common, "field 'tvCommon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_search_single_project, "field 'listView'"), R.id.lv_search_single_project, "field 'listView'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears the same eight fields that bind sets. A field added to bind needs a matching
    // line here.
    target.ivBack = null;
    target.mSearchEditText = null;
    target.tvNoResult = null;
    target.rl_that = null;
    target.tvStrict = null;
    target.tvCommon = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
