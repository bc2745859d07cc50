/*
 * Binds the personal info screen's views to a PersonInfoActivity: back image, title, portrait row
 * and image, nickname row and text, and company and post texts. The back image, both rows and the
 * portrait image send clicks to target.onClick. The nickname, company and post texts are display
 * only. unbind nulls all eight fields.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class PersonInfoActivity$$ViewBinder<T extends PersonInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fields on this screen use the m prefix, for example mIvBack for the view with id
        // iv_back.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
        target.mTvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'mTvLeft'");

        // The whole portrait row is clickable and calls onClick with the id rl_person_portrait.
        view = finder.findRequiredView(source, R.id.rl_person_portrait, "field 'mRlPortrait' and method 'onClick'");
        target.mRlPortrait = (RelativeLayout) finder.castView(view, R.id.rl_person_portrait, "field 'mRlPortrait'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The nickname row is clickable, but the nickname text inside it is not.
        view = finder.findRequiredView(source, R.id.rl_person_nick, "field 'mRlNick' and method 'onClick'");
        target.mRlNick = (RelativeLayout) finder.castView(view, R.id.rl_person_nick, "field 'mRlNick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // mTvNick has no listener, so a tap on it is handled by mRlNick's listener.
        view = finder.findRequiredView(source, R.id.tv_person_nick, "field 'mTvNick'");
        target.mTvNick = (TextView) finder.castView(view, R.id.tv_person_nick, "field 'mTvNick'");

        // The portrait image has its own listener, so a tap on it calls onClick with the id
        // iv_person_portrait instead of the row's id. onClick can therefore receive either id for
        // the portrait.
        view = finder.findRequiredView(source, R.id.iv_person_portrait, "field 'mIvPort' and method 'onClick'");
        target.mIvPort = (ImageView) finder.castView(view, R.id.iv_person_portrait, "field 'mIvPort'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // mTvCompany and mTvPost are only displayed and have no click handling.
        view = finder.findRequiredView(source, R.id.tv_person_company, "field 'mTvCompany'");
        target.mTvCompany = (TextView) finder.castView(view, R.id.tv_person_company, "field 'mTvCompany'");

        view = finder.findRequiredView(source, R.id.tv_person_post, "field 'mTvPost'");
        target.mTvPost = (TextView) finder.castView(view, R.id.tv_person_post, "field 'mTvPost'");
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order they were bound.
        target.mIvBack = null;
        target.mTvLeft = null;
        target.mRlPortrait = null;
        target.mRlNick = null;
        target.mTvNick = null;
        target.mIvPort = null;
        target.mTvCompany = null;
        target.mTvPost = null;
    }
}
