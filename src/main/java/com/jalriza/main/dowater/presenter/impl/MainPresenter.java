/*
 * Fetches app version information and technical package details for a VersionView. getVersionInfo
 * sends the test-account flag, the fixed platform string "Android", the caller's version code and
 * a fixed client identifier to checkVersion. getPackage sends the token, the flag and the package
 * id to getTechnicalPackage. Both methods fill the inherited token field from the application
 * context only while it is still null, so a token cached earlier is reused. Neither method shows
 * or hides a loading indicator.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.techpackage.TechPackage;
import com.jalriza.main.dowater.entity.version.VersionResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.VersionView;

public class MainPresenter extends BasePresenter<VersionView> {

    public MainPresenter(VersionView view) {
        attachView(view);
    }

    /**
     * 获取App版本信息
     */
    public void getVersionInfo(long versionCode) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // The version code is the caller's long; the VersionResult payload goes to
        // onVersionSuccess, and server failures go to onVersionFail with their code and message.
        addSubscription(apiService.checkVersion(HApplication.getmContext().isTestAccount(), "Android", versionCode, "BaoAppMerchantEdition"), new ApiCallback<Result<VersionResult>>() {
            @Override
            public void onSuccess(Result<VersionResult> versionResultResult) {
                if (view != null) {
                    view.onVersionSuccess(versionResultResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onVersionFail(code, msg);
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
            }
        });
    }

    /**
     * 根据项目包id获取项目包信息
     *
     * @param packageId 项目包id
     */
    public void getPackage(String packageId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        boolean testAccount = HApplication.getmContext().isTestAccount();
        addSubscription(apiService.getTechnicalPackage(token, testAccount, packageId), new ApiCallback<Result<TechPackage>>() {
            @Override
            public void onSuccess(Result<TechPackage> model) {
                if (view != null) {
                    // Package data goes to the generic success callback while failures get their
                    // own onGetPackageFail, so the view's success handler receives a TechPackage
                    // from this presenter.
                    view.success(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetPackageFail(code, msg);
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
            }
        });
    }
}
