/*
 * Wires the login screen's layout to a LoginActivity. bind looks up each view by id in source and
 * stores nine of them in the activity's fields. It gives eight clickable views a listener that
 * forwards to target.onClick, where the activity tells them apart by id. unbind nulls the same
 * nine fields. bind needs the layout already inflated into source, since every lookup is a
 * required one.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error raised for a missing view. findRequiredView
    // fails rather than returning null, so every later line can use view directly.
    view = finder.findRequiredView(source, R.id.btn_send_sms, "field 'btnSendSms' and method 'onClick'");
    target.btnSendSms = finder.castView(view, R.id.btn_send_sms, "field 'btnSendSms'");
    // Each clickable view gets its own DebouncingOnClickListener, which drops a click that arrives
    // while an earlier one is still being handled and then calls the one shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_to_regist, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.btn_to_regist, "field 'btnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_click_user_agreement, "field 'tvClickUserAgreement' and method 'onClick'");
    target.tvClickUserAgreement = finder.castView(view, R.id.tv_click_user_agreement, "field 'tvClickUserAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The two input fields and the root layout are bound without a click listener; the activity
    // sets its own key and touch listeners on them in onCreate.
    view = finder.findRequiredView(source, R.id.et_Phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_Phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.et_verification_code, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.activity_login, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.activity_login, "field 'llLogin'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'ivLogo' and method 'onClick'");
    target.ivLogo = finder.castView(view, R.id.imageView, "field 'ivLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_agree, "field 'ibAgree' and method 'onClick'");
    target.ibAgree = finder.castView(view, R.id.ib_agree, "field 'ibAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The two agreement texts get a click listener but no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.tv_registration_agreement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; the listeners stay on the views and still hold target through them.
    target.btnSendSms = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.tvClickUserAgreement = null;
    target.etPhone = null;
    target.etVerificationCode = null;
    target.llLogin = null;
    target.ivLogo = null;
    target.ibAgree = null;
  }
}
