/*
 * Callbacks for loading case details and for adding or cancelling a collection, each with a
 * success method and a code-and-message failure method.
 */
package com.jalriza.main.dowater.view;

public interface CaseCollectionView extends MvpView{
  void onLoadSeeCaseDetails(Object o);
  void onLoadSeeCaseFails(String code, String message);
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
