/*
 * Binds the certification screen's views to a TechCertificationActivity: a back image, a title, a
 * right-hand button, two select buttons, an apply button and two image previews. Each of the five
 * clickable views gets its own debouncing listener, but all of them call the same target.onClick.
 * The activity therefore has to branch on the clicked view's id. unbind clears all eight fields in
 * the same order they were bound.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class TechCertificationActivity$$ViewBinder<T extends TechCertificationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back image is stored and made clickable; the clicked view passed to onClick is what
        // lets the activity tell it apart from the other buttons.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'tvLeft'");

        // btnRight sends its clicks to the same onClick as the back image.
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = (Button) finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The business license select button also calls onClick. Its matching image,
        // ivBusinessLicense, is bound below without a listener.
        view = finder.findRequiredView(source, R.id.btn_select_business_license, "field 'btnSelectBusinessLicense' and method 'onClick'");
        target.btnSelectBusinessLicense = (Button) finder.castView(view, R.id.btn_select_business_license, "field 'btnSelectBusinessLicense'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The apply button is routed through the same shared onClick as the other four clickable
        // views.
        view = finder.findRequiredView(source, R.id.btn_apply_certification, "field 'btnApplyCertification' and method 'onClick'");
        target.btnApplyCertification = (Button) finder.castView(view, R.id.btn_apply_certification, "field 'btnApplyCertification'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // ivBusinessLicense is display only and gets no click listener here.
        view = finder.findRequiredView(source, R.id.iv_business_license, "field 'ivBusinessLicense'");
        target.ivBusinessLicense = (ImageView) finder.castView(view, R.id.iv_business_license, "field 'ivBusinessLicense'");

        // The business card select button pairs with ivBusinessCard in the same way the license
        // button pairs with its image.
        view = finder.findRequiredView(source, R.id.btn_select_business_card, "field 'btnSelectBusinessCard' and method 'onClick'");
        target.btnSelectBusinessCard = (Button) finder.castView(view, R.id.btn_select_business_card, "field 'btnSelectBusinessCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // Like the license image, ivBusinessCard is bound without any click handling.
        view = finder.findRequiredView(source, R.id.iv_business_card, "field 'ivBusinessCard'");
        target.ivBusinessCard = (ImageView) finder.castView(view, R.id.iv_business_card, "field 'ivBusinessCard'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields does not remove the listeners; they remain on the views themselves.
        target.ivBack = null;
        target.tvLeft = null;
        target.btnRight = null;
        target.btnSelectBusinessLicense = null;
        target.btnApplyCertification = null;
        target.ivBusinessLicense = null;
        target.btnSelectBusinessCard = null;
        target.ivBusinessCard = null;
    }
}
