/*
 * Binds the latest-projects fragment's list and refresh layout fields to the views with those ids
 * in the source layout. unbind nulls both fields so the fragment stops referring to those views.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StrictSelectionProChildLatestFragment$$ViewBinder<T extends StrictSelectionProChildLatestFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_latest_project, "field 'lv'");
    // castView converts the found view to the field's ListView type.
    target.lv = finder.castView(view, R.id.lv_latest_project, "field 'lv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.refreshLayout = null;
  }
}
