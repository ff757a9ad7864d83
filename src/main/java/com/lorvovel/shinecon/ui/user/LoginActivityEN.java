/*
 * Runs the email-and-password login. login() checks the input and passes request code 10 to
 * getTime; the code-10 branch of onTaskResult signs the credentials with the server timestamp and
 * posts them with code 11; the code-11 branch saves the user, posts LoginedEvent and closes the
 * screen. mailStr and psdStr carry the typed values from login() to the signing branch.
 * LoginActivityEN_ViewBinding wires its views and click handlers.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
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
import com.lorvovel.shinecon.lisenter.DoubleTouchLisenter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.DateUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 英文登陆界面
 */

public class LoginActivityEN extends BaseActivity {
    TextView en;
    EditText email;
    EditText psd;
    ImageView select;
    TextView companyname;
    View llcompanyname;
    String mailStr;
    String psdStr;

    public LoginActivityEN() {
        super(R.layout.activity_login_en);
    }

    @Override
    public void initView() {
        // Remember-password starts selected.
        select.setSelected(true);
        en.setText("Copyright@" + DateUtil.getCurrentYear() + " All Rights Reserved");
        llcompanyname.setOnTouchListener(new DoubleTouchLisenter(LoginActivityEN.this));
        // The form is prefilled only when the stored Constants.USERID is an email, which the
        // code-11 branch stores on success; a phone number saved by LoginActivity fails this
        // check.
        String email_s = SPUtil.getString(Constants.USERID);
        if (StringUtils.isEmail(email_s)) {
            this.email.setText(email_s);
            psd.setText(SPUtil.getString(Constants.PASSWORD));
        }

    }

    /**
     * 注册界面
     */

    void register() {
        // Request code 0 is read back in onActivityResult to refill the email.
        startActivityForResult(new Intent(this, RegisterActivityEN.class), 0);

    }

    void back() {
        finish();
    }

    void login() {
        mailStr = email.getText().toString();
        psdStr = psd.getText().toString();
        // Checks run in order: empty email, then bad format, then a password shorter than 6
        // characters, so "abc12" stops with the psd_less_six tip. Each check stops before any
        // network call.
        if (TextUtils.isEmpty(mailStr)) {
            tip(R.string.title_tip, R.string.empty_email);
            return;
        }

        if (!StringUtils.isEmail(mailStr)) {
            tip(R.string.empty_format_error);
            return;
        }
        if (TextUtils.isEmpty(psdStr) || psdStr.length() < 6) {
            tip(R.string.title_tip, R.string.psd_less_six);
            return;
        }

        getTime(10);
    }

    void remeber() {
        select.setSelected(!select.isSelected());
    }


    /**
     * 忘记密码跳转
     */
    void forgetPass() {
        // Request code 1 returns the email through onActivityResult.
        startActivityForResult(new Intent(this, ForgetPasswordActivityEn.class), 1);
    }


    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);
        // Code 10: a status of "1" means the timestamp arrived; anything else shows a network
        // error tip.
        if (10 == data.getRequestCode()) {
            BaseModel model = JsonUtil.fromJson(data.getResult(), TimesTamp.class);
            if (TextUtils.equals(model.getStatus(), "1")) {
                String timestamp = ((TimesTamp) model.getEntity()).getTimestamp();
                HashMap<String, String> paramsmap = new HashMap<String, String>();
                paramsmap.put("m", "userloginen");
                paramsmap.put("act", "do_login");
                paramsmap.put("email", mailStr);
                paramsmap.put("password", psdStr);
                // The signed list is act, email, password and timestamp, in that order; "m" is
                // sent unsigned, and the same timestamp is posted next to the signature.
                List<String> paramsList = new ArrayList<>();
                paramsList.add(paramsmap.get("act"));
                paramsList.add(paramsmap.get("email"));
                paramsList.add(paramsmap.get("password"));
                paramsList.add(timestamp);
                String s1 = StringSortSignUtil.sign(paramsList);
                paramsmap.put("signature", s1);
                paramsmap.put("timestamp", timestamp);


                Log.i("sign", s1);
                postProcess(11, "api/auth/emaillogin", paramsmap, true);
            } else {
                tip(R.string.net_error);
            }

        } else if (data.getRequestCode() == 11) {
            BaseModel model = JsonUtil.fromJson(data.getResult(), User.class);
            // Code 11: "0" saves the user, "-1" shows the server message, and any other ret does
            // nothing.
            if (TextUtils.equals("0", model.getRet())) {
                MobclickAgent.onEvent(this, "login");
                User u = (User) model.getEntity();
                // Saving the email as Constants.USERID is what lets initView prefill the form next
                // time.
                SPUtil.saveString(Constants.USERID, u.getEmail());
                SPUtil.saveString(Constants.AVATAR, u.getAvatar());
                SPUtil.saveString(Constants.NICKNAME, u.getNickname());
                SPUtil.saveString("uid", u.getRawid());
                SPUtil.saveString("access_token", u.getAccess_token());

                EventBus.getDefault().post(new LoginedEvent());
                // With remember off, an empty password is stored, so the password field comes up
                // empty next time.
                if (select.isSelected()) {
                    SPUtil.saveString(Constants.PASSWORD, psdStr);
                } else {
                    SPUtil.saveString(Constants.PASSWORD, "");
                    Log.i("token---", "没有token");
                }

                finish();

            } else if (TextUtils.equals("-1", model.getRet())) {
                showToast(model.getResInfo());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the register and forget-password results carry the address in the "email" extra;
        // results other than OK are ignored.
        if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
            String phoneStr = data.getStringExtra("email");
            email.setText(phoneStr);
        }

    }

    @Override
    protected void onDestroy() {
        // No receiver is registered on this screen, so only the base class cleanup runs.
        super.onDestroy();

    }


}
