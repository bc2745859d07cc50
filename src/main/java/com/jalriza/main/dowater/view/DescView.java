/*
 * Callbacks for a description request's result object, or its failure code and message.
 */
package com.jalriza.main.dowater.view;

public interface DescView extends MvpView{
   void onDescSuccess(Object o);
   void onDescFail(String code, String message);
}
