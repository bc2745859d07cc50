/*
 * Binds the card editing screen's views to a CardManagerActivity. These are the back image, the
 * title, a right button, three text inputs, two clickable images for the logo and background, a
 * background preview, a description preview and an audit status text. The back image, the right
 * button and both pickable images forward clicks to the one target.onClick. The three inputs and
 * the preview and status views are bound without listeners, so reading and showing their content
 * is up to the activity. unbind nulls all eleven fields.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class CardManagerActivity$$ViewBinder<T extends CardManagerActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back image gets its own debouncing listener like every other clickable view, and all
        // of them call the same onClick.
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

        // Clicks on btnRight reach onClick with the id btn_right.
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = (Button) finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // tvCardDescPreview is display only; nothing in this binder copies etCardDesc into it.
        view = finder.findRequiredView(source, R.id.tv_card_desc_preview, "field 'tvCardDescPreview'");
        target.tvCardDescPreview = (TextView) finder.castView(view, R.id.tv_card_desc_preview, "field 'tvCardDescPreview'");

        // etCompanyDesc, etGreeting and etCardDesc are bound only as fields, with no listeners.
        view = finder.findRequiredView(source, R.id.et_card_company_desc, "field 'etCompanyDesc'");
        target.etCompanyDesc = (EditText) finder.castView(view, R.id.et_card_company_desc, "field 'etCompanyDesc'");

        view = finder.findRequiredView(source, R.id.et_card_greeting, "field 'etGreeting'");
        target.etGreeting = (EditText) finder.castView(view, R.id.et_card_greeting, "field 'etGreeting'");

        view = finder.findRequiredView(source, R.id.et_card_desc, "field 'etCardDesc'");
        target.etCardDesc = (EditText) finder.castView(view, R.id.et_card_desc, "field 'etCardDesc'");

        // The view with id iv_card_logo is stored as pivLogo and forwards its taps to onClick.
        view = finder.findRequiredView(source, R.id.iv_card_logo, "field 'pivLogo' and method 'onClick'");
        target.pivLogo = (ImageView) finder.castView(view, R.id.iv_card_logo, "field 'pivLogo'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // pivCardBg is clickable, but the background preview bound next is not.
        view = finder.findRequiredView(source, R.id.iv_card_bg, "field 'pivCardBg' and method 'onClick'");
        target.pivCardBg = (ImageView) finder.castView(view, R.id.iv_card_bg, "field 'pivCardBg'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // ivCardBgPreview gets no listener here.
        view = finder.findRequiredView(source, R.id.iv_card_bg_preview, "field 'ivCardBgPreview'");
        target.ivCardBgPreview = (ImageView) finder.castView(view, R.id.iv_card_bg_preview, "field 'ivCardBgPreview'");

        // tvAuditStatus is a plain text view with no click handling.
        view = finder.findRequiredView(source, R.id.tv_card_audit_status, "field 'tvAuditStatus'");
        target.tvAuditStatus = (TextView) finder.castView(view, R.id.tv_card_audit_status, "field 'tvAuditStatus'");
    }

    @Override
    public void unbind(T target) {
        // Every field bound above is reset, including the views that had no listeners.
        target.ivBack = null;
        target.tvTitle = null;
        target.btnRight = null;
        target.tvCardDescPreview = null;
        target.etCompanyDesc = null;
        target.etGreeting = null;
        target.etCardDesc = null;
        target.pivLogo = null;
        target.pivCardBg = null;
        target.ivCardBgPreview = null;
        target.tvAuditStatus = null;
    }
}
