/*
 * Loads pages of the general project list, filtered by a sewage string, through two overloads that
 * call the same apiService method with the token and test-account flag read at call time. Both
 * subscribe through addSubscription and hand the CommonProjectInfoOuter page to the view's
 * success, or report fail or networkError; they differ only in how they handle loading. The
 * three-argument form always shows and hides loading, while the four-argument form does both only
 * when its flag is true.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

import rx.Observable;

/**
 * 通用工程列表的P层
 */

public class CommonProjectListPresenter extends BasePresenter<MvpView> {
    public CommonProjectListPresenter(MvpView mvpView) {
        attachView(mvpView);
    }


    /**
     * 获取通用工程列表
     */
    public void loadCommonProjectList(final String sewage, final Integer pageIndex, final Integer pageSize) {
    // This local token shadows the field, so the current app token is always used.
    String token = HApplication.getmContext().getToken();
        // view is not null-checked here, so this overload must be called while attached.
        view.showLoading(null);
    // pageIndex and pageSize are boxed Integer values and are passed through without a null check.
    Observable<Result<CommonProjectInfoOuter>> observable = apiService.loadCommoneProListByPage(token, HApplication.getmContext().isTestAccount(), sewage, pageIndex, pageSize);

    addSubscription(observable, new ApiCallback<Result<CommonProjectInfoOuter>>() {
        @Override
        public void onSuccess(Result<CommonProjectInfoOuter> result) {
            if (view != null) {

                // The view receives the page object, not a list, and must keep any paging state
                // itself; this presenter stores nothing between calls.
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

    /**
     * 获取通用工程列表，可选择是否显示加载提示
     */
    public void loadCommonProjectList(final String sewage, final Integer pageIndex, final Integer pageSize,final boolean isShowLoading){
        // Loading is shown and hidden under the same flag. A call with false never touches the
        // loading indicator.
        String token = HApplication.getmContext().getToken();
       if (isShowLoading){
           if (view != null) {
               view.showLoading(null);
           }
       }
        // Same request as in the three-argument overload; only loading handling differs, so any
        // change to the query must be made in both places.
        Observable<Result<CommonProjectInfoOuter>> observable = apiService.loadCommoneProListByPage(token, HApplication.getmContext().isTestAccount(), sewage, pageIndex, pageSize);

        addSubscription(observable, new ApiCallback<Result<CommonProjectInfoOuter>>() {
            @Override
            public void onSuccess(Result<CommonProjectInfoOuter> result) {
                // Results are delivered to the view even when loading is not shown.
                if (view!=null){
                    view.success(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (view!=null){
                    view.fail(code, message);
                }
            }

            @Override
            public void onNetworkFail(String message) {
                if (view!=null){
                    view.networkError(message);
                }

            }

            @Override
            public void onFinish() {
                // The flag is captured as final, so this hide always matches the show decision
                // made when the call started.
                if (isShowLoading){
                    if (view!=null){
                        view.hideLoading();
                    }
                }

            }
        });
    }
}
