/*
 * Handles WeChat SDK callbacks: onCreate hands the launching intent to the application's shared
 * API object with this activity as handler, and onResp turns the response's error code into a
 * toast and then finishes.
 */
package com.jalriza.main.dowater.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wxentry);
    LogUtils.info("aaa WXEntryActivity", "onCreate");
    HApplication.getmContext().getApi().handleIntent(getIntent(), this);
  }

  @Override public void onReq(BaseReq baseReq) {
    LogUtils.info("aaa WXEntryActivity", "onReq");
  }

  @Override protected void onNewIntent(Intent intent) {
    LogUtils.info("aaa WXEntryActivity", "onNewIntent");
    super.onNewIntent(intent);
    // Stores the new intent so getIntent returns it; unlike onCreate, this path does not hand the
    // intent to handleIntent.
    setIntent(intent);
  }

  @Override public void onResp(BaseResp baseresp) {
    LogUtils.info("aaa WXEntryActivity", "onResp");
    LogUtils.info("aaa WXEntryActivity",  "baseresp.getType = " + baseresp.getType());
    LogUtils.info("aaa", "errCode = "+baseresp.errCode);
    String result = "";

    // Auth denied, user cancel, success and unsupported each get their own message; every other
    // error code gets the generic one.
    switch (baseresp.errCode) {
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        result = getString(R.string.send_be_rejected);
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        result = getString(R.string.send_cancel);
        break;
      case BaseResp.ErrCode.ERR_OK:
        result = getString(R.string.shared_success);
        break;
      case BaseResp.ErrCode.ERR_UNSUPPORT:
        result = getString(R.string.not_support_error);
        break;
      default:
        result = getString(R.string.send_back);
        break;
    }
    Toast.makeText(this, result,Toast.LENGTH_LONG).show();
    // Finishing right after the toast leaves no screen of this activity behind once the response
    // is handled.
    finish();

  }
}
