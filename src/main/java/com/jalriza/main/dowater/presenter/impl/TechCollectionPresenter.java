/*
 * Handles the favourites screen for a CancelCollectView with two requests: a paged load of the
 * collection and the cancellation of one record by id. Both methods share the inherited token
 * field. Whichever method runs first fills it from the app when it is null, and both then reuse
 * it. Results reach the view through success and fail for the list. For a cancel they go through
 * onCancelCollectSuccess and onCancelCollectFail, so the view can tell the two requests apart.
 * Network errors from both go to the same networkError.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.collect.CollectionOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CancelCollectView;

import rx.Observable;

/**
 * Loads the paged favourites list and cancels single favourites, reporting to a CancelCollectView.
 */
public class TechCollectionPresenter extends BasePresenter<CancelCollectView> {

    /**
     * The view is attached here, and cancelCollection relies on it without a null check.
     */
    public TechCollectionPresenter(CancelCollectView mvpView) {
        attachView(mvpView);
    }

    /**
     * 加载收藏列表
     */
    public void loadCollectionListByPage(Integer page, Integer pageSize) {
        // The current app token is used only when the attach-time token was null. A non-null token
        // from attach is kept as is.
        if (token == null){
            token = HApplication.getmContext().getToken();
        }
        // This method never shows a loading indicator, yet onFinish hides one.
        Observable<Result<CollectionOuter>> observable =
                apiService.loadCollectionListByPage(token, HApplication.getmContext().isTestAccount(), page, pageSize);

        addSubscription(observable, new ApiCallback<Result<CollectionOuter>>() {
            @Override
            public void onSuccess(Result<CollectionOuter> result) {
                if (view != null) {
                    // The CollectionOuter inside the Result is passed on without its wrapper.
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
     * 取消收藏某条记录
     */
    public void cancelCollection(String id) {
        // This follows the same token rule as loadCollectionListByPage, because both write and
        // read the same field.
        if (token == null){
            token = HApplication.getmContext().getToken();
        }
        // view is used without a null check, so this must run while attached. The loading message
        // is empty.
        view.showLoading("");
        // The request takes the test-account flag as read at this moment, not a cached value.
        Observable<Result> observable =
                apiService.cancelCollection(token, HApplication.getmContext().isTestAccount(), id);

        addSubscription(observable, new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    // The cancelled id is passed back so the view can tell which record was
                    // removed.
                    view.onCancelCollectSuccess(id);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (view != null) {
                    // Failures use the cancel-specific callback instead of fail, so list errors
                    // and cancel errors stay separate in the view.
                    view.onCancelCollectFail(code, message);
                }
            }

            @Override
            public void onNetworkFail(String message) {
                if (view != null) {
                    // Network errors are not separated: a list load and a cancel both end up in
                    // networkError.
                    view.networkError(message);
                }
            }

            // Nothing here hides the loading shown at the start of cancelCollection.
            @Override
            public void onFinish() {
            }
        });
    }
}
