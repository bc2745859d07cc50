/*
 * Requests one page of push messages with the app's token and test-account flag, and forwards the
 * result to the attached MvpView. The request goes through addSubscription from BasePresenter. The
 * anonymous ApiCallback sends each outcome to one view method: success gets the response data,
 * fail gets the server code and message, and networkError gets the message. Every callback checks
 * view for null first, so a response that arrives while no view is set does nothing.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.push.PushBean;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

/**
 * Loads push messages page by page.
 */
public class PushPresenter extends BasePresenter<MvpView> {

    public PushPresenter (MvpView view) {
        attachView(view);
    }

    /**
     * 按分页加载push消息
     *
     * @param pageIndex 当前页数
     * @param pageSize 分页条数
     */
    public void loadPushList(int pageIndex, int pageSize) {
        // The token is fetched only while the presenter field is null, then reused.
        if (token == null) {
            // The token is stored in the field inherited from BasePresenter, so later calls on
            // this presenter reuse it even if the app's token has changed since.
            token = HApplication.getmContext().getToken();
        }
        // The test-account flag is read fresh on every call, unlike the token.
        boolean testAccount = HApplication.getmContext().isTestAccount();
        // pageIndex and pageSize are primitive ints here, unlike the Integer paging arguments
        // elsewhere, so they can never be null.
        addSubscription(apiService.loadPushListByPage(token, testAccount, pageIndex, pageSize), new ApiCallback<Result<DataOuter<PushBean>>>() {
            @Override
            public void onSuccess(Result<DataOuter<PushBean>> model) {
                if (view != null) {
                    // Only the DataOuter inside the Result is handed on; the wrapper's other
                    // fields are dropped here.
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
                // Loading is hidden after every outcome, although this method never shows an
                // indicator itself.
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
