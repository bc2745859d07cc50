/*
 * Edits the user's nickname. initViews reads the "person" extra to choose the mode and the "nick"
 * extra to prefill the field, and only the "nick" mode sets up the screen and submits. The save
 * button trims the text and sends it through NickPresenter. success() then stores the new nick in
 * the application and returns RESULT_OK.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.profile.NickPresenter;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.PlainView;

public class ChangeNickActivity extends MvpActivity implements PlainView {
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_left)
    TextView mTvTitle;
    @Bind(R.id.btn_right)
    Button mBtnRight;
    @Bind(R.id.et_person_other)
    EditText mEditText;
    @Bind(R.id.tv_change_group_title)
    TextView tvGroup;
    @Bind(R.id.tv_change_nick)
    TextView tvNick;
    /**
     * Mode taken from the "person" extra. Any value other than "nick" leaves the layout defaults
     * and makes saving do nothing.
     */
    private String targetType;
    private NickPresenter nickPresenter;
    /**
     * Kept from submit time so that success() stores the same value that was sent.
     */
    private String newNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_nick);
        initViews();

    }



    @Override
    protected NickPresenter createPresenter() {
        nickPresenter = new NickPresenter(this);
        return nickPresenter;
    }

    private void initViews() {
        Intent intent = getIntent();
        targetType = intent.getStringExtra("person");
        String nick = intent.getStringExtra("nick");
        // In nick mode the group title is hidden, and the field shows the current nick or, when
        // none was passed, a hint.
        switch (targetType) {
            case "nick":
                tvGroup.setVisibility(View.GONE);
                if (TextUtils.isEmpty(nick)) {
                    mEditText.setHint(R.string.please_input_nick);
                } else {

                    mEditText.setText(nick);

                }
                mTvTitle.setText(R.string.modify_name);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_right})
    public void onClick(View v) {
        //判断是否重复点击
        if (FastActionGuard.isFastClick()) return;
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.btn_right) {
            submitNick();
        }
    }

    private void submitNick() {
        switch (targetType) {
            case "nick":
                newNick = mEditText.getText().toString().trim();
                // An empty or all-space entry never reaches the presenter; a toast is shown
                // instead.
                if (TextUtils.isEmpty(newNick)) {
                    toastShow(getString(R.string.cannot_upload_null_nick));
                    return;

                } else {
                    nickPresenter.changeNick(newNick);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void success(Object o) {
        // The application-wide nick is updated first, then an empty RESULT_OK intent is set before
        // the screen closes.
        HApplication.getmContext().setNick(newNick);
        setResult(RESULT_OK,new Intent());
        finish();

    }
}
