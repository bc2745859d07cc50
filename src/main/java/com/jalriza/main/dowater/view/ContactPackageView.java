/*
 * Callbacks for fetching a package, a virtual number and the contact list, and for adding or
 * cancelling a collection; each failure gets a code and message.
 */
package com.jalriza.main.dowater.view;

public interface ContactPackageView extends MvpView{
  /**
   * The result comes with a force flag, which the virtual number success callback receives too.
   */
  void onGetPackageSuccess(Object o, boolean force);
  void onGetPackageFail(String code, String message);
  /**
   * 获取虚拟号
   */
  void onGetVirtualNumberSuccess(Object o, boolean force);
  /**
   * 获取虚拟号
   */
  void onGetVirtualNumberFail(String code, String message);


  /**
   * 添加收藏成功
   */
  void onAddCollectionSuccess(String string);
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

  /**
   * 获取联系人
   */
  void onGetContactListSuccess(Object o);
  /**
   * 获取联系人
   */
  void onGetContactListFail(String code, String message);
}
