/*
 * Binds four views from the province-area layout into StrictSelectionProChildAreaFragment's fields
 * and sends rl_search clicks to the fragment's onClick. unbind clears the same four fields, so the
 * fragment holds no view references afterwards.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class StrictSelectionProChildAreaFragment$$ViewBinder<T extends StrictSelectionProChildAreaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.lv_sewage_area_provice, "field 'pListView'");
    target.pListView = finder.castView(view, R.id.lv_sewage_area_provice, "field 'pListView'");
    view = finder.findRequiredView(source, R.id.view_area_head, "field 'head'");
    target.head = view;
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    // The debouncing listener filters repeated clicks, so a quick burst of taps reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
  }

  @Override public void unbind(T target) {
    target.pListView = null;
    target.head = null;
    target.rlSearch = null;
    target.tvSearch = null;
  }
}
