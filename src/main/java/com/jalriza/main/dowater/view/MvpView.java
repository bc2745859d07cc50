/*
 * Base callbacks shared by the view interfaces: loading, generic success, coded failure and
 * network error.
 */
package com.jalriza.main.dowater.view;

public interface MvpView {
  void showLoading(CharSequence message);
  void success(Object o);
  void fail(String code, String message);
  void hideLoading();
  void networkError(String message);
}
