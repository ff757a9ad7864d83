/*
 * WeChat's SDK reaches the app through this activity. Each incoming intent, whether at creation or
 * delivered again later, goes to IWXAPI.handleIntent, which calls back onReq or onResp. The
 * activity finishes on every path, so it never stays on screen. Only a successful SendAuth
 * response produces a broadcast.
 */
package com.lorvovel.shinecon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调界面：授权成功后把 code 以 wx_login 广播交给 LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, LoginActivity.wxAppiD, true);
        // handleIntent returns false when the intent holds nothing the SDK can dispatch, and the
        // activity then closes at once.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this callback, not the one
        // the activity was created with.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied login, or any response that is not a SendAuth one, sends nothing;
        // the activity still finishes below.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(LoginActivity.WXLOGIN);
            // Limits delivery to receivers inside this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
        finish();
    }
}
