/*
 * Checks under Robolectric that a presenter request to the ApiStandIn server ends in the expected
 * kind of view callback. A recording MvpView appends a token per callback to calls and keeps the
 * success payload in data. Each test fires one request and waits on answered before asserting. A
 * fresh server is started before each test and stopped after it.
 */
package com.jalriza.main.dowater;

import com.jalriza.main.dowater.api.RetrofitClient;
import com.jalriza.main.dowater.presenter.impl.PushPresenter;
import com.jalriza.main.dowater.presenter.impl.SewageTypePresenter;
import com.jalriza.main.dowater.view.MvpView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import standin.ApiStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private ApiStandIn server;
    /**
     * Holds tokens such as "success;" or "fail NotLoggedIn;" in call order, so comparing the whole
     * string also catches any extra callback made before the check.
     */
    private final StringBuilder calls = new StringBuilder();
    private Object data;

    private final MvpView view = new MvpView() {
        public void showLoading(CharSequence message) {
        }

        public void success(Object o) {
            data = o;
            calls.append("success;");
        }

        public void fail(String code, String message) {
            calls.append("fail ").append(code).append(';');
        }

        public void hideLoading() {
        }

        public void networkError(String message) {
            calls.append("networkError;");
        }
    };

    private final Callable<Boolean> answered = new Callable<Boolean>() {
        public Boolean call() {
            // Returns true as soon as any callback has written to calls.
            return calls.length() > 0;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void okEnvelopeReachesSuccess() throws Exception {
        new SewageTypePresenter(view).loadAllSewageTypeList();
        StandIn.waitFor(answered);
        assertEquals("success;", calls.toString());
        assertEquals(4, ((List) data).size());
    }

    @Test
    public void otherStatusReachesFailWithItsCode() throws Exception {
        // Sent with no login, and the test expects the server to answer with the NotLoggedIn
        // status.
        new PushPresenter(view).loadPushList(1, 20);
        StandIn.waitFor(answered);
        assertEquals("fail NotLoggedIn;", calls.toString());
    }

    @Test
    public void unreachableAddressReachesNetworkError() throws Exception {
        // Nothing listens on port 1 of localhost, so the connection fails before any response
        // arrives.
        RetrofitClient.setBaseUrl("http://127.0.0.1:1/");
        new SewageTypePresenter(view).loadAllSewageTypeList();
        StandIn.waitFor(answered);
        assertEquals("networkError;", calls.toString());
    }
}
