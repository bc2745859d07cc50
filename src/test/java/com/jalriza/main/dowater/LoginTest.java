/*
 * Robolectric tests for the SMS-code login screen: asking for a code, checking the phone and code
 * fields and the agreement tick, refusals from the server or the app, and the screen's buttons and
 * back key. The server records every code it sends, so the tests can read a code back and type it
 * in. codeSent and logIn run the two halves of the flow in that order. A successful login saves
 * the session, starts the main screen, posts one LoginEvent and opens the database.
 */
package com.jalriza.main.dowater;

import android.view.KeyEvent;

import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.RegisterActivity;
import com.jalriza.main.dowater.activity.WebActivity;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ScreenTest {

    /**
     * Incremented by onLogin only while this test object is registered with the event bus.
     */
    private int loginEvents;

    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents++;
    }

    private LoginActivity codeSent(String phone) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_Phone, phone);
        click(login, R.id.btn_send_sms);
        // Waits until the server has recorded a code for the number, then settles so the button's
        // countdown text is in place.
        StandIn.waitFor(() -> server.smsCode(phone) != null);
        settle();
        return login;
    }

    private void logIn(LoginActivity login, String code) throws Exception {
        type(login, R.id.et_verification_code, code);
        // Ticks the agreement before logging in; without the tick the screen stops with a toast.
        click(login, R.id.ib_agree);
        click(login, R.id.btn_login);
        settle();
    }

    @Test
    public void smsCodeAndLoginSaveTheSessionAndOpenMain() throws Exception {
        LoginActivity login = codeSent(StandIn.TECH_PHONE);
        // After a send, the button shows a countdown that ends in the retry text.
        assertTrue(text(login, R.id.btn_send_sms).endsWith("S重新获取"));
        assertEquals(StandIn.TECH_PHONE, HApplication.getmContext().getPhone());
        // The manager is uninitialised first, so the last assertion shows that the login itself
        // opened the database.
        if (DbManager.getInstance() != null) DbManager.getInstance().uninit();
        // Registered only around the login, so only the event from that login is counted.
        EventBus.getDefault().register(this);
        logIn(login, server.smsCode(StandIn.TECH_PHONE));
        EventBus.getDefault().unregister(this);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("TechnicalSide", HApplication.getmContext().getType());
        assertTrue(HApplication.getmContext().getToken().startsWith("jqiang "));
        assertEquals(1, loginEvents);
        assertTrue(DbManager.getInstance().isInitialized());
    }

    @Test
    public void smsCodeRequestChecksThePhoneFirst() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        String[][] cases = {{"", "您输入的电话号码不能为空"}, {"1390000", "手机号码有误"},
                {"139 0000 0001", "手机号码不能包含空格"}, {"10000000000", "审核账号无需获取验证码, 请直接登录"}};
        for (String[] c : cases) {
            type(login, R.id.et_Phone, c[0]);
            click(login, R.id.btn_send_sms);
            // The typed phone is the assertion message. Every case stops before any request is
            // made, so the last number never gets a recorded code.
            assertEquals(c[0], c[1], toast());
        }
        assertNull(server.smsCode("10000000000"));
    }

    @Test
    public void loginChecksCodeAndAgreementAndRefusesWrongCodeAndDemandSide() throws Exception {
        LoginActivity login = codeSent(StandIn.TECH_PHONE);
        type(login, R.id.et_verification_code, "12345");
        click(login, R.id.btn_login);
        assertEquals("您输入验证码的长度不正确", toast());
        type(login, R.id.et_verification_code, "12 456");
        click(login, R.id.btn_login);
        assertEquals("验证码不能包含空格", toast());
        type(login, R.id.et_verification_code, server.smsCode(StandIn.TECH_PHONE));
        click(login, R.id.btn_login);
        assertEquals("请阅读注册协议及隐私政策", toast());

        // Picks a six-digit code that is sure to differ from the one sent.
        String wrong = server.smsCode(StandIn.TECH_PHONE).equals("000000") ? "111111" : "000000";
        logIn(login, wrong);
        StandIn.waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code empties the field and starts no screen.
        assertEquals("", text(login, R.id.et_verification_code));
        assertNull(started(login));

        // The server gives this number a code and accepts the login, but the app then refuses the
        // account with a toast and starts nothing.
        LoginActivity demand = codeSent("13900000002");
        logIn(demand, server.smsCode("13900000002"));
        StandIn.waitFor(() -> toast().startsWith("此应用是示例应用商家版"));
        assertNull(started(demand));
    }

    @Test
    public void buttonsOpenRegisterMainAndThePolicyAndBackGoesHome() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_to_regist);
        assertEquals(RegisterActivity.class.getName(), started(login));
        click(login, R.id.imageView);
        assertEquals(MainActivity.class.getName(), started(login));
        click(login, R.id.tv_click_user_agreement);
        assertEquals(WebActivity.class.getName(), started(login));
        // Back on the login screen starts the main screen and finishes the login screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }
}
