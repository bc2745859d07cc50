/*
 * Drives phone-and-code login and verification-code requests for a LoginView. login first decides
 * from the phone number whether this is a test account and stores that flag in the application
 * context, and the request then sends the flag read back from that context. getCode reads the same
 * stored flag, so a code requested before any login attempt uses whatever flag was stored earlier.
 * Login failures are split so that a wrong verification code gets its own view callback.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.AccountUtils;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.LoginView;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView view) {
        attachView(view);
    }

    public void login(String phone, String code) {
        //显示加载对话框
        view.showLoading("登录中...");

        // The field names "Phone" and "Code" go into the request map exactly as written; the
        // initial capacity matches its two entries.
        Map<String, String> map = new HashMap(2);
        map.put("Phone", phone);
        map.put("Code", code);
        //判断输入的手机号是否是测试账号的手机号，
        //以这次登录判断的是否是测试账号为准，保存判断结果
        boolean res = AccountUtils.verifiTestPhone(phone);//值为true，则是测试账号
        // The flag is saved before the request is built; the value sent below is read back from
        // the context rather than taken from res, so it is whatever setTestAccount left stored.
        boolean isSaveSuccess = HApplication.getmContext().setTestAccount(res);
        LogUtils.info("login", "resu "+"保存成功" + isSaveSuccess);
        LogUtils.info("login", " isTestAccount = " + HApplication.getmContext().isTestAccount());
        boolean testAccount = HApplication.getmContext().isTestAccount();
        addSubscription(apiService.login(testAccount, map), new ApiCallback<Result<LoginResult>>() {
            @Override
            public void onSuccess(Result<LoginResult> model) {
                LogUtils.info("aaa", "LogingPresenter里的loginP里的onSuccess方法===");
                LoginResult loginResult = model.getData();
                if (view != null) {
                    // Success does not call hideLoading, unlike the two failure paths; the view
                    // gets the LoginResult here and later onFinish.
                    view.success(loginResult);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    LogUtils.info("aaa", "LogingPresenter里的loginP里的onFailure方法===" + msg);
                    // Comparing from the literal side keeps a null code from throwing; only
                    // "VerificationCodeFail" goes to verificationCodeFail, and every other code
                    // goes to loginFail with its message.
                    if ("VerificationCodeFail".equals(code)) {
                        view.verificationCodeFail();
                    } else {
                        view.loginFail(code, msg);
                    }
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    // Forwards the finish event to the view itself instead of hiding loading here.
                    view.onFinish();
                }
            }
        });
    }

    /**
     * 获取验证码
     * @param phone 需要发送验证码的手机号
     */
    public void getCode(String phone) {
        boolean testAccount = HApplication.getmContext().isTestAccount();
        addSubscription(apiService.getCode(phone, testAccount), new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> model) {
                LogUtils.info("aaa", "LogingPresenter里的getCode里的onSuccess方法===" + model.toString());
                if (view != null) {
                    // The whole Result, not just getData, is passed to the view.
                    view.getCodeSuccess(model);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                LogUtils.info("aaa", "LogingPresenter里的getCode里的onFailure方法===" + msg);
                if (view != null) {
                    view.getCodeFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    // A network failure hides loading even though getCode does not show it, while
                    // a server failure only calls getCodeFail.
                    view.hideLoading();
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
