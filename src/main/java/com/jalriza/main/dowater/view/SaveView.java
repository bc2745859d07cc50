/*
 * Callbacks for a save request: result object, or failure code and message.
 */
package com.jalriza.main.dowater.view;

public interface SaveView extends MvpView{
  void onSaveSuccess(Object o);
  void onSaveFail(String code, String message);
}
