/*
 * Callbacks for a version request's result or failure, plus a separate package failure callback.
 */
package com.jalriza.main.dowater.view;

public interface VersionView extends MvpView{
  void onVersionSuccess(Object o);
  void onVersionFail(String code, String message);
  void onGetPackageFail(String code, String message);
}
