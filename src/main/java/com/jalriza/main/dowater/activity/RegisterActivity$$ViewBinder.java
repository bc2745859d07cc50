/*
 * Connects RegisterActivity's view fields and click handling to the inflated layout. bind looks up
 * each view by id, casts it into the matching field, and routes clicks to target.onClick through
 * DebouncingOnClickListener. unbind sets back to null the fields that bind assigned. The
 * registration-agreement and privacy-policy texts get click listeners but no field.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup gets a description naming the field and method, which is used in the error if the
   * id is missing from source; the view variable is reused for every id that also needs a click
   * listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_click_user_agreement, "field 'tvClickUserAgreement' and method 'onClick'");
    target.tvClickUserAgreement = finder.castView(view, R.id.tv_click_user_agreement, "field 'tvClickUserAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three edit fields are only assigned and get no click listener.
    target.etCompany = finder.castView(finder.findRequiredView(source, R.id.et_company_name, "field 'etCompany'"), R.id.et_company_name, "field 'etCompany'");
    target.etContact = finder.castView(finder.findRequiredView(source, R.id.et_contact, "field 'etContact'"), R.id.et_contact, "field 'etContact'");
    target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_call_phone, "field 'etPhone'"), R.id.et_call_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
    target.btnRegist = finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_to_login, "field 'btnToLogin' and method 'onClick'");
    target.btnToLogin = finder.castView(view, R.id.btn_to_login, "field 'btnToLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound too, so a tap on empty space reaches onClick, where it hides the
    // keyboard.
    view = finder.findRequiredView(source, R.id.activity_login, "field 'llContent' and method 'onClick'");
    target.llContent = finder.castView(view, R.id.activity_login, "field 'llContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_agree, "field 'ibAgree' and method 'onClick'");
    target.ibAgree = finder.castView(view, R.id.ib_agree, "field 'ibAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for clicks only; no field holds these two views.
    view = finder.findRequiredView(source, R.id.tv_registration_agreement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets to null the eight fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.tvClickUserAgreement = null;
    target.etCompany = null;
    target.etContact = null;
    target.etPhone = null;
    target.btnRegist = null;
    target.btnToLogin = null;
    target.llContent = null;
    target.ibAgree = null;
  }
}
