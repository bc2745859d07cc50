/*
 * Callbacks for the login flow: code request results, login failure, verification failure and
 * finishing.
 */
package com.jalriza.main.dowater.view;

public interface LoginView extends MvpView{
  void onFinish();

  void getCodeSuccess(Object o);
  void getCodeFail(String code, String message);
  void loginFail(String code, String message);
  void verificationCodeFail();
}
