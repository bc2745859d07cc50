/*
 * Connects the project details layout to the activity's fields and sends taps on four of its views
 * to the activity's single onClick handler. bind looks up each view id in source through the
 * finder, casts the view to the type its field declares and assigns it. The back icon, the
 * top-right container, the call row and the customer-service text also get a debounced click
 * listener. unbind nulls every field that bind filled, so the activity keeps no view references
 * once the binding is released.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * Typed on the activity so this class can write the activity's package-visible bound fields
 * directly.
 */
public class ProjectDetailsActivity$$ViewBinder<T extends ProjectDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws an exception quoting the description string
   * when the id is absent. A layout missing any of these ids therefore fails here instead of
   * leaving a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached right after its
    // own lookup, while view still holds that element.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.iv_back, "field 'ivLeft'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // dispatched. The activity's onClick then applies its own FastActionGuard check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners forward to the same target.onClick, which tells the views apart by
        // v.getId().
        target.onClick(v);
      }
    });
    // Bound as a field only: unlike ll_right, this icon gets no click listener.
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id is tv_left but the field is tvTitle, and the activity writes the project name from
    // the intent into it.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_project_details_title, "field 'tvProjectTitle'");
    target.tvProjectTitle = finder.castView(view, R.id.tv_project_details_title, "field 'tvProjectTitle'");
    view = finder.findRequiredView(source, R.id.iv_project_details_contact_status, "field 'ivContactStatus'");
    target.ivContactStatus = finder.castView(view, R.id.iv_project_details_contact_status, "field 'ivContactStatus'");
    view = finder.findRequiredView(source, R.id.tv_project_details_no, "field 'tvProjectNo'");
    target.tvProjectNo = finder.castView(view, R.id.tv_project_details_no, "field 'tvProjectNo'");
    view = finder.findRequiredView(source, R.id.tv_project_details_area, "field 'tvProjectArea'");
    target.tvProjectArea = finder.castView(view, R.id.tv_project_details_area, "field 'tvProjectArea'");
    view = finder.findRequiredView(source, R.id.tv_project_details_create_time, "field 'tvProjectCreateTime'");
    target.tvProjectCreateTime = finder.castView(view, R.id.tv_project_details_create_time, "field 'tvProjectCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_project_details_desc, "field 'tvProjectDesc'");
    target.tvProjectDesc = finder.castView(view, R.id.tv_project_details_desc, "field 'tvProjectDesc'");
    view = finder.findRequiredView(source, R.id.tv_project_track_log, "field 'tvProjectTrackLog'");
    target.tvProjectTrackLog = finder.castView(view, R.id.tv_project_track_log, "field 'tvProjectTrackLog'");
    // The activity fills this list with the project pictures and shows it as a three-column grid.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_project_details_build_type, "field 'tvProjectBuildType'");
    target.tvProjectBuildType = finder.castView(view, R.id.tv_project_details_build_type, "field 'tvProjectBuildType'");
    view = finder.findRequiredView(source, R.id.tv_project_details_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_project_details_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_project_details_enterprise_property, "field 'tvProjectEnterpriseProperty'");
    target.tvProjectEnterpriseProperty = finder.castView(view, R.id.tv_project_details_enterprise_property, "field 'tvProjectEnterpriseProperty'");
    view = finder.findRequiredView(source, R.id.tv_project_details_registered_capital, "field 'tvProjectRegisterdCapital'");
    target.tvProjectRegisterdCapital = finder.castView(view, R.id.tv_project_details_registered_capital, "field 'tvProjectRegisterdCapital'");
    view = finder.findRequiredView(source, R.id.tv_project_details_currency, "field 'tvProjectCurrency'");
    target.tvProjectCurrency = finder.castView(view, R.id.tv_project_details_currency, "field 'tvProjectCurrency'");
    view = finder.findRequiredView(source, R.id.tv_project_details_post, "field 'tvProjectContactPost'");
    target.tvProjectContactPost = finder.castView(view, R.id.tv_project_details_post, "field 'tvProjectContactPost'");
    view = finder.findRequiredView(source, R.id.ll_project_details_build_type, "field 'llProjectBuildType'");
    target.llProjectBuildType = finder.castView(view, R.id.ll_project_details_build_type, "field 'llProjectBuildType'");
    view = finder.findRequiredView(source, R.id.ll_project_details_company, "field 'llCompany'");
    target.llCompany = finder.castView(view, R.id.ll_project_details_company, "field 'llCompany'");
    view = finder.findRequiredView(source, R.id.ll_project_details_enterprise_property, "field 'llProjectEnterpriseProperty'");
    target.llProjectEnterpriseProperty = finder.castView(view, R.id.ll_project_details_enterprise_property, "field 'llProjectEnterpriseProperty'");
    view = finder.findRequiredView(source, R.id.ll_project_details_registered_capital, "field 'llProjectRegisterdCapital'");
    target.llProjectRegisterdCapital = finder.castView(view, R.id.ll_project_details_registered_capital, "field 'llProjectRegisterdCapital'");
    view = finder.findRequiredView(source, R.id.ll_project_details_post, "field 'llProjectContactPost'");
    target.llProjectContactPost = finder.castView(view, R.id.ll_project_details_post, "field 'llProjectContactPost'");
    view = finder.findRequiredView(source, R.id.rl_project_details_no_title, "field 'rlNo'");
    target.rlNo = finder.castView(view, R.id.rl_project_details_no_title, "field 'rlNo'");
    // A Button stored in a field named tvCallVirtualNumber. The activity writes the formatted
    // virtual number into it and shows it.
    view = finder.findRequiredView(source, R.id.btn_project_details_call, "field 'tvCallVirtualNumber'");
    target.tvCallVirtualNumber = finder.castView(view, R.id.btn_project_details_call, "field 'tvCallVirtualNumber'");
    // Only the row gets a listener. Its button, icon and contact label are bound separately and
    // only display the call state.
    view = finder.findRequiredView(source, R.id.ll_project_details_call, "field 'llCallVirtualNumber' and method 'onClick'");
    target.llCallVirtualNumber = finder.castView(view, R.id.ll_project_details_call, "field 'llCallVirtualNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_project_details_call, "field 'ivCallIcon'");
    target.ivCallIcon = finder.castView(view, R.id.iv_project_details_call, "field 'ivCallIcon'");
    view = finder.findRequiredView(source, R.id.tv_project_details_call_contact, "field 'tvContactName'");
    target.tvContactName = finder.castView(view, R.id.tv_project_details_call_contact, "field 'tvContactName'");
    // The customer-service text is the fourth clickable view; the handler opens a dialog for it.
    view = finder.findRequiredView(source, R.id.tv_project_details_customer_service, "field 'tvCustomerService' and method 'onClick'");
    target.tvCustomerService = finder.castView(view, R.id.tv_project_details_customer_service, "field 'tvCustomerService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The activity switches these two bars by project status: the bottom bar for Online or Pause,
    // the wait bar for any other status.
    view = finder.findRequiredView(source, R.id.ll_project_details_bottom_bar, "field 'llBottomBar'");
    target.llBottomBar = finder.castView(view, R.id.ll_project_details_bottom_bar, "field 'llBottomBar'");
    view = finder.findRequiredView(source, R.id.btn_project_details_wait, "field 'btnWait'");
    target.btnWait = finder.castView(view, R.id.btn_project_details_wait, "field 'btnWait'");
    view = finder.findRequiredView(source, R.id.ll_project_details_wait, "field 'llWait'");
    target.llWait = finder.castView(view, R.id.ll_project_details_wait, "field 'llWait'");
  }

  /**
   * Mirrors bind field for field, so a field added to bind must also be nulled here, or its view
   * stays reachable from the activity. The listeners are not removed; they stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.ivRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvProjectTitle = null;
    target.ivContactStatus = null;
    target.tvProjectNo = null;
    target.tvProjectArea = null;
    target.tvProjectCreateTime = null;
    target.tvProjectDesc = null;
    target.tvProjectTrackLog = null;
    target.recyclerView = null;
    target.tvProjectBuildType = null;
    target.tvCompany = null;
    target.tvProjectEnterpriseProperty = null;
    target.tvProjectRegisterdCapital = null;
    target.tvProjectCurrency = null;
    target.tvProjectContactPost = null;
    target.llProjectBuildType = null;
    target.llCompany = null;
    target.llProjectEnterpriseProperty = null;
    target.llProjectRegisterdCapital = null;
    target.llProjectContactPost = null;
    target.rlNo = null;
    target.tvCallVirtualNumber = null;
    target.llCallVirtualNumber = null;
    target.ivCallIcon = null;
    target.tvContactName = null;
    target.tvCustomerService = null;
    target.llBottomBar = null;
    target.btnWait = null;
    target.llWait = null;
  }
}
