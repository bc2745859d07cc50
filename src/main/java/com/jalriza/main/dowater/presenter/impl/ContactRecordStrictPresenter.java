/*
 * Loads paged contact-record project lists for the attached MvpView. Both methods call the same
 * loadContactRecordProListByPage endpoint and differ only in the fixed category string they send,
 * "DemandSide" or "Dispatched". Each reads the token and test-account flag from the application
 * context at call time. Each optionally shows a loading indicator, then routes success data,
 * server failures and network failures to the view, checking the view for null in every callback.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

public class ContactRecordStrictPresenter extends BasePresenter<MvpView> {

    public ContactRecordStrictPresenter (MvpView view) {
        attachView(view);
    }

    /**
     * 联系记录-划词竞标-按分页加载项目列表
     *
     * @param keyWord  搜索关键词
     * @param pageIndex  当前页数
     * @param pageSize   分页条数
     * @param isLoading 是否显示加载动画
     */
    public void loadContactRecordStrictSelectionProjectList(String keyWord, Integer pageIndex, Integer pageSize, boolean isLoading) {
        // A local token read on every call shadows the inherited cached field, so a token changed
        // in the application context is picked up by the next page load.
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();

        // isLoading gates both showLoading here and hideLoading in onFinish, so passing false
        // leaves the indicator untouched at both ends.
        if (isLoading && view != null) {
            view.showLoading(null);
        }

        ApiCallback<Result<CommonProjectInfoOuter>> apiCallback = new ApiCallback<Result<CommonProjectInfoOuter>>() {

            @Override
            public void onSuccess(Result<CommonProjectInfoOuter> model) {
                if (view != null) {
                    // Only the getData payload reaches the view, and both methods report through
                    // this same success callback with the same type, so a view that issues both
                    // must track which request a reply answers.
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
        // Example: keyWord "pump", pageIndex 2, pageSize 10 asks for page 2 of ten "DemandSide"
        // records matching that keyword; the boxed page values are passed through unchecked.
        addSubscription(apiService.loadContactRecordProListByPage(token, testAccount, "DemandSide", keyWord, pageIndex, pageSize), apiCallback);
    }

    /**
     * 联系记录-普通竞标-按分页加载项目列表
     *
     * @param keyWord  搜索关键词
     * @param pageIndex  当前页数
     * @param pageSize   分页条数
     * @param isLoading 是否显示加载动画
     */
    public void loadContactRecordCommonProjectList(String keyWord, Integer pageIndex, Integer pageSize, boolean isLoading) {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();

        if (isLoading && view != null) {
            view.showLoading(null);
        }

        ApiCallback<Result<CommonProjectInfoOuter>> apiCallback = new ApiCallback<Result<CommonProjectInfoOuter>>() {

            @Override
            public void onSuccess(Result<CommonProjectInfoOuter> model) {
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
        // Identical to the method above except for the "Dispatched" category string.
        addSubscription(apiService.loadContactRecordProListByPage(token, testAccount, "Dispatched", keyWord, pageIndex, pageSize), apiCallback);
    }

}
