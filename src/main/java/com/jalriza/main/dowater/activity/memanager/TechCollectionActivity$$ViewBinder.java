/*
 * Binds the tech collection screen's views to a TechCollectionActivity: a back image that forwards
 * clicks to onClick, the title text, a list and a SmartRefreshLayout. unbind sets all four fields
 * back to null.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TechCollectionActivity$$ViewBinder<T extends TechCollectionActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Only the back image gets a listener; the list's item clicks are not wired here.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_left, "field 'tvTitle'");

        // The view with id lv_tech_collection is stored as listView.
        view = finder.findRequiredView(source, R.id.lv_tech_collection, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.lv_tech_collection, "field 'listView'");

        // This screen uses the id refreshLayout1 for the field refreshLayout, so the layout has to
        // use this exact id.
        view = finder.findRequiredView(source, R.id.refreshLayout1, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout1, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Every field is nulled, including listView and refreshLayout.
        target.ivBack = null;
        target.tvTitle = null;
        target.listView = null;
        target.refreshLayout = null;
    }
}
