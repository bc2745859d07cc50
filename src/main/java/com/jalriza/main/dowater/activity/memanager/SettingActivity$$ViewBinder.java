/*
 * Connects SettingActivity's four view fields to the views in its layout and routes clicks on
 * three of them to its onClick. bind looks each view up by id, throwing with the given description
 * if it is missing, casts it to the field's type and, for clickable views, attaches a listener.
 * unbind nulls the same fields so the activity no longer holds the views.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class SettingActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.memanager.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener passes a click on only if another click has not just been handled,
    // then calls onClick with the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view is bound without a click listener.
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'mTvTitle'"), R.id.tv_left, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_setting_to_dowater, "field 'mTvDowater' and method 'onClick'");
    target.mTvDowater = finder.castView(view, R.id.tv_setting_to_dowater, "field 'mTvDowater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = finder.castView(view, R.id.btn_setting_logout, "field 'mBtnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvDowater = null;
    target.mBtnLogout = null;
  }
}
