/*
 * Base fragment that binds ButterKnife views to the fragment's view, keeps one reusable progress
 * dialog, and offers toast and go-to-login shortcuts. Views are bound in onViewCreated and unbound
 * in onDestroyView, so bound fields are usable only between those two calls.
 */
package com.jalriza.main.dowater.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.os.Bundle;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.util.ToastUtils;

import butterknife.ButterKnife;

/**
 * 绑定视图、加载框和吐司的基类
 */
public class BaseFragment extends Fragment {

  /**
   * Created on first show and reused afterwards, tied to the activity that was current at that
   * moment.
   */
  private ProgressDialog progressDialog;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Dismissed before unbinding so that a showing dialog does not outlive the view.
    dismissProgressDialog();
    ButterKnife.unbind(this);
  }

  public void showProgressDialog(CharSequence message) {
    // With no attached activity there is no window for the dialog, so the call does nothing.
    if (getActivity() == null) {
      return;
    }
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setCanceledOnTouchOutside(false);
    }
    progressDialog.setMessage(message);
    progressDialog.show();
  }

  public void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  public void toastShow(String content) {
    ToastUtils.shortToast(getActivity(), content);
  }

  /**
   * 登录失效: 提示后打开登录页
   */
  public void errorToLoginActivity(Activity activity, String message) {
    if (activity == null) {
      return;
    }
    // A null or empty message falls back to the need_logined string.
    ToastUtils.shortToast(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.need_logined) : message);
    activity.startActivity(new Intent(activity, LoginActivity.class));
  }

  /**
   * 对用户不可见时调用
   */
  protected void onInvisible() {
  }
}
