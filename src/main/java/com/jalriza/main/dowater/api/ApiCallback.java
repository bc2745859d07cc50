/*
 * Adapts an RxJava 1 Subscriber into four app callbacks. Each emitted value that is not a Result,
 * or whose status is exactly "Ok", goes to onSuccess; other Result values go to onFailure with
 * their status. Any stream error becomes a user-facing message for onNetworkFail. Because onError
 * and onCompleted are mutually exclusive terminal events, onFinish runs once per stream.
 */
package com.jalriza.main.dowater.api;

import android.text.TextUtils;
import android.util.Log;

import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.util.ExceptionUtils;
import com.jalriza.main.dowater.util.LogUtils;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class ApiCallback<M> extends Subscriber<M> {
    private static final String TAG = "ApiCallback";

    @Override
    public void onError(Throwable e) {
        // onFinish runs before onNetworkFail, so anything dismissed in onFinish is already gone
        // when the error message arrives.
        onFinish();
        ExceptionUtils.handleException(e);
        if (e instanceof HttpException) {//HTTP错误
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            String errorMsg = httpException.getMessage();
            Log.d(TAG, "code=" + code);
            if (code == 504) {
                errorMsg = "网络出问题, 请稍后再试";
            }
            // Only the codes checked here get a fixed message; any other code, e.g. 401, keeps the
            // HttpException message.
            if (code == 500 || code == 502 || code == 405) {
                errorMsg = "服务器异常，请稍后再试";
            }
            if (code == 404) {
                errorMsg = "服务器异常...";
            }
            onNetworkFail(errorMsg);
            LogUtils.e("ApiCallback", "网络异常 code= " + code + " errorMsg= " + errorMsg);
        } else {//未知错误
            LogUtils.e("ApiCallback", "未知异常  errorMsg= " + e.getMessage());
            // A null or empty exception message falls back to the default text.
            onNetworkFail(TextUtils.isEmpty(e.getMessage()) ? "网络异常, 请稍后再试" : e.getMessage());
        }
    }

    @Override
    public void onNext(M model) {

        if (model instanceof Result) {
            Result m = (Result) model;
            String status = m.getStatus();
            // The match is case-sensitive, and a null status also fails, reaching onFailure with a
            // null code.
            if ("Ok".equals(status)) {
                onSuccess(model);
            } else {
                LogUtils.i(TAG, "model = " + model);
                String msg = m.getMessage();
                // Any server message containing "failed" is replaced by the timeout text.
                if (!TextUtils.isEmpty(msg) && msg.contains("failed")) {
                    msg = "连接超时";
                }
                onFailure(status, msg);
                LogUtils.i(TAG, "" + m.getStatus());
            }
        } else {
            onSuccess(model);
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    //成功后返回
    public abstract void onSuccess(M model);

    //失败
    public abstract void onFailure(String errorCode, String message);

    //网络问题
    public abstract void onNetworkFail(String errorMeg);

    //完成，在onError、onCompleted时调用，dialog应该进行dismiss等操作
    public abstract void onFinish();
}
