/*
 * Callbacks reporting whether saving the port URL succeeded, or failed with a code and message.
 */
package com.jalriza.main.dowater.view;

public interface PortUrlView extends MvpView{
  void onSavePortUrlSuccess();
  void onSavePortUrlFail(String code, String message);
}
