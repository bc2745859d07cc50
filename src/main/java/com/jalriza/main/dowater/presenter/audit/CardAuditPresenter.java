/*
 * Loads a company card for audit and submits an edited card, both through apiService, with the
 * token and test-account flag read from the application at call time. Each call shows loading,
 * subscribes through addSubscription and routes the result to the attached SaveView: loadCard to
 * success or fail, saveCard to onSaveSuccess or onSaveFail, and network errors to networkError in
 * both cases. onFinish hides loading. Every callback checks view for null, so a response that
 * arrives when no view is attached is dropped.
 */
package com.jalriza.main.dowater.presenter.audit;

import com.google.gson.Gson;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.card.CardInfo;
import com.jalriza.main.dowater.entity.card.CardInfoAudit;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.SaveView;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 公司名片的读取与提交审核
 */
public class CardAuditPresenter extends BasePresenter<SaveView> {

    public CardAuditPresenter(SaveView view) {
        attachView(view);
    }

    public void loadCard() {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(apiService.loadCardInfoAudit(token, testAccount), new ApiCallback<Result<CardInfoAudit>>() {
            @Override
            public void onSuccess(Result<CardInfoAudit> model) {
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

    /**
     * 名片以 JSON 提交
     */
    public void saveCard(CardInfo card) {
        String token = HApplication.getmContext().getToken();
        boolean testAccount = HApplication.getmContext().isTestAccount();
        if (view != null) {
            view.showLoading(null);
        }
        // Gson serializes the card into the request body, sent with the UTF-8 JSON media type; by
        // default Gson uses CardInfo's field names as the JSON keys.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(card));
        addSubscription(apiService.saveCardAudit(token, testAccount, body), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    // Result is used as a raw type here, so getData returns whatever the response
                    // held, untyped.
                    view.onSaveSuccess(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onSaveFail(code, msg);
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
