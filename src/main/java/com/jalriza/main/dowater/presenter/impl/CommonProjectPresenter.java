/*
 * Sends four requests about a common project: details, collect, virtual number and quota. Each
 * request carries the user token and the application's test-account flag, and each result goes to
 * the matching VirtualNumberView callback. Every method shows loading first. Each callback checks
 * view for null because detachView may have cleared it before the response reaches the main
 * thread. Only the details request hides the loading indicator in onFinish.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.CommonProjectQuota;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.common_project.CommonProjectDetails;
import com.jalriza.main.dowater.entity.virtual_number.VirtualNumber;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.VirtualNumberView;

import rx.Observable;

/**
 * 通用工程
 */
public class CommonProjectPresenter extends BasePresenter<VirtualNumberView> {

    /**
     * Attaching in the constructor sets token and apiService, so the request methods can be called
     * right after construction.
     */
    public CommonProjectPresenter(VirtualNumberView mvpView) {
        attachView(mvpView);
    }


    /**
     * 通过id获得通用工程详情
     */
    public void loadCommonProjectDetailsById(String id) {
        // The token captured by attachView can be null, so it is read again from the application
        // here. A non-null cached token is kept without being refreshed.
        if (token == null){
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }

        Observable<Result<CommonProjectDetails>> observable =
                apiService.loadCommonProjectDetails(token, HApplication.getmContext().isTestAccount(), id);

        // Failures are split into two kinds, each sent to its own view method. Server errors carry
        // a code and a message; network errors carry only a message.
        addSubscription(observable, new ApiCallback<Result<CommonProjectDetails>>() {

            @Override
            public void onSuccess(Result<CommonProjectDetails> result) {
                if (view != null) {
                    // The result's data is passed to the view without any check.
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
                // Hides the loading indicator shown before the request once ApiCallback calls
                // onFinish.
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }


    /**
     * 收藏通用工程
     */
    public void addCollectProject(String id) {

        if (token == null){
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }

        Observable<Result> observable =
                apiService.addCollection(token, HApplication.getmContext().isTestAccount(), id, "DispatchedProject");
        addSubscription(observable, new ApiCallback<Result>() {

            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    // Success reports back the id given to this method, not data from the
                    // response, so the view learns which project was collected.
                    view.onAddCollectionSuccess(id);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (view != null) {
                    view.onAddCollectionFail(code, message);
                }
            }

            @Override
            public void onNetworkFail(String message) {
                if (view != null) {
                    view.networkError(message);
                }
            }

            // No hideLoading call is made here, unlike in loadCommonProjectDetailsById.
            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Fetches the virtual number for a project number. showOnSuccess is not used in this
     * presenter; it only travels unchanged to onGetVirtualNumberSuccess.
     */
    public void getVirtualNumberByProjectNo(String projNo, final boolean showOnSuccess) {
        if (token == null){
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }

        Observable<Result<VirtualNumber>> observable = apiService.loadVirtualNumberByCommonProjectNo(token, HApplication.getmContext().isTestAccount(), projNo);

        addSubscription(observable, new ApiCallback<Result<VirtualNumber>>() {

            @Override
            public void onSuccess(Result<VirtualNumber> result) {
                if (view != null) {
                    view.onGetVirtualNumberSuccess(result.getData(), showOnSuccess);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (view != null) {
                    view.onGetVirtualNumberFail(code, message);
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


    /**
     * 获取通用工程报价
     */
    public void getCommonProjectQuota(String id) {
        if (token == null){
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }

        Observable<Result<CommonProjectQuota>> observable = apiService.loadCommonProjectQuota(token, HApplication.getmContext().isTestAccount(), id);

        addSubscription(observable, new ApiCallback<Result<CommonProjectQuota>>() {

            @Override
            public void onSuccess(Result<CommonProjectQuota> result) {
                if (view != null) {
                    view.onGetCommonProjectQuotaSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (view != null) {
                    view.onGetCommonProjectQuotaFail(code, message);
                }
            }

            @Override
            public void onNetworkFail(String message) {
                if (view != null) {
                    view.networkError(message);
                }
            }

            // Like the collect and virtual-number requests, onFinish is empty here.
            @Override
            public void onFinish() {
            }
        });
    }
}
