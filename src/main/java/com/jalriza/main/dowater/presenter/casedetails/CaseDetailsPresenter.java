/*
 * Loads a case's details in two ways that share one view. loadCaseDetails fetches SeeCaseDetails
 * and reports through onLoadSeeCaseDetails or onLoadSeeCaseFails, while loadCaseDetailsSelf
 * fetches CaseDetails and reports through the generic success and fail. Both read the token and
 * test-account flag at call time, show loading first, send network errors to networkError and hide
 * loading in onFinish.
 */
package com.jalriza.main.dowater.presenter.casedetails;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.casedetails.CaseDetails;
import com.jalriza.main.dowater.entity.casedetails.SeeCaseDetails;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CaseCollectionView;

/**
 * 案例详情: 查看别人的案例, 或本公司案例及其审核状态
 */
public class CaseDetailsPresenter extends BasePresenter<CaseCollectionView> {

    public CaseDetailsPresenter(CaseCollectionView view) {
        attachView(view);
    }

    /**
     * 查看案例 (阅读数加一)
     */
    public void loadCaseDetails(String caseId) {
        // The token is read on every call rather than stored, so a token that changes after login
        // is picked up by the next request.
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(apiService.loadCaseDetails(token, testAccount, caseId), new ApiCallback<Result<SeeCaseDetails>>() {
            @Override
            public void onSuccess(Result<SeeCaseDetails> model) {
                if (view != null) {
                    // Separate callbacks let the view tell this result apart from the one from
                    // loadCaseDetailsSelf, since both can arrive on the same view.
                    view.onLoadSeeCaseDetails(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadSeeCaseFails(code, msg);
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
     * 本公司的案例详情
     */
    public void loadCaseDetailsSelf(String caseId) {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(apiService.loadCaseDetailsSelf(token, testAccount, caseId), new ApiCallback<Result<CaseDetails>>() {
            @Override
            public void onSuccess(Result<CaseDetails> model) {
                if (view != null) {
                    // success receives a CaseDetails object; a view that also calls
                    // loadCaseDetails must not expect SeeCaseDetails here.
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
