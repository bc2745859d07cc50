/*
 * Wires DowaterActivity's views to its fields and click handling. bind looks up each required view
 * in source by id and casts it into the matching field of target. For the five clickable views
 * (back, function introduction, privacy, complain, check version) it also installs a listener that
 * forwards to target.onClick. unbind nulls the same seven fields, so bind must run before any of
 * them are read.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * Typed as T extends DowaterActivity so it writes straight into the package-visible fields
 * declared there, for that class or any subclass.
 */
public class DowaterActivity$$ViewBinder<T extends DowaterActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Steps reuse one local view in sequence. findRequiredView fails at bind time if an id is
     * missing from the inflated layout, and the description string names the affected field and
     * method in that error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // The debouncing base swallows rapid repeat clicks before doClick runs. The activity's
        // onClick applies FastActionGuard on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // Title and version views get only a field assignment and no listener, matching the ids
        // left out of the activity's @OnClick list.
        view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_left, "field 'mTvTitle'");

        view = finder.findRequiredView(source, R.id.tv_function_introduction, "field 'mTvFunctionIntroduction' and method 'onClick'");
        target.mTvFunctionIntroduction = (TextView) finder.castView(view, R.id.tv_function_introduction, "field 'mTvFunctionIntroduction'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_privacy, "field 'mTvPrivacy' and method 'onClick'");
        target.mTvPrivacy = (TextView) finder.castView(view, R.id.tv_privacy, "field 'mTvPrivacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_complain, "field 'mTvComplain' and method 'onClick'");
        target.mTvComplain = (TextView) finder.castView(view, R.id.tv_complain, "field 'mTvComplain'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_check_version, "field 'mTvCheckAppVersion' and method 'onClick'");
        target.mTvCheckAppVersion = (TextView) finder.castView(view, R.id.tv_check_version, "field 'mTvCheckAppVersion'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
        target.tvVersion = (TextView) finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    }

    /**
     * Clears exactly the fields bind set. Activity code that touches them after this sees null.
     */
    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTvFunctionIntroduction = null;
        target.mTvPrivacy = null;
        target.mTvComplain = null;
        target.mTvCheckAppVersion = null;
        target.tvVersion = null;
    }
}
