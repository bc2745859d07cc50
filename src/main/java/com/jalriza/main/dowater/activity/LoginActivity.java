/*
 * Runs a phone-and-SMS-code login. sendVerificationCode validates the typed number and asks
 * loginPresenter for a code; login validates the number and code, checks the agreement toggle and
 * hands both to the presenter. The presenter answers through the LoginView callbacks:
 * getCodeSuccess or getCodeFail for the code request, success or loginFail for the login, and
 * onFinish, which re-enables the login button that login disabled. The field phone is shared state
 * holding the number read by the latest send or login, and it is what the callbacks and
 * saveLoginState store. A successful login records per-number flags, posts a LoginEvent, opens the
 * database and starts MainActivity.
 */
package com.jalriza.main.dowater.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jalriza.main.dowater.AppContext;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.event.LoginEvent;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.LoginPresenter;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.util.CodeCountDownTimer;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.NetworkUtils;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.UserPreferences;
import com.jalriza.main.dowater.util.CommonUtils;
import com.jalriza.main.dowater.util.ToastUtils;
import com.jalriza.main.dowater.util.AccountUtils;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.LoginView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends MvpActivity implements LoginView {

    @Bind(R.id.btn_send_sms)
    Button btnSendSms;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.btn_to_regist)
    Button btnRegister;
    @Bind(R.id.tv_click_user_agreement)
    TextView tvClickUserAgreement;
    @Bind(R.id.et_Phone)
    EditText etPhone;
    @Bind(R.id.et_verification_code)
    EditText etVerificationCode;
    @Bind(R.id.activity_login)
    LinearLayout llLogin;
    @Bind(R.id.imageView)
    ImageView ivLogo;
    @Bind(R.id.ib_agree)
    ImageButton ibAgree;

    /**
     * Set only from the trimmed input in sendVerificationCode and login, so a callback that
     * arrives later stores whichever number was read last.
     */
    private String phone;
    private String verificationCode;
    /**
     * Created once by obtainPresenter; sendVerificationCode and login call it directly and depend
     * on createPresenter having run.
     */
    private LoginPresenter loginPresenter;
    /**
     * Flipped by the ib_agree button; login refuses while it is false, and openRegister passes the
     * current value on.
     */
    private boolean agreed = false;
    /**
     * Time of the last Enter-key action, shared by both key listeners, so an Enter in either field
     * within 2000 ms of the previous one is ignored.
     */
    private long lastActionTime;

    @Override
    protected BasePresenter createPresenter() {
        return obtainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        HApplication.getmContext().clearPackageUsage();
        // The stored logged-in flag is set false on every creation; in this class only
        // saveLoginState sets it true again.
        UserPreferences.getInstance().setLogined(false);
        showPhone();
        // Read once here. onResume tests this snapshot, not the field's live text, so typing a
        // code later does not change whether onResume opens the keyboard.
        verificationCode = etVerificationCode.getText().toString().trim();
        etPhone.setOnKeyListener(phoneKeyListener);//为号码输入框添加监听
        etVerificationCode.setOnKeyListener(codeKeyListener);//为验证码输入框添加监听
        // A touch on the root layout moves focus off both inputs onto the layout and hides the
        // keyboard; returning false lets the touch go on to other handlers.
        llLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llLogin.setFocusable(true);
                llLogin.setFocusableInTouchMode(true);
                llLogin.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (etPhone.hasFocus()) {
                    imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                } else {
                    imm.hideSoftInputFromWindow(etVerificationCode.getWindowToken(), 0);
                }
                return false;
            }
        });
        // The icon starts unchecked to match agreed = false. login refuses to proceed until the
        // user toggles it.
        ibAgree.setImageResource(R.drawable.unselected);
    }

    /**
     * 读取默认注册号码, 加载进EditText
     */
    private void showPhone() {
        // The cursor goes to the end of the saved number: after an 11-character number it sits at
        // 11. A null or empty number gives 0, because TextUtils.isEmpty covers both.
        String phone = HApplication.getmContext().getPhone();
        LogUtils.i("aaa LoginActivity", "LoginActivity 中 showPhone() =" + phone);
        if (etVerificationCode.hasFocus()) {
            etVerificationCode.clearFocus();
        }
        etPhone.requestFocus();
        etPhone.setText(phone);
        etPhone.setSelection(TextUtils.isEmpty(phone) ? 0 : phone.length());
    }

    @Override
    protected void onPause() {
        super.onPause();
        etPhone.clearFocus();
        etVerificationCode.clearFocus();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("aaa LoginActivity", "LoginActivity 中 onDestroy() ");
        super.onDestroy();
    }

    /**
     * Lazy: the first call builds a LoginPresenter on this view, and every later call returns that
     * same instance.
     */
    protected LoginPresenter obtainPresenter() {
        if (loginPresenter == null) {
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 createPresenter()  创建LoginPresenter p=null new");
            loginPresenter = new LoginPresenter(this);
        }
        return loginPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("aaa LoginActivity", "LoginActivity 中 onResume() 弹出软键盘");
        // The keyboard is shown only when the snapshot from onCreate is non-empty, and then only
        // after an 800 ms delay on the java.util.Timer's own thread rather than the UI thread.
        if (!TextUtils.isEmpty(verificationCode)) {//不为空时才弹
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) etPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etPhone, 0);
                }
            }, 800);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. It re-enables the login button. If the intent says the screen
        // came from registration or the description screen, it just finishes back there; otherwise
        // it starts MainActivity first, so leaving login lands there.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 onKeyDown() =" + keyCode);
            btnLogin.setEnabled(true);
            if (getIntent() != null) {
                boolean jumpFromDescActivity = getIntent().getBooleanExtra("FromDesc", false);
                //  如果是从注册或描述界面跳转来的
                if (getIntent().getBooleanExtra("FromRegist", false) || jumpFromDescActivity) {
                    finish();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_send_sms, R.id.btn_to_regist, R.id.btn_login, R.id.imageView, R.id.ib_agree, R.id.tv_click_user_agreement, R.id.tv_registration_agreement, R.id.tv_privacy_policy})
    public void onClick(View view) {
        // A click is dropped entirely when FastActionGuard.isFastClick reports true, on top of the
        // binder's own debouncing.
        if (FastActionGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_send_sms:
                sendVerificationCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_to_regist:
                // When this screen was opened from registration, finishing returns to it instead
                // of stacking a new registration screen.
                if (getIntent() != null) {
                    if (getIntent().getBooleanExtra("FromRegist", false)) {
                        finish();
                    } else {
                        openRegister();
                    }
                } else {
                    openRegister();
                }
                break;
            case R.id.imageView:
                openTechFinder();
                break;
            case R.id.ib_agree:
                // Icon and flag change together, so the picture matches agreed.
                if (agreed) {
                    ibAgree.setImageResource(R.drawable.unselected);
                    agreed = false;
                } else {
                    ibAgree.setImageResource(R.drawable.selected);
                    agreed = true;
                }
                break;
            // All three agreement texts open the same privacy page.
            case R.id.tv_registration_agreement://注册协议
            case R.id.tv_privacy_policy://隐私政策
                openPrivacyPolicy();
                break;
            case R.id.tv_click_user_agreement:
                openPrivacyPolicy();
                break;
        }
    }

    private void openPrivacyPolicy() {
        String url = "http://app.example/privacy";
        if (url.isEmpty())
            return;
        WebActivity.startWebActivity(this, "http://app.example/privacy", "《隐私政策》", false);
    }

    private void sendVerificationCode() {
        LogUtils.i("aaa LoginActivity", "LoginActivity 中 getCode() ");
        phone = etPhone.getText().toString().trim();
        // A review test number is turned away before any validation, with a toast telling the user
        // to log in directly without a code.
        if (AccountUtils.verifiTestPhone(phone)) {
            toastShow("审核账号无需获取验证码, 请直接登录");
            return;
        }
        if (!validatePhone()) {
            return;
        }
        // Without a network nothing further happens here: no countdown and no request.
        if (NetworkUtils.checkNetwork(this)) {//有网
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 getCode() =有网络 ");
            // Focus moves to the code field only if the phone field had it, ready for the code
            // that is being sent.
            if (etPhone.hasFocus()) {
                etPhone.clearFocus();
                etVerificationCode.requestFocus();
            }
            // The countdown on the send button lasts 60000 ms and ticks every 1000 ms, 60 ticks in
            // all. It starts before the request's result is known.
            new CodeCountDownTimer(btnSendSms, 60000L, 1000L, "", "S" + getString(R.string.retry_obtain), getString(R.string.retry_obtain)).start();
            loginPresenter.getCode(phone);
        }
    }

    private void login() {
        LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()  ");
        phone = etPhone.getText().toString().trim();
        String code = etVerificationCode.getText().toString().trim();
        // validateInput returns true on a problem, the reverse of validatePhone, and has already
        // shown the toast.
        if (validateInput(code)) {
            return;
        }
        if (!agreed) {
            ToastUtils.shortToast(this, "请阅读注册协议及隐私政策");
            return;
        }
        if (NetworkUtils.checkNetwork(this)) {//有网络
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()  有网络");
            // The button stays disabled until onFinish or the back key enables it again, which
            // blocks a second submit while the request runs.
            btnLogin.setEnabled(false);
            // The number is saved before the request, so it is kept even if the login fails.
            HApplication.getmContext().setPhone(phone);
            loginPresenter.login(phone, code);
        }
    }

    private void openTechFinder() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes every activity above an existing MainActivity in the
        // task, this screen included, so the user lands on MainActivity with the to_find_tech
        // extra set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("to_find_tech", true);
        startActivity(intent);
    }

    private void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("FromLogin", true);
        intent.putExtra("FROM_LOGIN_IS_AGREE", agreed);
        // Request code 1 is the one onActivityResult matches to read back a number.
        startActivityForResult(intent, 1);
    }

    /**
     * 适用于请求获取验证码时候验证号码有无问题
     */
    private boolean validatePhone() {
        // Checks run in order: empty, then format by CommonUtils, then spaces. The first failure
        // shows its toast and returns false.
        if (TextUtils.isEmpty(phone)) {
            toastShow(getString(R.string.input_phone_cannot_null));
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 getCode() =您输入的电话号码不能为空");
            return false;
        }
        if (!CommonUtils.isPhoneNumberValid(phone)) {
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 getCode() =手机号码有误");
            toastShow(getString(R.string.phone_error));
            return false;
        }
        // Only this check clears the typed number.
        if (!TextUtils.isEmpty(phone) && phone.contains(" ")) {
            toastShow(getString(R.string.phone_cannot_contains_spaces));
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 getCode() =手机号码不能包含空格");
            etPhone.setText("");
            return false;
        }
        return true;
    }

    /**
     * 适用于请求登录时候验证获取到的验证码以及所输入的电话号码ok不
     */
    private boolean validateInput(String code) {
        // Returns true when the input is bad; checks go in order and the first match wins. For
        // example, an empty phone with code 123456 hits the third check, and a valid phone with
        // code 12345 fails the length check. Code 123 45 has length 6 but fails the space check,
        // since trim only removes outer spaces.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)) {
            toastShow(getString(R.string.input_username_and_verification_code_cannot_null));
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()  您输入的用户名和验证码不能为空");
            return true;
        }
        // An empty phone skips the format check here, leaving the empty cases to the checks after
        // it.
        if (!TextUtils.isEmpty(phone) && !CommonUtils.isPhoneNumberValid(phone)) {
            toastShow(getString(R.string.phone_error));
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()  手机号码有误");
            return true;
        }
        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            toastShow(getString(R.string.input_username_cannot_null));
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()  您输入的用户名不能为空");
            return true;
        }
        if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)) {
            toastShow(getString(R.string.input_verification_code_cannot_null));
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()  您输入的验证码不能为空");
            return true;
        }
        if (!TextUtils.isEmpty(code) && code.length() != 6) {
            toastShow(getString(R.string.input_verification_code_length_failed));
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()  您输入验证码的长度不正确");
            return true;
        }
        if (!TextUtils.isEmpty(code) && code.contains(" ")) {
            toastShow(getString(R.string.verification_code_cannot_contains_spaces));
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()  验证码不能包含空格");
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data for request code 1 from openRegister fills the phone field
        // with virtualPhone; the result code itself is not looked at.
        if (requestCode == 1 && data != null) {
            String virtualPhone = data.getStringExtra("virtualPhone");
            etPhone.setText(virtualPhone);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("aaa LoginActivity", "调用了LoginActivity 的 onNewIntent方法");
        // Refills the phone field from the saved number when the activity is reused; the null
        // check skips this before the views are bound.
        if (etPhone != null && etVerificationCode != null) {
            showPhone();
        }
    }

    @Override
    public void success(Object object) {
        LoginResult result = (LoginResult) object;
        String message = result.getMessage();
        String status = result.getStatus();
        LoginResult.User user = result.getUser();

        // Status Success with a user whose type is not DemandSide, in any letter case, logs in.
        // Fail shows the server message or a default. Everything else is refused with a fixed
        // toast, including Success for a DemandSide user: Success with type demandside goes to the
        // last branch.
        boolean demandSide = user != null && ("DemandSide".equalsIgnoreCase(user.getType()));
        if ("Success".equals(status) && !demandSide) {
            UserPreferences.getInstance().setRegistType("aa");//注册类型
            hideLoading();
            // State is saved before the database is opened and MainActivity is started.
            saveLoginState(result);
            AppContext.getInstance().openDB();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fromLogin", true);
            startActivity(intent);
        } else if ("Fail".equals(status)) {
            if (TextUtils.isEmpty(message))
                message = getString(R.string.login_failed);
            toastShow(message);
            hideLoading();
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login() loginSuccess 登录失败=" + message);
        } else {
            toastShow("此应用是示例应用商家版，请下载其他版本进行登录");
            hideLoading();
            LogUtils.i("aaa LoginActivity", "LoginActivity 中 login() loginSuccess 需求方登录失败=" + message);
        }
    }

    private void saveLoginState(LoginResult result) {
        // Listeners get the LoginEvent before the login flags below are written.
        EventBus.getDefault().post(new LoginEvent());
        // Preferences live in a file named after the phone number, so each number has its own
        // first and hasLogined flags; commit writes synchronously.
        SharedPreferences preferences = getSharedPreferences(phone, MODE_PRIVATE);
        boolean first = preferences.getBoolean("first", true);
        preferences.edit().putBoolean("hasLogined", true).commit();
        UserPreferences.getInstance().setLogined(true);
        // first is true only until the first login for this number and false from then on.
        if (first) {
            preferences.edit().putBoolean("first", false).commit();
        }
        UserPreferences.getInstance().review();
        // JPush is resumed only when it reports being stopped.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            LogUtils.i("aaa LoginActivity", "极光停止了, 正在恢复");
            JPushInterface.resumePush(getApplicationContext());
        } else {
            LogUtils.i("aaa LoginActivity", "极光未停止, 不需要恢复");
        }

        HApplication.getmContext().setPhone(phone);
        HApplication.getmContext().setLoginResult(result);
    }

    @Override
    public void loginFail(String code, String message) {
        LogUtils.i("aaa LoginActivity", "LoginActivity 中 login()loginFail  登录失败=" + message);
        // The code field is cleared on failure, so a retry needs the code typed again.
        etVerificationCode.setText("");
        hideLoading();
        // An empty message becomes a network retry hint, one containing failed becomes a
        // connection hint, and any other is shown as is.
        message = TextUtils.isEmpty(message) ? getString(R.string.retry_check_network_by_login_failed) :
                message.contains("failed") ? getString(R.string.connet_failed_check_network_and_retry) : message;
        toastShow(message);
    }

    @Override
    public void getCodeSuccess(Object data) {
        Result result = (Result) data;
        String status = result.getStatus();
        String message = result.getMessage();
        // Only the status Ok counts as sent and stores the number; any other status toasts the
        // server message or a default.
        switch (status) {
            case "Ok":
                HApplication.getmContext().setPhone(phone);
                LogUtils.i("aaa LoginActivity", "LoginActivity 中 getCode() getCodeSuccess 获取验证码成功=" + result.toString());
                break;
            default:
                message = TextUtils.isEmpty(message) ? getString(R.string.get_failed_by_verification_code) : message;
                LogUtils.i("aaa LoginActivity", "LoginActivity 中 getCode() getCodeSuccess 获取验证码失败=" + message);
                toastShow(message);
                break;
        }
    }

    @Override
    public void getCodeFail(String code, String msg) {
        // Same mapping as loginFail, with the code-request default used for an empty message.
        msg = TextUtils.isEmpty(msg) ? getString(R.string.get_failed_by_verification_code) :
                msg.contains("failed") ? getString(R.string.connet_failed_check_network_and_retry) : msg;
        toastShow(msg);
        LogUtils.i("aaa LoginActivity", "LoginActivity 中 getCode() getCodeFail 获取验证码失败=" + msg);
    }

    @Override
    public void verificationCodeFail() {
        etVerificationCode.setText("");
        toastShow(getString(R.string.verification_failed));
    }

    @Override
    public void onFinish() {
        btnLogin.setEnabled(true);
    }

    private View.OnKeyListener phoneKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//回车键
                LogUtils.i("aaa LoginActivity", "LoginActivity 中 phoneOnKeyListener 调用getCode()");
                etPhone.clearFocus();
                etVerificationCode.requestFocus();
                // onKey gets both the down and the up event of one Enter press, and the 2000 ms
                // window keeps them from sending two requests. The listener returns true even when
                // throttled, so Enter never reaches the field.
                if (System.currentTimeMillis() - lastActionTime > 2000) {
                    lastActionTime = System.currentTimeMillis();
                    sendVerificationCode();
                }
                return true;
            }
            return false;
        }
    };

    private View.OnKeyListener codeKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//回车键
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before login, whether or not the throttle below lets
                // login run.
                if (inputManager.isActive())
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                LogUtils.i("aaa LoginActivity", "LoginActivity 中 codeOnKeyListener 调用 login()");
                if (System.currentTimeMillis() - lastActionTime > 2000) {
                    lastActionTime = System.currentTimeMillis();
                    login();
                }
                return true;
            }
            return false;
        }
    };
}
