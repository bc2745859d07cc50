/*
 * Collects a name, phone number and message from three text fields and sends them through the
 * presenter only when all three are non-blank after trimming. A successful reply shows a
 * confirmation toast and closes the screen. complaintPresenter is assigned only in
 * createPresenter, and onClick uses it, so a submit relies on createPresenter having run first.
 */
package com.jalriza.main.dowater.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.ComplaintPresenter;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 投诉建议: 姓名、电话与内容都填写后提交
 */
public class ComplaintActivity extends MvpActivity implements MvpView, View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    private EditText etContent;
    private ComplaintPresenter complaintPresenter;

    @Override
    protected BasePresenter createPresenter() {
        complaintPresenter = new ComplaintPresenter(this);
        return complaintPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ((TextView) findViewById(R.id.tv_left)).setText(R.string.complaint);
        etName = (EditText) findViewById(R.id.et_complaint_name);
        etPhone = (EditText) findViewById(R.id.et_complaint_phone);
        etContent = (EditText) findViewById(R.id.et_complaint_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_complaint_submit)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checked before either branch, so rapid repeat taps are ignored for both the back image
        // and the submit button.
        if (FastActionGuard.isFastClick()) return;
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_complaint_submit) {
            // Trimming makes a field holding only spaces count as empty in the check below.
            String name = etName.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            String content = etContent.getText().toString().trim();
            // If any one field is empty, a toast asks the user to fill in everything and no
            // request is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(content)) {
                toastShow(getString(R.string.complaint_fill_all));
                return;
            }
            complaintPresenter.complaint(name, phone, content);
        }
    }

    @Override
    public void success(Object o) {
        // Calls the parent's no-argument success, not this overload; the reply object o is never
        // read.
        super.success();
        toastShow(getString(R.string.complaint_success));
        // Runs after the toast is queued, so the message still shows as the screen closes.
        finish();
    }
}
