/*
 * Sending a code runs in two stages: sendCode validates the number and sets isSendCodeIng, then
 * onTaskResult starts a 60-second MyCountDownTimer only when the server returns ret "0" and
 * records the send time under send_code_time. That saved time lets initView resume the countdown
 * when the screen is reopened, while a rejected send or a network error clears isSendCodeIng so
 * the button works again. The timer is cancelled in onDestroy.
 */
package com.lorvovel.shinecon.ui.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.Code;
import com.lorvovel.shinecon.entity.user.User;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StringUtils;

import java.util.HashMap;

/**
 * 绑定手机号：微信登录后账号没有手机号时，用短信验证码绑定一个。
 * 请求码：0 发送验证码，1 提交绑定。成功后手机号存为 USERID。
 */
public class BondPhoneActivity extends BaseActivity implements View.OnClickListener {
    EditText phone;
    EditText code;
    TextView getCode;

    String phoneStr;
    MyCountDownTimer timer;
    boolean isSendCodeIng;

    public BondPhoneActivity() {
        super(R.layout.activity_bond_phone);
    }

    @Override
    public void initView() {
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        getCode = (TextView) findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // 60 秒内重新打开界面时继续倒计时
        if (System.currentTimeMillis() - SPUtil.getLong("send_code_time") < 60 * 1000) {
            isSendCodeIng = true;
            timer = new MyCountDownTimer(60 * 1000 - (System.currentTimeMillis() - SPUtil.getLong("send_code_time")), 1000);
            timer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                // Taps while a send is pending or the countdown runs are ignored; the flag is set
                // before the server answers, so quick double taps send only one request.
                if (!isSendCodeIng) {
                    sendCode();
                }
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void sendCode() {
        phoneStr = phone.getText().toString();
        // Empty text and numbers failing StringUtils.isMobileNO both stop here with a toast and no
        // request.
        if (TextUtils.isEmpty(phoneStr) || !StringUtils.isMobileNO(phoneStr)) {
            showToast(R.string.please_input_phonenumber);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "sms");
        map.put("act", "bindsms");
        map.put("phone", phoneStr);
        postProcess(0, "api/captcha/bindphone", map, true);
        // The button keeps the sending text until onTaskResult or onNetWorkError replaces it.
        getCode.setText(R.string.sending);
        isSendCodeIng = true;
    }

    private void submit() {
        phoneStr = phone.getText().toString();
        String codeStr = code.getText().toString();
        // Unlike sendCode, failures show a tip dialog; the phone is read again here, so the number
        // bound is whatever is in the field at submit time.
        if (TextUtils.isEmpty(phoneStr) || !StringUtils.isMobileNO(phoneStr)) {
            tip(R.string.title_tip, R.string.please_input_phonenumber);
            return;
        }
        if (TextUtils.isEmpty(codeStr)) {
            tip(R.string.title_tip, R.string.please_input_code);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "userbindphone");
        map.put("act", "bindphone");
        map.put("phone", phoneStr);
        map.put("captcha", codeStr);
        map.put("access_token", SPUtil.getString("access_token"));
        postProcess(1, "api/user/bindphone", map, true);
    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);
        if (data.getRequestCode() == 0) {
            BaseModel<Code> model = JsonUtil.fromJson(data.getResult(), Code.class);
            if (TextUtils.equals("0", model.getRet())) {
                showToast(R.string.message_dend_sucsse);
                // The countdown starts only after the server accepts the send; the timer's
                // constructor makes the button unclickable.
                timer = new MyCountDownTimer(60 * 1000, 1000);
                timer.start();
                // Saved so that initView can resume the remaining wait on a later opening.
                SPUtil.saveLong("send_code_time", System.currentTimeMillis());
            } else {
                // A rejected send puts the button back to the retry text and allows another send.
                showToast(model.getResInfo());
                getCode.setText(R.string.get_again);
                isSendCodeIng = false;
            }
        } else if (data.getRequestCode() == 1) {
            BaseModel<User> model = JsonUtil.fromJson(data.getResult(), User.class);
            if (TextUtils.equals("0", model.getRet())) {
                User u = model.getEntity();
                // Prefers the phone in the returned user; with no entity or an empty phone there,
                // the typed phoneStr is saved instead.
                SPUtil.saveString(Constants.USERID, u != null && !TextUtils.isEmpty(u.getPhone()) ? u.getPhone() : phoneStr);
                showToast(R.string.update_sucsse);
                finish();
            } else {
                showToast(model.getResInfo());
            }
        }
    }

    @Override
    public void onNetWorkError(int requestId) {
        // 无网络时验证码没有发出，按钮可以重新发送
        if (requestId == 0) {
            getCode.setText(R.string.get_again);
            isSendCodeIng = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null when no countdown ran during this screen's life; cancelling stops later
        // ticks from touching the closed screen's button.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Counts down on the button: each tick shows whole seconds left, e.g. 40 000 ms shows 40s, and
     * finishing restores the button and clears isSendCodeIng.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Disabling in the constructor blocks taps even before start() is called.
            getCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            getCode.setClickable(true);
            getCode.setText(R.string.get_again);
            isSendCodeIng = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setText((millisUntilFinished / 1000) + "s");
        }
    }
}
