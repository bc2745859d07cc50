/*
 * Binds the web screen's views to a WebActivity: the WebView, a back image that forwards clicks to
 * onClick, the title text and a SlidingLayout. The WebView is bound first, before the back button.
 * unbind nulls all four fields.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

import lib.homhomlib.design.SlidingLayout;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The WebView is only assigned here; its settings and page loading are left to the
        // activity.
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.webview, "field 'webView'");

        // The back image is the only view on this screen that gets a click listener.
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

        // slidingLayout comes from a library type, and the cast fails if the layout puts a
        // different class at this id.
        view = finder.findRequiredView(source, R.id.slidingLayout, "field 'slidingLayout'");
        target.slidingLayout = (SlidingLayout) finder.castView(view, R.id.slidingLayout, "field 'slidingLayout'");
    }

    @Override
    public void unbind(T target) {
        // This only clears the field; the WebView itself is not stopped or destroyed here.
        target.webView = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.slidingLayout = null;
    }
}
