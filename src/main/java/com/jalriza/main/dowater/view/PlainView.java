/*
 * Adds nothing to MvpView, for screens needing only the shared callbacks.
 */
package com.jalriza.main.dowater.view;

public interface PlainView extends MvpView{
}
