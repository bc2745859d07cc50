package com.jalriza.main.dowater;

import android.os.Looper;
import android.view.View;

import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.util.QiniuUploader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ApiStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-in with the app pointed at it, and waiting for its answers. */
public final class StandIn {

    public static final String TECH_PHONE = "13900000001";

    private StandIn() {
    }

    public static ApiStandIn start() throws IOException {
        ApiStandIn server = ApiStandIn.start();
        RetrofitClient.setBaseUrl(server.baseUrl());
        QiniuUploader.setUploadHost(server.uploadUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A user's tap: after the app's 500 ms guard against repeated taps (FastActionGuard). */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's own ApiService and keeps the session as LoginActivity does. */
    public static void login(ApiStandIn server, String phone) {
        ApiService api = RetrofitClient.retrofit().create(ApiService.class);
        api.getCode(phone, false).toBlocking().first();
        Map<String, String> form = new HashMap<>();
        form.put("Phone", phone);
        form.put("Code", server.smsCode(phone));
        LoginResult result = api.login(false, form).toBlocking().first().getData();
        HApplication.getmContext().setPhone(phone);
        HApplication.getmContext().setLoginResult(result);
        AppContext.getInstance().openDB();
    }
}
