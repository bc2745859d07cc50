/*
 * Callbacks for adding and cancelling a collection; failures carry a code and message like
 * MvpView's fail.
 */
package com.jalriza.main.dowater.view;

public interface CollectionView extends MvpView{
  /**
   * 添加收藏成功
   */
  void onAddCollectionSuccess();
  /**
   * 添加收藏失败
   */
  void onAddCollectionFail(String code, String message);
  /**
   * 取消收藏成功
   */
  void onCancelCollectSuccess(String string);
  /**
   * 取消收藏失败
   */
  void onCancelCollectFail(String code, String message);
}
