/*
 * Callbacks for the outcome of cancelling a collection, beyond MvpView's shared ones.
 */
package com.jalriza.main.dowater.view;

public interface CancelCollectView extends MvpView{
  /**
   * 取消收藏成功
   */
  void onCancelCollectSuccess(String string);
  /**
   * 取消收藏失败
   */
  void onCancelCollectFail(String code, String message);
}
