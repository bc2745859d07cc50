/*
 * Binds ChangeNickActivity's view fields from the layout and sends its two clickable views to the
 * activity's onClick. bind looks up each id and casts it into the matching field. For the back
 * icon and the right button it also installs a debouncing listener that forwards the click. unbind
 * clears every field that bind set.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * 描述:　该类用于MvpActivity中 ButterKnife.bind(this)绑定控件
 */
public class ChangeNickActivity$$ViewBinder<T extends ChangeNickActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with this description when the id is missing from the layout,
		// naming the field and method that need it.
		view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
		target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvTitle'");
		target.mTvTitle = finder.castView(view, R.id.tv_left, "field 'mTvTitle'");
		view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
		target.mBtnRight = finder.castView(view, R.id.btn_right, "field 'mBtnRight'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.et_person_other, "field 'mEditText'");
		target.mEditText = finder.castView(view, R.id.et_person_other, "field 'mEditText'");
		view = finder.findRequiredView(source, R.id.tv_change_group_title, "field 'tvGroup'");
		target.tvGroup = finder.castView(view, R.id.tv_change_group_title, "field 'tvGroup'");
		view = finder.findRequiredView(source, R.id.tv_change_nick, "field 'tvNick'");
		target.tvNick = finder.castView(view, R.id.tv_change_nick, "field 'tvNick'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops this activity's references to the views.
		target.mIvBack = null;
		target.mTvTitle = null;
		target.mBtnRight = null;
		target.mEditText = null;
		target.tvGroup = null;
		target.tvNick = null;
	}

}
