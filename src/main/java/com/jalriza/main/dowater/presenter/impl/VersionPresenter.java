/*
 * Serves the "about" page. Both methods send the same version-check request: the test-account
 * flag, the platform string "Android", the caller's version code and a fixed app string. They
 * differ only in which view methods receive the answer. check reports through success and fail,
 * while getVersionInfo reports through onDescSuccess and onDescFail. networkError and hideLoading
 * are shared by both. Each shows loading before the request and hides it in onFinish.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.version.VersionResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.DescView;

/**
 * "关于"页的版本检查与功能介绍 (同一接口)
 */
public class VersionPresenter extends BasePresenter<DescView> {

    public VersionPresenter(DescView view) {
        attachView(view);
    }

    /**
     * 检查更新, 结果交给 success
     */
    public void check(long versionCode) {
        // No token is sent, so the check does not depend on a logged-in user.
        boolean testAccount = HApplication.getmContext().isTestAccount();
        if (view != null) {
            view.showLoading(null);
        }
        // versionCode is passed through as given; any comparison with the latest version is left
        // to the server and the view.
        addSubscription(apiService.checkVersion(testAccount, "Android", versionCode, "BaoAppMerchantEdition"), new ApiCallback<Result<VersionResult>>() {
            @Override
            public void onSuccess(Result<VersionResult> model) {
                if (view != null) {
                    view.success(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.fail(code, msg);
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
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * 功能介绍, 结果交给 onDescSuccess
     */
    public void getVersionInfo(long versionCode) {
        // The request is identical to the one in check. Editing the arguments in one method leaves
        // the other unchanged.
        boolean testAccount = HApplication.getmContext().isTestAccount();
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(apiService.checkVersion(testAccount, "Android", versionCode, "BaoAppMerchantEdition"), new ApiCallback<Result<VersionResult>>() {
            @Override
            public void onSuccess(Result<VersionResult> model) {
                if (view != null) {
                    // The same VersionResult type is delivered here as in check, but through the
                    // description callback.
                    view.onDescSuccess(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onDescFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    // A network error here is indistinguishable in the view from one raised by
                    // check.
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
