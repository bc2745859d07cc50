/*
 * Sends a logout request with the app's current token and test-account flag. Success and failure
 * are only written to the log under the tag "aaa". No local state is cleared here, and the
 * attached view is never called. Callers therefore cannot learn from this presenter whether the
 * logout succeeded.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.MvpView;

/**
 * Logout where the result is only logged and the view is never notified.
 */
public class SettingPresenter extends BasePresenter<MvpView> {

    public SettingPresenter (MvpView view) {
        attachView(view);
    }

    public void logout() {
        // The token is read into a local variable on each call, so the inherited token field is
        // neither read nor changed.
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        addSubscription(apiService.logout(token, testAccount), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result model) {
                // The whole Result is logged through its toString. No data is taken out of it.
                LogUtils.info("aaa", "LogingPresenter里的getCode里的onSuccess方法===" + model.toString());
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the server message is logged; the failure code is dropped.
                LogUtils.info("aaa", "LogingPresenter里的getCode里的onFailure方法===" + msg);
            }

            // Network failure and finish are ignored, so a failed logout produces nothing visible.
            @Override
            public void onNetworkFail(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
