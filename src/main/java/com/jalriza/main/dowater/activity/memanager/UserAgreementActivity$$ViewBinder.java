/*
 * Binds the user agreement screen's views to its fields. bind looks up each required view by id in
 * source, casts it and stores it in the target activity, and routes back-button clicks through a
 * debouncing listener to the activity's onClick. unbind clears the same three fields so the
 * activity no longer holds the views.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class UserAgreementActivity$$ViewBinder<T extends UserAgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the error Butter Knife raises when this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'mTvTitle'"), R.id.tv_left, "field 'mTvTitle'");
    target.mTvContent = finder.castView(finder.findRequiredView(source, R.id.tv_user_agreement, "field 'mTvContent'"), R.id.tv_user_agreement, "field 'mTvContent'");
  }

  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvContent = null;
  }
}
