/*
 * Binds the project category screen's views to fields of a ProjectCategoryActivity: the back
 * image, a list, a SmartRefreshLayout and the title text. Only the back image gets a click
 * listener, and it forwards to the activity's onClick. findRequiredView fails when an id is
 * missing, so bind needs the layout already in place. unbind sets every field back to null so the
 * activity holds no view references.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProjectCategoryActivity$$ViewBinder<T extends ProjectCategoryActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both uses: the view is stored as ivLeft and given the click listener,
        // which ignores rapid repeat clicks before calling onClick.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.lv_category_single_project, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.lv_category_single_project, "field 'listView'");

        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");

        // The view with id tv_left is stored in the field tvTitle.
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.ivLeft = null;
        target.listView = null;
        target.refreshLayout = null;
        target.tvTitle = null;
    }
}
