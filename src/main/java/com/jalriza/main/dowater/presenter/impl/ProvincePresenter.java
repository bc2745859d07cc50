/*
 * Loads the province list for an MvpView. loadProvicesList sends only the token and test-account
 * flag, both read fresh from the application context, to loadRegionByParentId, passing no parent
 * id. The resulting List of Province goes to the view's generic success callback, failures go to
 * fail, and network errors go to networkError. No loading indicator is shown or hidden, and
 * onFinish does nothing.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

import java.util.List;

public class ProvincePresenter extends BasePresenter<MvpView> {

    public ProvincePresenter(MvpView view) {
        attachView(view);
    }

    public void loadProvicesList() {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        addSubscription(apiService.loadRegionByParentId(token, testAccount), new ApiCallback<Result<List<Province>>>() {
            @Override
            public void onSuccess(Result<List<Province>> model) {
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
            }
        });
    }

}
