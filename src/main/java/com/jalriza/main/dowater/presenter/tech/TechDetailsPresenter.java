/*
 * Loads a company's details and adds or cancels that company's card as a favourite, reporting to a
 * CollectionView. Every method reads the token and test-account flag fresh into local variables,
 * so the inherited token field is never used here. Only loadTechDetailsById shows a loading
 * indicator. All three call hideLoading in onFinish. Favourite results go to dedicated view
 * methods, so the view can tell them apart from the details load.
 */
package com.jalriza.main.dowater.presenter.tech;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.techdetails.TechDetails;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CollectionView;

/**
 * 公司主页与公司名片的收藏
 */
public class TechDetailsPresenter extends BasePresenter<CollectionView> {

    public TechDetailsPresenter(CollectionView view) {
        attachView(view);
    }

    public void loadTechDetailsById(String companyId) {
        // The local token shadows the inherited field, so a token cached by another method has no
        // effect here.
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(apiService.loadTechDetails(token, testAccount, companyId), new ApiCallback<Result<TechDetails>>() {
            @Override
            public void onSuccess(Result<TechDetails> model) {
                if (view != null) {
                    // The TechDetails inside the Result reaches the view through success, the same
                    // method used by the other presenters for their main load.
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

    /**
     * No loading indicator is shown before this request, although onFinish below still calls
     * hideLoading.
     */
    public void addCollectCard(String companyId) {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        // The same fixed string "TechnicalSideCard" is passed here and in cancelCollection, so
        // both calls name the same kind of record by companyId.
        addSubscription(apiService.addCollection(token, testAccount, companyId, "TechnicalSideCard"), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    // The success callback receives no id, unlike the cancel path below.
                    view.onAddCollectionSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onAddCollectionFail(code, msg);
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

    public void cancelCollection(String companyId) {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        // Cancelling uses cancelCollectionPost with companyId and the type string, not the id-only
        // cancelCollection call used for the favourites list.
        addSubscription(apiService.cancelCollectionPost(token, testAccount, companyId, "TechnicalSideCard"), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    // companyId is captured by the callback and passed back, so the view learns
                    // which company was removed.
                    view.onCancelCollectSuccess(companyId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onCancelCollectFail(code, msg);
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
