/*
 * Loads the full list of sewage types with the app's token and test-account flag, and passes the
 * list to the attached MvpView. There is no paging or filtering. Each callback checks for a view
 * before calling success, fail, networkError or hideLoading.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;
import java.util.List;

/**
 * 加载污水类型字典
 */
public class SewageTypePresenter extends BasePresenter<MvpView> {

    public SewageTypePresenter(MvpView view) {
        attachView(view);
    }

    public void loadAllSewageTypeList() {
        // The token is a local variable read on each call, so the inherited token field is left
        // untouched.
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        addSubscription(apiService.loadSewageTypeList(token, testAccount), new ApiCallback<Result<List<SewageType>>>() {
            @Override
            public void onSuccess(Result<List<SewageType>> model) {
                if (view != null) {
                    // The list is passed on as received, including its order and any empty list.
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
