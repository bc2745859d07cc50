/*
 * Settings screen with a link to DowaterActivity and a button that logs in or logs out depending
 * on the account type. onCreate relabels the button as login when AccountUtils.isDefault holds for
 * the current type, and onClick branches on the same test, so label and action match. Logging out
 * calls the presenter and then success directly, which clears stored state and starts
 * LoginActivity in a fresh task.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.AppContext;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.SettingPresenter;
import com.jalriza.main.dowater.util.AccountUtils;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;

public class SettingActivity extends MvpActivity implements MvpView {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_left)
    TextView mTvTitle;
    @Bind(R.id.tv_setting_to_dowater)
    TextView mTvDowater;
    @Bind(R.id.btn_setting_logout)
    Button mBtnLogout;

    private SettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mTvTitle.setText(R.string.setting);
        // Only the default account type changes the button; other types keep the layout's logout
        // look.
        if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
            mBtnLogout.setBackgroundResource(R.drawable.rangle_rect_login);
            mBtnLogout.setText(R.string.login);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SettingPresenter newPresenter() {
        presenter = new SettingPresenter(this);
        return presenter;
    }

    @OnClick({R.id.iv_back, R.id.tv_setting_to_dowater, R.id.btn_setting_logout})
    public void onClick(View view) {
        if (FastActionGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_setting_to_dowater:
                Intent toDowaterIntent = new Intent(this, DowaterActivity.class);
                startActivity(toDowaterIntent);
                break;
            case R.id.btn_setting_logout: {
                if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // success is called right after the logout request with null and ignores its
                    // argument, so the local logout does not wait for the server reply.
                    presenter.logout();
                    success(null);
                }
                break;
            }
        }
    }

    @Override
    public void success(Object object) {
        //注销登录
        HApplication.getmContext().clearPackageUsage();
        // Resets the test-account flag so the next login starts from a normal account.
        HApplication.getmContext().setTestAccount(false);

        AppContext appContext = AppContext.getInstance();
        appContext.clear();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK makes the login screen the only activity in a new task, so back
        // cannot return to the logged-in screens.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);

        // Runs after the login screen is started, so the app is not left without an activity.
        appContext.popAllActivity();
    }
}
