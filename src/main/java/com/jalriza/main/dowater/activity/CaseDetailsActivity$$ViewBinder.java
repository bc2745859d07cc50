/*
 * Connects CaseDetailsActivity's annotated view fields to the views of its inflated layout and
 * attaches its click handling. bind looks up each id through the finder, casts the view to the
 * field's type and stores it on the target. Three of those views, iv_back, ll_right and
 * tv_case_details_company, also get a listener that forwards the click to the target's onClick.
 * unbind sets back to null every field that bind assigned, so bind must run after the layout is in
 * place, and unbind runs once the views are no longer needed.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * Generic over the target type, so an activity that extends CaseDetailsActivity is bound by the
 * same code.
 */
public class CaseDetailsActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.CaseDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each findRequiredView replaces the previous view
    // before it is cast and, where needed, given a listener.
    View view;
    // The description names the field and method, and the finder uses it in the failure message
    // when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a rapid double tap
    // on back reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          // The clicked view is passed through unchanged, so onClick can branch on its id to tell
          // the three clickable views apart.
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    // The field and id names differ here: tvTitle is bound to the tv_left view in the header, not
    // to the case title.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_case_details_title, "field 'tvCaseTitle'");
    target.tvCaseTitle = finder.castView(view, R.id.tv_case_details_title, "field 'tvCaseTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_case_details_area, "field 'llArea'");
    target.llArea = finder.castView(view, R.id.ll_case_details_area, "field 'llArea'");
    view = finder.findRequiredView(source, R.id.tv_case_details_province, "field 'tvProvince'");
    target.tvProvince = finder.castView(view, R.id.tv_case_details_province, "field 'tvProvince'");
    view = finder.findRequiredView(source, R.id.tv_case_details_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_case_details_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.ll_case_details_type, "field 'llType'");
    target.llType = finder.castView(view, R.id.ll_case_details_type, "field 'llType'");
    view = finder.findRequiredView(source, R.id.tv_case_details_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_case_details_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.ll_case_details_company, "field 'llcompany'");
    target.llcompany = finder.castView(view, R.id.ll_case_details_company, "field 'llcompany'");
    // The company name view is both stored and made clickable, so tapping it reaches the same
    // onClick as the back button.
    view = finder.findRequiredView(source, R.id.tv_case_details_company, "field 'tvCompany' and method 'onClick'");
    target.tvCompany = finder.castView(view, R.id.tv_case_details_company, "field 'tvCompany'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_case_checking_status, "field 'llCheckingStatus'");
    target.llCheckingStatus = finder.castView(view, R.id.ll_case_checking_status, "field 'llCheckingStatus'");
    view = finder.findRequiredView(source, R.id.tv_case_details_checking_status, "field 'tvCheckingStatus'");
    target.tvCheckingStatus = finder.castView(view, R.id.tv_case_details_checking_status, "field 'tvCheckingStatus'");
    view = finder.findRequiredView(source, R.id.ll_case_details_pics, "field 'llPics'");
    target.llPics = finder.castView(view, R.id.ll_case_details_pics, "field 'llPics'");
    view = finder.findRequiredView(source, R.id.tv_case_details_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_case_details_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_case_details_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_case_details_count, "field 'tvReadCount'");
  }

  /**
   * Drops every reference bind stored, so the target no longer holds the view hierarchy; the
   * fields must not be used after this until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.llRight = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.tvCaseTitle = null;
    target.recyclerView = null;
    target.llArea = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.llType = null;
    target.tvType = null;
    target.llcompany = null;
    target.tvCompany = null;
    target.llCheckingStatus = null;
    target.tvCheckingStatus = null;
    target.llPics = null;
    target.tvDesc = null;
    target.tvReadCount = null;
  }
}
