package com.jalriza.main.dowater.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base fragment that owns a presenter P and runs onVisible only once the view exists and the
 * fragment is visible to the user.
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment{

  protected P presenter;
  private final String logTag = "aaa "+MvpFragment.class.getSimpleName() ;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewCreated = true;
    // Created after viewCreated is set, so a presenter always exists before onResume can reach
    // onVisible.
    presenter = createPresenter();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Until onViewCreated runs again, a page made visible must not reach onVisible.
    viewCreated = false;
    if (presenter != null) {
      // Detaching stops the presenter from calling back into this destroyed view; onViewCreated
      // creates a new one.
      presenter.detachView();
    }
  }

  protected abstract P createPresenter() ;

  public void showLoading(CharSequence message) {
    // A null or empty message falls back to the default loading text.
    if (!TextUtils.isEmpty(message)){
      showProgressDialog(message);
    }
    else {
      showProgressDialog(getString(R.string.try_hard_loading));
    }
  }

  /**
   * code must not be null, because a switch on a null String throws. Loading is always hidden
   * first. RequireHttps and any unlisted code show nothing.
   */
  public void fail(String code, String message) {
    hideLoading();
    switch (code) {
      case "Forbidden":
        if (!TextUtils.isEmpty(message)) {
          // For Forbidden, the server's own message is preferred and is kept up for 5000 ms.
          toastShow(message,5000);
        }
        else toastShow(getString(R.string.forbidden));
        break;
      case "NotLoggedIn":
        errorToLoginActivity(getActivity(), message);
        break;
      default:
        int messageRes = failMessageRes(code);
        if (messageRes != 0) toastShow(getString(messageRes));
        break;
    }
  }

  /**
   * The fixed message of a failure code, or 0 for RequireHttps and any unlisted code, which show
   * nothing. Forbidden and NotLoggedIn are handled by the callers. MvpActivity uses it too.
   */
  static int failMessageRes(String code) {
    switch (code) {
      case "NotFound":
        return R.string.not_found;
      case "ValidationFail":
        return R.string.validation_failed;
      case "VerificationCodeFail":
        return R.string.verification_failed;
      case "Unauthorized":
        return R.string.unauthorized;
      case "InternalServerError":
        return R.string.internal_server_error;
      default:
        return 0;
    }
  }

  public void hideLoading() {
    dismissProgressDialog();
  }

  /**
   * Shows the toast right away and again every 3000 ms until toastTime ms have passed. For
   * example, 5000 re-shows it at 3000 and cancels both at 5000.
   */
  public void toastShow(String content, int toastTime) {
    showFor(Toast.makeText(getActivity(), content, Toast.LENGTH_LONG), toastTime);
  }

  /**
   * Shows the toast now and again every 3000 ms, cancelling both at toastTime ms. MvpActivity
   * uses it too.
   */
  static void showFor(final Toast toast, int toastTime) {
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override public void run() {
        toast.show();
      }
    }, 0, 3000);
    timer.schedule(new TimerTask() {
      @Override public void run() {
        toast.cancel();
        // Cancelling the timer ends its re-show loop and its thread.
        timer.cancel();
      }
    }, toastTime);
  }

  public void networkError(String message) {
    hideLoading();
    toastShow(getString(networkErrorRes(message)));
  }

  /**
   * Messages containing any of these substrings are treated as a failure to connect. Everything
   * else, and an empty message, gets the generic network error. MvpActivity uses it too.
   */
  static int networkErrorRes(String message) {
    if (!TextUtils.isEmpty(message)
        && (message.contains("host") || message.contains("Unable") || message.contains("Failed")
        || message.contains("failed") || message.contains("api.example")
        || message.contains("No"))) {
      return R.string.enable_to_connect_network;
    }
    return R.string.network_error;
  }

  public void toastShow(int resId, int toastTime) {
    showFor(Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG), toastTime);
  }

  protected boolean userVisible;
  private boolean viewCreated;

  /**
   * This may run before the view exists. lazyLoad then returns early and onResume triggers the
   * load again later.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      userVisible = true;
      lazyLoad();
    }
    else {
      // 非用户可见
      userVisible = false;
      onInvisible();
    }
  }

  protected void lazyLoad() {
    // Both flags are needed: visibility can arrive before onViewCreated, and the view can exist
    // while the page is hidden.
    if (!viewCreated || !userVisible) {
      return;
    }
    // 用户可见进行懒加载
    onVisible();
  }

  protected abstract void onVisible();

  @Override public void onResume() {
    super.onResume();
    // 可见时重新触发懒加载
    if (getUserVisibleHint()) {
      // Goes back through setUserVisibleHint, so onVisible runs again on every resume while the
      // fragment is visible.
      setUserVisibleHint(true);
    }
  }

  @Override public void onPause() {
    super.onPause();
  }

  protected boolean isRefreshing(RefreshLayout refreshLayout){
    return refreshLayout!=null&&refreshLayout.getState()== RefreshState.Refreshing;
  }

  protected boolean isLoading(RefreshLayout refreshLayout){
    return refreshLayout!=null&&refreshLayout.getState()==RefreshState.Loading;
  }

  /**
   * Each state is checked on its own, and both finish with success = true.
   */
  protected void finishRefreshAndLoad(RefreshLayout refreshLayout){
    if (refreshLayout!=null){
      if (refreshLayout.getState()==RefreshState.Refreshing){
        refreshLayout.finishRefresh(true);
      }
      if (refreshLayout.getState()==RefreshState.Loading){
        refreshLayout.finishLoadMore(true);
      }
    }
  }
}
