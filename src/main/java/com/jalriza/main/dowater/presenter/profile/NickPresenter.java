/*
 * Changes the user's nickname through the API and shows a loading message while the request runs.
 * The message is hidden when ApiCallback reports finish. Results and errors go to a PlainView.
 */
package com.jalriza.main.dowater.presenter.profile;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.PlainView;

import rx.Observable;

public class NickPresenter extends BasePresenter<PlainView> {

    public NickPresenter(PlainView mvpView) {
        attachView(mvpView);
    }

    public void changeNick(String nick) {
        // Reads the current token from the application rather than the field set at attach, so a
        // token changed since construction is the one sent.
        String token = HApplication.getmContext().getToken();
        // view is used here without a null check, so changeNick must only be called while a view
        // is attached. The callbacks below do check, because the view may be detached before the
        // response arrives.
        view.showLoading("正在修改");

        // The response carries no data; its (null) data goes to view.success unchanged.
        Observable<Result> observable
                = apiService.changeNick(token, HApplication.getmContext().isTestAccount(), nick);

        addSubscription(observable, new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.success(result.getData());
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
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
