/*
 * Sends a changed avatar image address to the server for a PortUrlView and reports the outcome.
 * The inherited token is filled from the application context only if it is still null, and the
 * test-account flag is read on each call.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.PortUrlView;

public class PersonInfoPresenter extends BasePresenter<PortUrlView> {

    public PersonInfoPresenter(PortUrlView view) {
        attachView(view);
    }

    /**
     * 上传修改的头像地址
     *
     * @param imgUrl 头像地址
     */
    public void saveUserPortPathToServer(final String imgUrl) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        boolean testAccount = HApplication.getmContext().isTestAccount();
        // Uses the raw Result type: the response body is ignored, and success only triggers
        // onSavePortUrlSuccess.
        ApiCallback<Result> apiCallback = new ApiCallback<Result>() {

            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    view.onSavePortUrlSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onSavePortUrlFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    // This method does not show loading itself but hides it on finish, so an
                    // indicator the caller raised before calling is cleared here.
                    view.hideLoading();
                }
            }
        };
        addSubscription(apiService.changePort(token, testAccount, imgUrl), apiCallback);
    }

}
