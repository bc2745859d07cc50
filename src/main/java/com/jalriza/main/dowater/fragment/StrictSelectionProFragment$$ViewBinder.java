/*
 * Binds the container fragment's pager and tab strip fields to the views with those ids in the
 * source layout. unbind clears both fields.
 */
package com.jalriza.main.dowater.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class StrictSelectionProFragment$$ViewBinder<T extends StrictSelectionProFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nsviewpager_project, "field 'noScrollViewPager'");
    // The pager field is a ViewPager bound to the nsviewpager_project view; castView converts the
    // found view to that type.
    target.noScrollViewPager = finder.castView(view, R.id.nsviewpager_project, "field 'noScrollViewPager'");
    view = finder.findRequiredView(source, R.id.smart_tab_strict, "field 'smartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.smart_tab_strict, "field 'smartTabLayout'");
  }

  @Override public void unbind(T target) {
    target.noScrollViewPager = null;
    target.smartTabLayout = null;
  }
}
