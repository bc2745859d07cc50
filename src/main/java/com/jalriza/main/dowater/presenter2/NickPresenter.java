package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.PlainView;

import java.util.List;

import rx.Observable;

/**
 * Changes the user's nickname and reports the result to a PlainView.
 */
public class NickPresenter extends BasePresenter<PlainView> {

    public NickPresenter(PlainView mvpView) {
        attachView(mvpView);
    }

    /**
     * The token is read fresh, so one issued after attach is used. showLoading is called without a
     * null check, so the view must still be attached.
     */
    public void changeNick(String nick) {
        String token = HApplication.getmContext().getToken();
        view.showLoading("正在修改");

        // The response is typed as a list of Province, and its data goes to view.success
        // unchanged.
        Observable<Result<List<Province>>> observable
                = apiService.changeNick(token, HApplication.getmContext().isTestAccount(), nick);

        addSubscription(observable, new ApiCallback<Result<List<Province>>>() {
            @Override
            public void onSuccess(Result<List<Province>> result) {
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
