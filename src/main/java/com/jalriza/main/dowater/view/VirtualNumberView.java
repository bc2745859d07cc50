/*
 * Callbacks for fetching a virtual number, adding a collection and getting common project quota.
 */
package com.jalriza.main.dowater.view;

public interface VirtualNumberView extends MvpView{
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
   * The quota arrives as a plain object, and its failure uses the same code-and-message form.
   */
  void onGetCommonProjectQuotaSuccess(Object o);
  void onGetCommonProjectQuotaFail(String code, String message);
}
