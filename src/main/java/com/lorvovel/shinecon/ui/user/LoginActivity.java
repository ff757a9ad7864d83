/*
 * Runs the phone-and-password login screen and a WeChat login, and both end by saving the returned
 * user to SPUtil, posting LoginedEvent and closing. Phone login runs login() → timestamp reply
 * (code 10) → signed POST (code 11). WeChat login runs wxLogin() → WXLOGIN broadcast carrying an
 * auth code → access token (code 1) → user info (code 2) → timestamp (code 5) → signed social POST
 * (code 4). Every network reply comes back through onTaskResult and is routed by its request code,
 * so fields such as phoneStr, psdStr and paramsmap carry input from the request to the branch that
 * reads it. The receiver registered in initView is unregistered in onDestroy.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.entity.user.User;
import com.lorvovel.shinecon.entity.user.WXAccessToken;
import com.lorvovel.shinecon.entity.user.WXUserInfo;
import com.lorvovel.shinecon.lisenter.DoubleTouchLisenter;
import com.lorvovel.shinecon.net.MainPresenter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.DateUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆界面
 */

public class LoginActivity extends BaseActivity {

    EditText phone;
    EditText psd;
    ImageView select;

    TextView en;
    ImageView pwd_hint;
    /**
     * Holds the WeChat social-login parameters between the user-info branch (code 2), which fills
     * it, and the timestamp branch (code 5), which signs and posts it; the phone login builds its
     * own local map instead.
     */
    HashMap<String, String> paramsmap;
    /**
     * Captured in login() and read when the timestamp reply arrives, so it holds what was typed at
     * the moment of the tap.
     */
    String phoneStr;
    String psdStr;
    public static final String wxAppiD = "YOUR_WX_APP_ID";
    public static final String wxAPPSecet = "YOUR_WX_APP_SECRET";
    /**
     * True while the password is shown as plain text; the eye icon set up in initView toggles it.
     */
    private boolean isHint = false;
    /**
     * Broadcast action the receiver listens for; the receiver reads the WeChat authorization code
     * from the "code" extra.
     */
    public static final String WXLOGIN = "wx_login";
    TextView companyname;
    View llcompanyname;

    public LoginActivity() {
        super(R.layout.activity_login);
    }

    @Override
    public void initView() {
        // The API object is created and registered here because wxLogin uses it to send the auth
        // request.
        wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, wxAppiD, true);
        wxApi.registerApp(wxAppiD);
        // Remember-password starts selected, so a successful login stores the password unless the
        // user clears the mark.
        select.setSelected(true);
        // On API 33 and up the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it; older releases use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(WXLOGIN), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(WXLOGIN));
        }
        en.setText("Copyright@" + DateUtil.getCurrentYear() + " All Rights Reserved");
        en.setOnTouchListener(new DoubleTouchLisenter(LoginActivity.this));
        llcompanyname.setOnTouchListener(new DoubleTouchLisenter(LoginActivity.this));
        // Both login screens write Constants.USERID, so the form is prefilled only when the stored
        // value is a mobile number, as after a phone login, and not after an email login.
        String phone_s = SPUtil.getString(Constants.USERID);
        if (StringUtils.isMobileNO(phone_s)) {
            this.phone.setText(phone_s);
            psd.setText(SPUtil.getString(Constants.PASSWORD));
        }
        pwd_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHint = !isHint;
                if (isHint) {
                    pwd_hint.setImageResource(R.mipmap.pwd_show_icon);
                    // setSelection puts the cursor back at the end of the text after the input
                    // type changes.
                    psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    psd.setSelection(psd.getText().length());
                } else {
                    pwd_hint.setImageResource(R.mipmap.pwd_hide_icon);
                    psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    psd.setSelection(psd.getText().length());
                }
            }
        });

    }

    /**
     * 注册界面
     */

    void register() {
        // isChina comes from the base activity and picks the Chinese or English registration
        // screen; both use activity request code 0, which onActivityResult reads back.
        if (isChina()) {
            startActivityForResult(new Intent(this, RegisterActivity.class), 0);
        } else {
            startActivityForResult(new Intent(this, RegisterActivityEN.class), 0);
        }

    }

    void back() {
        finish();
    }

    void login() {
        phoneStr = phone.getText().toString();
        psdStr = psd.getText().toString();
        // Rejects empty or non-mobile input before any network call. The password needs at least 6
        // characters, so "12345" shows the tip and "123456" goes on.
        if (TextUtils.isEmpty(phoneStr) || !StringUtils.isMobileNO(phoneStr)) {
            tip(R.string.title_tip, R.string.please_input_phonenumber);
            return;
        }
        if (TextUtils.isEmpty(psdStr) || psdStr.length() < 6) {
            tip(R.string.title_tip, R.string.psd_cannot_emptry);
            return;
        }


        // 10 is the request code whose reply the first branch of onTaskResult turns into a signed
        // login request.
        getTime(10);
    }

    /**
     * Flips the remember-password mark; its state is read only when a login reply succeeds.
     */
    void remeber() {
        select.setSelected(!select.isSelected());
    }


    /**
     * 忘记密码跳转
     */
    void forgetPass() {
        // Request code 1 here is an activity result handled in onActivityResult, and it is
        // unrelated to code 1 in onTaskResult.
        startActivityForResult(new Intent(this, ForgetPasswordActivity.class), 1);
    }

    private IWXAPI wxApi;
    /**
     * Takes the WeChat authorization code and exchanges it for an access token through
     * MainPresenter with request code 1, whose reply the code-1 branch of onTaskResult handles.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            new MainPresenter(LoginActivity.this, LoginActivity.this, 1).
                    getView("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + wxAppiD + "&secret=" + wxAPPSecet + "&code=" + code + "&grant_type=authorization_code");

        }
    };

    void wxLogin() {
        // Sends the request only if the WeChat package is installed, and shows a toast otherwise.
        // The snsapi_userinfo scope is what lets the later /sns/userinfo call return nickname and
        // avatar.
        if (AppUtil.isAvilible(this, "com.tencent.mm")) {

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "shineconnt";
            wxApi.sendReq(req);
        } else {
            showToast(R.string.wx_uninstall);
        }
    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);

        // Code 10: the server timestamp has arrived, so the phone credentials are signed and
        // posted.
        if (10 == data.getRequestCode()) {
            BaseModel model = JsonUtil.fromJson(data.getResult(), TimesTamp.class);
            if (TextUtils.equals(model.getStatus(), "1")) {
                String timestamp = ((TimesTamp) model.getEntity()).getTimestamp();
                HashMap<String, String> paramsmap = new HashMap<String, String>();
                paramsmap.put("m", "userlogin");
                paramsmap.put("act", "do_login");
                paramsmap.put("phone", phoneStr);
                paramsmap.put("password", psdStr);
                // The signed list is act, phone, password and timestamp, in that order, and "m" is
                // sent but not signed. For example, ["do_login", phone, password, timestamp] goes
                // to StringSortSignUtil.sign, and the result is sent as "signature" together with
                // the same timestamp.
                List<String> paramsList = new ArrayList<>();
                paramsList.add(paramsmap.get("act"));
                paramsList.add(paramsmap.get("phone"));
                paramsList.add(paramsmap.get("password"));
                paramsList.add(timestamp);
                String s1 = StringSortSignUtil.sign(paramsList);
                paramsmap.put("signature", s1);
                paramsmap.put("timestamp", timestamp);


                Log.i("sign", s1);
                postProcess(11, "api/auth/login", paramsmap, true);
            } else {
                // A status other than "1" means there is no timestamp, so the login stops here
                // with a network error tip.
                tip(R.string.net_error);
            }

        } else if (data.getRequestCode() == 11) {
            // Code 11: ret "-1" shows the server message and "0" saves the user; any other ret
            // leaves the screen open with no message.
            BaseModel model = JsonUtil.fromJson(data.getResult(), User.class);
            if (model.getRet().equals("-1")) {
                showToast(model.getResInfo());
            } else if ("0".equals(model.getRet())) {
                User u = (User) model.getEntity();
                // The phone saved as Constants.USERID is what initView checks to prefill the form
                // on the next visit.
                SPUtil.saveString(Constants.USERID, u.getPhone());
                SPUtil.saveString(Constants.AVATAR, u.getAvatar());
                SPUtil.saveString(Constants.NICKNAME, u.getNickname());
                SPUtil.saveString("uid", u.getRawid());
                SPUtil.saveString("access_token", u.getAccess_token());

                // Subscribers are told of the login before this screen closes.
                EventBus.getDefault().post(new LoginedEvent());
                // When remember is off, an empty password is stored, so initView later fills the
                // password field with nothing.
                if (select.isSelected()) {
                    SPUtil.saveString(Constants.PASSWORD, psdStr);
                } else {
                    SPUtil.saveString(Constants.PASSWORD, "");
                    Log.i("token---", "没有token");
                }
                finish();
            }
        } else if (data.getRequestCode() == 1) {
            // Code 1: the access-token reply supplies access_token and openid for the user-info
            // request, which is sent with request code 2.
            WXAccessToken wxAccessToken = JsonUtil.parseJsonWithGson(data.getResult(), WXAccessToken.class);
            new MainPresenter(LoginActivity.this, this, 2, false).
                    getView("https://api.weixin.qq.com/sns/userinfo?access_token=" + wxAccessToken.getAccess_token() + "&openid=" + wxAccessToken.getOpenid());
        } else if (data.getRequestCode() == 2) {
            WXUserInfo wxUserInfo = JsonUtil.parseJsonWithGson(data.getResult(), WXUserInfo.class);
            // errcode 40003 from the user-info call stops the login with the openid tip. Otherwise
            // nickname, avatar and openid are saved before the server login.
            if (40003 == wxUserInfo.getErrcode()) {
                tip(R.string.login_fail, R.string.openid_fail);
            } else {
                MobclickAgent.onEvent(this, "login");
                SPUtil.saveString(Constants.NICKNAME, wxUserInfo.getNickname());
                SPUtil.saveString(Constants.AVATAR, wxUserInfo.getHeadimgurl());
                SPUtil.saveString("openid", wxUserInfo.getOpenid());

                // This map is a field, not a local, because the code-5 branch reads it after the
                // timestamp arrives. country comes from the base activity and terminaltype is the
                // device model.
                paramsmap = new HashMap<String, String>();
                paramsmap.put("m", "userloginopen");
                paramsmap.put("act", "do_loginopen");
                paramsmap.put("openid", wxUserInfo.getOpenid());
                paramsmap.put("openinterface", "weixin");
                paramsmap.put("nickname", wxUserInfo.getNickname());
                paramsmap.put("dest_path", wxUserInfo.getHeadimgurl());
                paramsmap.put("countrycode", country);
                paramsmap.put("terminaltype", Build.MODEL);
                paramsmap.put("appid", SoUtil.getAppId());
                // 5 is the request code that the timestamp branch below handles.
                getTime(5);

            }
        } else if (data.getRequestCode() == 5) {
            //取得时间戳签名
            BaseModel model = JsonUtil.fromJson(data.getResult(), TimesTamp.class);
            if (TextUtils.equals(model.getStatus(), "1")) {
                String timestamp = ((TimesTamp) model.getEntity()).getTimestamp();
                // Signs act, openid, openinterface, nickname, dest_path, countrycode, terminaltype
                // and timestamp, in that order; "m" and "appid" are sent but not signed.
                List<String> paramsList = new ArrayList<>();
                paramsList.add(paramsmap.get("act"));
                paramsList.add(paramsmap.get("openid"));
                paramsList.add(paramsmap.get("openinterface"));
                paramsList.add(paramsmap.get("nickname"));
                paramsList.add(paramsmap.get("dest_path"));
                paramsList.add(paramsmap.get("countrycode"));
                paramsList.add(paramsmap.get("terminaltype"));
                paramsList.add(timestamp);
                String s1 = StringSortSignUtil.sign(paramsList);
                Log.i("openid", paramsmap.get("openid"));
                paramsmap.put("signature", s1);
                paramsmap.put("timestamp", timestamp);
                // The social-login reply comes back as code 4.
                postProcess(4, "api/auth/social", paramsmap, true);
            } else {
                tip(R.string.net_error);
            }
        } else if (data.getRequestCode() == 4) {
            // Code 4: on ret "0" the user is saved as in the phone path, but here
            // remember-password decides whether the session id is kept as Constants.TOKEN, instead
            // of the password.
            BaseModel model = JsonUtil.fromJson(data.getResult(), User.class);
            if (TextUtils.equals("0", model.getRet())) {
                MobclickAgent.onEvent(this, "login");
                User u = (User) model.getEntity();
                SPUtil.saveString(Constants.USERID, u.getPhone());
                SPUtil.saveString(Constants.AVATAR, u.getAvatar());
                SPUtil.saveString(Constants.NICKNAME, u.getNickname());
                SPUtil.saveString("uid", u.getRawid());
                SPUtil.saveString("access_token", u.getAccess_token());

                EventBus.getDefault().post(new LoginedEvent());
                if (select.isSelected()) {
                    SPUtil.saveString(Constants.TOKEN, model.getSessionid());
                } else {
                    SPUtil.saveString(Constants.TOKEN, "");
                }
                // A WeChat account with no phone is sent to BondPhoneActivity; in both cases this
                // screen finishes.
                if (TextUtils.isEmpty(u.getPhone())) {
                    startActivity(BondPhoneActivity.class);
                    finish();
                } else {
                    finish();
                }

            } else {
                // On failure the msg field picks the tip: 11001 network error, 10007 account
                // locked, 40003 signature timeout, 40001 signature error. Any other msg shows
                // nothing.
                String msg = model.getMsg();
                if (TextUtils.equals(msg, "11001")) {
                    tip(R.string.login_fail, R.string.net_error);
                } else if (TextUtils.equals(msg, "10007")) {
                    tip(R.string.login_fail, R.string.account_is_lock);
                } else if (TextUtils.equals(msg, "40003")) {
                    tip(R.string.sign_timeout);
                } else if (TextUtils.equals(msg, "40001")) {
                    tip(R.string.sign_error);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The register (0) and forget-password (1) screens return the phone number in the "phone"
        // extra, which refills the field; a result other than OK leaves the field untouched.
        if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
            String phoneStr = data.getStringExtra("phone");
            phone.setText(phoneStr);
        }

    }

    /**
     * 关闭Activity后，取消监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
    }


}
