/*
 * Submits a technical certification request. requestCertification puts the registration id and the
 * two image references into a form map, calls apiService with the test-account flag, and reports
 * the result to the attached MvpView through success, fail or networkError, showing loading first
 * and hiding it in onFinish.
 */
package com.jalriza.main.dowater.presenter.audit;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;
import java.util.HashMap;
import java.util.Map;

/**
 * 技术方认证: 注册 id 与名片、营业执照的图片地址
 */
public class CertificationPresenter extends BasePresenter<MvpView> {

    public CertificationPresenter(MvpView view) {
        attachView(view);
    }

    public void requestCertification(String userRegistrationId, String businessCard, String businessLicense) {
        // No token is sent with this request, only the three map entries and the flag. HashMap
        // accepts null values, so a null argument is passed along rather than rejected here.
        Map<String, String> params = new HashMap<>(3);
        params.put("UserRegistrationId", userRegistrationId);
        params.put("BusinessCard", businessCard);
        params.put("BusinessLicense", businessLicense);
        boolean testAccount = HApplication.getmContext().isTestAccount();
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(apiService.technicalCertification(testAccount, params), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result model) {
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
}
