/*
 * Collects a company name, contact name and phone for a technician sign-up, checks them, and sends
 * them through RegistPresenter once the agreement toggle is on. The toggle state lives only in the
 * agreed field and the ib_agree image. success stores flags in UserPreferences, then either shows
 * a dialog naming the company's manager or goes to MainActivity. The login button either finishes
 * or opens LoginActivity, depending on an intent extra, and three text links open the privacy
 * policy page.
 */
package com.jalriza.main.dowater.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.RegistPresenter;
import com.jalriza.main.dowater.entity.regist.TechRegistResult;
import com.jalriza.main.dowater.util.AccountUtils;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.ToastUtils;
import com.jalriza.main.dowater.util.UserPreferences;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 技术员注册界面
 */
public class RegisterActivity extends MvpActivity implements MvpView {
    @Bind(R.id.btn_regist)
    Button btnRegist;

    @Bind(R.id.tv_click_user_agreement)
    TextView tvClickUserAgreement;

    @Bind(R.id.btn_to_login)
    Button btnToLogin;

    @Bind(R.id.et_company_name)
    EditText etCompany;

    @Bind(R.id.et_contact)
    EditText etContact;

    @Bind(R.id.et_call_phone)
    EditText etPhone;

    @Bind(R.id.activity_login)
    LinearLayout llContent;

    @Bind(R.id.ib_agree)
    ImageButton ibAgree;

    /**
     * Starts false and flips on each ib_agree tap; registration stops with a toast while it is
     * false.
     */
    private boolean agreed = false;

    private RegistPresenter presenter;
    /**
     * Filled by validateInput from the trimmed field text and read by registerTechnical, so
     * validateInput must run first.
     */
    private String companyName;
    private String contactName;
    private String phoneNumber;


    @Override
    protected BasePresenter createPresenter() {
        return obtainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Focus and caret go to the company field, and the agree image starts unselected to match
        // agreed being false.
        etCompany.requestFocus();
        etCompany.setSelection(0);

        ibAgree.setImageResource(R.drawable.unselected);
    }

    protected RegistPresenter obtainPresenter() {
        // Each call builds a new presenter and replaces the field.
        presenter = new RegistPresenter(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_regist, R.id.btn_to_login, R.id.ib_agree, R.id.activity_login, R.id.tv_privacy_policy,
            R.id.tv_click_user_agreement,R.id.tv_registration_agreement})
    public void onClick(View view) {
        if (FastActionGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_to_login:
                if (getIntent() == null) {
                    break;
                }
                // With FromLogin true, the screen closes back to the caller. Otherwise it opens
                // LoginActivity, sets FromRegist and passes on the FROM_LOGIN_IS_AGREE flag it was
                // given, defaulting to false.
                boolean isFromLogin = getIntent().getBooleanExtra("FromLogin", false);
                if (isFromLogin) {
                    finish();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("FromRegist", true);
                    intent.putExtra("FROM_LOGIN_IS_AGREE", getIntent().getBooleanExtra("FROM_LOGIN_IS_AGREE", false));
                    startActivity(intent);
                }
                break;
            case R.id.btn_regist:
                registerTechnical();
                break;
            case R.id.ib_agree:
                if (agreed) {
                    ibAgree.setImageResource(R.drawable.unselected);
                    agreed = false;
                } else {
                    ibAgree.setImageResource(R.drawable.selected);
                    agreed = true;
                }
                break;

            case R.id.activity_login:
                hideKeyboard();
                break;

            case R.id.tv_registration_agreement:
            // All three agreement texts open the same privacy policy page.
            case R.id.tv_click_user_agreement:
            case R.id.tv_privacy_policy:
                openPrivacyPolicy();
                break;
        }
    }

    private void registerTechnical() {
        // Input is checked before the agreement, so a bad field is reported even when the box is
        // unticked.
        if (validateInput()) {
            if (!agreed) {
                ToastUtils.shortToast(this,"请阅读注册协议及隐私政策");
                return;

            }
            // Saves phone, company and contact locally before the request is sent, whatever its
            // outcome.
            UserPreferences.getInstance().setPhone2Company2Contact(phoneNumber, companyName, contactName);
            presenter.registTechnical(companyName, contactName, phoneNumber);
        }

    }

    private boolean validateInput() {
        // Each field is trimmed first, so text made only of spaces counts as empty.
        companyName = etCompany.getText().toString().trim();
        contactName = etContact.getText().toString().trim();
        phoneNumber = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.shortToast(getApplicationContext(), getString(R.string.please_input_company_name));
            return false;
        }

        // Length is counted in chars after trimming: three characters fail and four pass.
        if (companyName.length() < 4) {
            ToastUtils.shortToast(getApplicationContext(), "请填写4个字符以上的公司名称!");
            return false;
        }

        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.shortToast(getApplicationContext(), getString(R.string.please_input_contact));
            return false;
        }

        // Only the length is tested here: it must be exactly 11 characters.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            ToastUtils.shortToast(getApplicationContext(), getString(R.string.please_input_right_contact_phone));
            return false;
        }

        // Numbers for which AccountUtils.verifiTestPhone returns true get a toast to log in
        // instead and are not registered.
        if (AccountUtils.verifiTestPhone(phoneNumber)){
            toastShow("审核账号无需注册, 请直接登录");
            return false;
        }

        return true;
    }

    @Override
    public void success(Object o) {
        // Both preference flags are set for every successful registration, before the result is
        // read.
        UserPreferences.getInstance().setSubmitedProject(false);
        UserPreferences.getInstance().setCertification(true);
        TechRegistResult result = (TechRegistResult) o;
        boolean certified = result.isCertified();
        // A certified company with no manager leaves this screen open with no dialog. An
        // uncertified one goes to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
        // activities above an existing MainActivity, and this screen finishes.
        if (certified) {//公司已认证，通知联系人
            TechRegistResult.Manager manager = result.getManager();
            if (manager != null) {
                showCompanyVerifiedDialog(manager.getPhone(), manager.getName());
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void showCompanyVerifiedDialog(final String phone, String name) {
        AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this);
        alert.setTitle(R.string.company_verified);
        // Masks characters 3 to 6 only; for example, 13812345678 becomes 138****5678. The phone
        // must have at least 7 characters or substring throws.
        String phoneStr = phone.substring(0, 3) + "****" + phone.substring(7);
        alert.setMessage(getString(R.string.contact_manager) + phoneStr + getString(R.string.add_permissions_for_you));
        alert.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The full unmasked number is passed to callPhone, not the masked text.
                callPhone(phone);
            }
        });
        alert.setNegativeButton(R.string.return_home, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        alert.create().show();
    }

    private void openPrivacyPolicy() {
        String url = "http://policy.example/privacy";
        if (url.isEmpty()) {
            return;
        }
        WebActivity.startWebActivity(this, url, "《隐私政策》", false);

    }
}
