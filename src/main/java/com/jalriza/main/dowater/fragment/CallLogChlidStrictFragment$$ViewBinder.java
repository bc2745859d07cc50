/*
 * Fills the fragment's list view and refresh layout from an inflated view by id, with the finder
 * reporting a missing view under the quoted field name, and nulls both fields on unbind so they no
 * longer hold the old views.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;

public class CallLogChlidStrictFragment$$ViewBinder<T extends CallLogChlidStrictFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_latest_project, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_latest_project, "field 'lv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.refreshLayout = null;
  }
}
