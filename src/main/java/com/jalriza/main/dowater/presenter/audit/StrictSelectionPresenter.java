/*
 * Searches one page of projects by keyword. searchProjectList sends the token, test-account flag,
 * keyword, page index and page size to apiService, then passes the ProjectInfoOuter page to the
 * view's success or reports fail or networkError.
 */
package com.jalriza.main.dowater.presenter.audit;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 严选项目的关键词搜索
 */
public class StrictSelectionPresenter extends BasePresenter<MvpView> {

    public StrictSelectionPresenter(MvpView view) {
        attachView(view);
    }

    public void searchProjectList(String keyword, int pageIndex, int pageSize) {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        // No showLoading call comes before this request, yet onFinish still calls hideLoading, so
        // the view must handle a hide that has no matching show.
        addSubscription(apiService.loadStrictSelectionProListByPage(token, testAccount, keyword, pageIndex, pageSize), new ApiCallback<Result<ProjectInfoOuter>>() {
            @Override
            public void onSuccess(Result<ProjectInfoOuter> model) {
                // getData is the page object itself, not a list, so the view receives the whole
                // ProjectInfoOuter.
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
