/*
 * Binds the category fragment's list, pull-to-refresh layout and header fields to the views with
 * those ids in the source layout. unbind sets the same three fields back to null.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StrictSelectionProChildCategoryFragment$$ViewBinder<T extends StrictSelectionProChildCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_sewage_type, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_sewage_type, "field 'lv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    // The header is kept as a plain View, so unlike the other two fields it is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.view_type_head, "field 'head'");
    target.head = view;
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.refreshLayout = null;
    target.head = null;
  }
}
