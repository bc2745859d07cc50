/*
 * Registers a technical party by sending company, contact and phone as a string map, together with
 * the test-account flag and no token. A loading indicator is shown before the request and hidden
 * in onFinish. On success, the returned id is stored in UserPreferences before the view is told.
 * Failures and network errors go straight to the view's fail and networkError.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.regist.TechRegistResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.UserPreferences;
import com.jalriza.main.dowater.view.MvpView;
import java.util.HashMap;
import java.util.Map;

/**
 * 技术方注册; 成功后记下注册 id, 供认证时上传图片与提交
 */
public class RegistPresenter extends BasePresenter<MvpView> {

    public RegistPresenter(MvpView view) {
        attachView(view);
    }

    /**
     * 注册技术方
     */
    public void registTechnical(String company, String contact, String phone) {
        // The map is sized for exactly the three entries below. The key spellings are sent as
        // written, so renaming a key changes the request.
        Map<String, String> params = new HashMap<>(3);
        params.put("Company", company);
        params.put("Contact", contact);
        params.put("Phone", phone);
        boolean testAccount = HApplication.getmContext().isTestAccount();
        // showLoading is paired with the hideLoading in onFinish. A view attached after this check
        // still gets hideLoading but never saw the indicator.
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(apiService.registTech(testAccount, params), new ApiCallback<Result<TechRegistResult>>() {
            @Override
            public void onSuccess(Result<TechRegistResult> model) {
                if (view != null) {
                    TechRegistResult result = model.getData();
                    // The id is stored only when data is present. success is still called when
                    // data is null, and then it receives null.
                    if (result != null) {
                        UserPreferences.getInstance().setUserRegistrationId(result.getId());
                    }
                    view.success(result);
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
