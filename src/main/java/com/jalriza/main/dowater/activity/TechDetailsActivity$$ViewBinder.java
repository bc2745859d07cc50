/*
 * Binds the tech details screen's views to a TechDetailsActivity: back image, title, right-hand
 * container and its icon, a list, and three text actions. Clicks on the back image, the right
 * container, the about text, the see-case text and the chat text all go to the single
 * target.onClick. The right icon and the list are bound without listeners. unbind nulls all eight
 * fields.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class TechDetailsActivity$$ViewBinder<T extends TechDetailsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view with id iv_back is stored as ivLeft and sends its clicks to onClick.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_left, "field 'tvTitle'");

        // The LinearLayout llRight receives the clicks for the right side, not the image inside
        // it.
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
        target.llRight = (LinearLayout) finder.castView(view, R.id.ll_right, "field 'llRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // ivRight has no listener of its own, so a tap on it reaches llRight's listener.
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'ivRight'");

        // Only the list field lv is set here; its adapter and items are not handled in this
        // binder.
        view = finder.findRequiredView(source, R.id.lv_tech_details, "field 'lv'");
        target.lv = (ListView) finder.castView(view, R.id.lv_tech_details, "field 'lv'");

        // tvAbout is a clickable text view, so onClick sees its id tv_tech_details_company_about.
        view = finder.findRequiredView(source, R.id.tv_tech_details_company_about, "field 'tvAbout' and method 'onClick'");
        target.tvAbout = (TextView) finder.castView(view, R.id.tv_tech_details_company_about, "field 'tvAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // tvSee sends the id tv_tech_details_see_case to onClick.
        view = finder.findRequiredView(source, R.id.tv_tech_details_see_case, "field 'tvSee' and method 'onClick'");
        target.tvSee = (TextView) finder.castView(view, R.id.tv_tech_details_see_case, "field 'tvSee'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // tvChat is the last view bound; any missing view id makes bind fail before this point.
        view = finder.findRequiredView(source, R.id.tv_tech_details_chat, "field 'tvChat' and method 'onClick'");
        target.tvChat = (TextView) finder.castView(view, R.id.tv_tech_details_chat, "field 'tvChat'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After this runs, any later use of these fields in the activity throws a
        // NullPointerException.
        target.ivLeft = null;
        target.tvTitle = null;
        target.llRight = null;
        target.ivRight = null;
        target.lv = null;
        target.tvAbout = null;
        target.tvSee = null;
        target.tvChat = null;
    }
}
