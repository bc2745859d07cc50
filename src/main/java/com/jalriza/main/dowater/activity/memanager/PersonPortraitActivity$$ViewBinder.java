/*
 * Binds the portrait screen's views to a PersonPortraitActivity: back image, title, a right-hand
 * container with its icon, and a portrait preview image. Only the back image and the right
 * container send clicks to target.onClick. unbind nulls all five fields.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class PersonPortraitActivity$$ViewBinder<T extends PersonPortraitActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each back-image click goes through a debouncing listener before it reaches onClick.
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

        // llRight is the clickable area on the right, so a tap on ivRight inside it is handled
        // here.
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
        target.llRight = (LinearLayout) finder.castView(view, R.id.ll_right, "field 'llRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // ivRight is bound without a listener.
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'ivRight'");

        // ivPreviewPort is display only; this binder never sets its image.
        view = finder.findRequiredView(source, R.id.iv_preview_port, "field 'ivPreviewPort'");
        target.ivPreviewPort = (ImageView) finder.castView(view, R.id.iv_preview_port, "field 'ivPreviewPort'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields leaves the listeners set in bind in place on the views.
        target.ivBack = null;
        target.tvTitle = null;
        target.llRight = null;
        target.ivRight = null;
        target.ivPreviewPort = null;
    }
}
