/*
 * Loads paged project lists for an MvpView through loadStrictSelectionProListByPage, in two
 * overloads. Both read the token and test-account flag fresh from the application context. Both
 * reorder their arguments for the endpoint, which takes type first, then keyword, field, page
 * index and page size. The overloads differ only in how they handle loading: the five-argument
 * form does not show the indicator but hides it when finished, while the six-argument form shows
 * and hides it only when isLoading is true.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

public class ProjectListPresenter extends BasePresenter<MvpView> {

    public ProjectListPresenter(MvpView view) {
        attachView(view);
    }

    /**
     * 接单列表/我的接单-按分页加载项目列表
     *
     * @param keyWord  搜索关键词
     * @param filed    选择领域
     * @param type     项目种类
     * @param pageIndex  当前页数
     * @param pageSize   分页条数
     */
    public void loadStrictSelectionProjectList(String keyWord, String filed, String type, Integer pageIndex, Integer pageSize) {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        // Example: keyWord "k", field "A", type "B", page 1, size 20 is sent as (token, flag, "B",
        // "k", "A", 1, 20).
        addSubscription(apiService.loadStrictSelectionProListByPage(token, testAccount, type, keyWord, filed, pageIndex, pageSize), new ApiCallback<Result<ProjectInfoOuter>>() {
            @Override
            public void onSuccess(Result<ProjectInfoOuter> model) {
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
                    // Hides loading without this method having shown it, so it clears any
                    // indicator the caller raised beforehand.
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * 接单列表/我的接单-按分页加载项目列表
     *
     * @param keyWord  搜索关键词
     * @param field    选择领域
     * @param type     项目种类
     * @param pageIndex  当前页数
     * @param pageSize   分页条数
     * @param isLoading 是否显示加载动画
     */
    public void loadStrictSelectionProjectList(String keyWord, String field, String type, Integer pageIndex, Integer pageSize, boolean isLoading) {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();

        // isLoading gates showing here and hiding in onFinish, which keeps the two calls paired.
        if (isLoading && view != null) {
            view.showLoading(null);
        }

        ApiCallback<Result<ProjectInfoOuter>> apiCallback = new ApiCallback<Result<ProjectInfoOuter>>() {

            @Override
            public void onSuccess(Result<ProjectInfoOuter> model) {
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
                if (isLoading && view != null) {
                    view.hideLoading();
                }
            }
        };
        // The parameter is spelled field here and filed in the other overload; both fill the same
        // endpoint slot.
        addSubscription(apiService.loadStrictSelectionProListByPage(token, testAccount, type, keyWord, field, pageIndex, pageSize), apiCallback);
    }
}
