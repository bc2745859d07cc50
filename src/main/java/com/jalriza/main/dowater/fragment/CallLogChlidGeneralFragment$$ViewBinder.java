/*
 * Binds the fragment's list view and refresh layout for ButterKnife. bind looks up each view by id
 * in the given source and casts it into the fragment's package-private field. findRequiredView
 * raises an error carrying the field description if the id is absent from the layout. unbind sets
 * both fields back to null.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;

public class CallLogChlidGeneralFragment$$ViewBinder<T extends com.jalriza.main.dowater.fragment.CallLogChlidGeneralFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_latest_project, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_latest_project, "field 'lv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Clearing both fields stops the fragment from keeping references to views that have been torn
   * down.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.refreshLayout = null;
  }
}
