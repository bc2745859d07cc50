/*
 * Binds the fragment's view pager and tab strip fields from the inflated view by id, with the
 * finder reporting a missing view under the quoted field name, and nulls both on unbind so the old
 * views are released.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;

public class CallLogFragment$$ViewBinder<T extends CallLogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_project, "field 'noScrollViewPager'");
    target.noScrollViewPager = finder.castView(view, R.id.viewpager_project, "field 'noScrollViewPager'");
    view = finder.findRequiredView(source, R.id.smart_tab, "field 'smartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.smart_tab, "field 'smartTabLayout'");
  }

  @Override public void unbind(T target) {
    target.noScrollViewPager = null;
    target.smartTabLayout = null;
  }
}
