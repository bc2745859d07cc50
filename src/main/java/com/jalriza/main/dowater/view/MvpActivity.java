/*
 * Lifecycle order matters. onCreate builds the presenter through createPresenter and registers the
 * activity with AppContext. onDestroy detaches the presenter, dismisses the dialog, unbinds views
 * and unregisters. Presenter outcomes arrive as success, fail or networkError; each hides the
 * loading dialog first, then maps the code or message to a toast using lookups shared with
 * MvpFragment.
 */
package com.jalriza.main.dowater.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalriza.main.dowater.AppContext;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.ui.SelectDialog;
import com.jalriza.main.dowater.util.ExceptionUtils;
import com.jalriza.main.dowater.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.List;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base activity, the counterpart of MvpFragment: it owns the presenter, binds the views, keeps the
 * activity on AppContext's stack and shows loading, toasts and the shared error handling.
 */
public abstract class MvpActivity extends AppCompatActivity {

  /**
   * Null unless a subclass overrides createPresenter, and onDestroy allows for that.
   */
  protected BasePresenter presenter;
  private ProgressDialog progressDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = createPresenter();
    AppContext.getInstance().pushActivity(this);
  }

  protected BasePresenter createPresenter() {
    return null;
  }

  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Views are bound only through this overload, so subclasses must call setContentView(int) for
    // their ButterKnife fields to be filled.
    ButterKnife.bind(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
    hideLoading();
    ButterKnife.unbind(this);
    // Removes this activity from the AppContext stack, so AppContext stops tracking it once it is
    // destroyed.
    AppContext.getInstance().popActivity(this);
  }

  public void showLoading(CharSequence message) {
    // A finishing activity cannot show the dialog, so the call does nothing.
    if (isFinishing()) {
      return;
    }
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    // A null or empty message falls back to try_hard_loading.
    progressDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.try_hard_loading) : message);
    progressDialog.show();
  }

  public void hideLoading() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * 请求成功的共同处理: 隐藏加载框
   */
  public void success() {
    hideLoading();
  }

  /**
   * Same codes as MvpFragment.fail. code must not be null.
   */
  public void fail(String code, String message) {
    hideLoading();
    // Switching on a null String throws NullPointerException, which is why code must not be null.
    switch (code) {
      case "Forbidden":
        // Forbidden with text stays on screen for about 5000 ms through the repeating toast;
        // without text, a short default toast is shown instead.
        if (!TextUtils.isEmpty(message)) {
          toastShow(message, 5000);
        }
        else toastShow(getString(R.string.forbidden));
        break;
      case "NotLoggedIn":
        toastShow(TextUtils.isEmpty(message) ? getString(R.string.need_logined) : message);
        // The toast appears first, then LoginActivity starts; this activity is not finished and
        // stays underneath.
        toLoginActivity(this);
        break;
      default:
        // Any other code is looked up in MvpFragment, and a result of 0 means no toast is shown.
        int messageRes = MvpFragment.failMessageRes(code);
        if (messageRes != 0) toastShow(getString(messageRes));
        break;
    }
  }

  public void networkError(String message) {
    hideLoading();
    // The network message only chooses which string resource to show; the message text itself is
    // never displayed.
    toastShow(getString(MvpFragment.networkErrorRes(message)));
  }

  public void toastShow(String content) {
    ToastUtils.shortToast(this, content);
  }

  /**
   * Shows the toast now and every 3000 ms until toastTime ms have passed, as MvpFragment does.
   */
  public void toastShow(String content, int toastTime) {
    MvpFragment.showFor(Toast.makeText(this, content, Toast.LENGTH_LONG), toastTime);
  }

  /**
   * 打开拨号界面并填入号码
   */
  public void callPhone(String phone) {
    // ACTION_DIAL only fills in the dialer, so it needs no call permission.
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  public void hideKeyboard() {
    // With no focused view there is no window token to close the keyboard from, so nothing
    // happens.
    View view = getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public void toLoginActivity(Context context) {
    startActivity(new Intent(context, LoginActivity.class));
  }

  /**
   * 关闭前收起键盘
   */
  public void beforeFinish() {
    hideKeyboard();
  }

  /**
   * 底部弹出的选择列表
   */
  public SelectDialog showDialog(SelectDialog.ItemClickListener listener, List<String> names) {
    SelectDialog dialog = new SelectDialog(this, listener, names);
    // The dialog is returned even when the activity is finishing and the dialog was never shown.
    if (!isFinishing()) {
      dialog.show();
    }
    return dialog;
  }

  protected boolean isRefreshing(RefreshLayout refreshLayout) {
    return refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing;
  }

  protected boolean isLoading(RefreshLayout refreshLayout) {
    return refreshLayout != null && refreshLayout.getState() == RefreshState.Loading;
  }

  protected void finishRefreshAndLoad(RefreshLayout refreshLayout) {
    if (refreshLayout != null) {
      // Each state is checked separately and finished with success set to true.
      if (refreshLayout.getState() == RefreshState.Refreshing) {
        refreshLayout.finishRefresh(true);
      }
      if (refreshLayout.getState() == RefreshState.Loading) {
        refreshLayout.finishLoadMore(true);
      }
    }
  }

  /**
   * Forwards the result to EasyPermissions for activities that do not forward it themselves.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    try {
      // getMethod finds the most-derived public declaration, so the result is forwarded only when
      // no subclass overrides this method. A subclass that overrides it must forward the result
      // itself, which keeps it from being handled twice.
      if (getClass().getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class)
          .getDeclaringClass() == MvpActivity.class) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
      }
    } catch (NoSuchMethodException e) {
      ExceptionUtils.handleException(e);
    }
  }
}
