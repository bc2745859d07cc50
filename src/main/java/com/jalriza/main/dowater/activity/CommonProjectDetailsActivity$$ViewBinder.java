/*
 * Wires the project details screen's views into the activity's fields and sends four of them to
 * its click handler. bind looks up each id in the source, casts the view to the field's type and
 * stores it on the target. For the back icon, the share area, the call row and the
 * customer-service text, bind also installs a debouncing listener that forwards to target.onClick.
 * unbind clears every field that bind set, so it belongs after bind and leaves the target holding
 * no views.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * The bound T lets this binder also serve subclasses of the activity. Because the fields are
 * written directly from this class, they must stay non-private.
 */
public class CommonProjectDetailsActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.CommonProjectDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that needs both a field and a listener, so the
        // listener is attached to the same instance that was stored.
        View view;
    // findRequiredView throws when the id is missing from the inflated layout, and the quoted text
    // names the field and method in that error. A layout without this id therefore fails at bind
    // time instead of later with a null field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.iv_back, "field 'ivLeft'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap reaches onClick once. The activity's own fast-click guard applies on
    // top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked
      ) {
        target.onClick(clicked);
      }
    });
    // Views without a listener are looked up and cast in one expression. castView fails if the
    // found view is not of the field's declared type.
    target.ivRight = finder.castView(finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'"), R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked
      ) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'"), R.id.tv_left, "field 'tvTitle'");
    target.tvProjectTitle = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_title, "field 'tvProjectTitle'"), R.id.tv_project_details_title, "field 'tvProjectTitle'");
    target.tvProjectNo = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_no, "field 'tvProjectNo'"), R.id.tv_project_details_no, "field 'tvProjectNo'");
    target.tvProjectArea = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_area, "field 'tvProjectArea'"), R.id.tv_project_details_area, "field 'tvProjectArea'");
    target.tvProjectCreateTime = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_create_time, "field 'tvProjectCreateTime'"), R.id.tv_project_details_create_time, "field 'tvProjectCreateTime'");
    target.tvProjectDesc = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_desc, "field 'tvProjectDesc'"), R.id.tv_project_details_desc, "field 'tvProjectDesc'");
    target.rlNo = finder.castView(finder.findRequiredView(source, R.id.rl_project_details_no_title, "field 'rlNo'"), R.id.rl_project_details_no_title, "field 'rlNo'");
    target.tvQuote = finder.castView(finder.findRequiredView(source, R.id.tv_common_project_details_quote, "field 'tvQuote'"), R.id.tv_common_project_details_quote, "field 'tvQuote'");
    target.tvCallVirtualNumber = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_call, "field 'tvCallVirtualNumber'"), R.id.tv_project_details_call, "field 'tvCallVirtualNumber'");
    // The click goes to the surrounding call row, not to the number text inside it, so a tap
    // anywhere in the row reaches onClick with R.id.ll_project_details_call.
    view = finder.findRequiredView(source, R.id.ll_project_details_call, "field 'llCallVirtualNumber' and method 'onClick'");
    target.llCallVirtualNumber = finder.castView(view, R.id.ll_project_details_call, "field 'llCallVirtualNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked
      ) {
        target.onClick(clicked);
      }
    });
    target.ivCallIcon = finder.castView(finder.findRequiredView(source, R.id.iv_project_details_call, "field 'ivCallIcon'"), R.id.iv_project_details_call, "field 'ivCallIcon'");
    target.tvGetPhone = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_see, "field 'tvGetPhone'"), R.id.tv_project_details_see, "field 'tvGetPhone'");
    target.llCallContainer = finder.castView(finder.findRequiredView(source, R.id.ll_call_container, "field 'llCallContainer'"), R.id.ll_call_container, "field 'llCallContainer'");
    target.tvContactName = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_call_contact, "field 'tvContactName'"), R.id.tv_project_details_call_contact, "field 'tvContactName'");
    target.tvCompany = finder.castView(finder.findRequiredView(source, R.id.tv_project_details_call_company, "field 'tvCompany'"), R.id.tv_project_details_call_company, "field 'tvCompany'");
    // The customer-service text is both kept as a field, because bindProjectDetails changes its
    // visibility, and made clickable here.
    view = finder.findRequiredView(source, R.id.tv_project_details_customer_service, "field 'tvCustomerService' and method 'onClick'");
    target.tvCustomerService = finder.castView(view, R.id.tv_project_details_customer_service, "field 'tvCustomerService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked
      ) {
        target.onClick(clicked);
      }
    });
    target.llBottomBar = finder.castView(finder.findRequiredView(source, R.id.ll_project_details_bottom_bar, "field 'llBottomBar'"), R.id.ll_project_details_bottom_bar, "field 'llBottomBar'");
    target.btnWait = finder.castView(finder.findRequiredView(source, R.id.btn_project_details_wait, "field 'btnWait'"), R.id.btn_project_details_wait, "field 'btnWait'");
    target.llWait = finder.castView(finder.findRequiredView(source, R.id.ll_project_details_wait, "field 'llWait'"), R.id.ll_project_details_wait, "field 'llWait'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind assigned. The click listeners installed in bind are left
    // on the views and are not removed here.
    target.ivLeft = null;
    target.ivRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvProjectTitle = null;
    target.tvProjectNo = null;
    target.tvProjectArea = null;
    target.tvProjectCreateTime = null;
    target.tvProjectDesc = null;
    target.rlNo = null;
    target.tvQuote = null;
    target.tvCallVirtualNumber = null;
    target.llCallVirtualNumber = null;
    target.ivCallIcon = null;
    target.tvGetPhone = null;
    target.llCallContainer = null;
    target.tvContactName = null;
    target.tvCompany = null;
    target.tvCustomerService = null;
    target.llBottomBar = null;
    target.btnWait = null;
    target.llWait = null;
  }
}
