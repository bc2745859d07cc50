/*
 * Sends a complaint built from a name, a phone number and content to the API. It reports success,
 * server failure or network failure to an MvpView. No token is sent, and no loading indicator is
 * shown or hidden.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ComplaintPresenter extends BasePresenter<MvpView> {

    public ComplaintPresenter(MvpView mvpView) {
        attachView(mvpView);
    }

    /**
     * 用户投诉
     */
    public void complaint(String name, String phone, String content) {
        // The map keys are the field names sent to the server, and the initial capacity of 3
        // matches the three entries.
        Map<String, String> params = new HashMap<>(3);
        params.put("Name", name);
        params.put("Phone", phone);
        params.put("Content", content);

        // Only the test-account flag goes with the parameters in this call.
        Observable<Result> observable = apiService.complaint(HApplication.getmContext().isTestAccount(), params);
        addSubscription(observable, new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    // Success carries no data to the view, only the signal, passed as null.
                    view.success(null);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (view != null) {
                    view.fail(code, message);
                }
            }

            @Override
            public void onNetworkFail(String message) {
                if (view != null) {
                    view.networkError(message);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
