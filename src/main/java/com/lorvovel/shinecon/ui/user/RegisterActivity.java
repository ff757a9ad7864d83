/*
 * Registers a phone account in two requests: sendCode posts request 1 for an SMS code, and
 * register posts request 2 with the phone, password, code, country and device model. onTaskResult
 * handles both replies. A 60-second resend lockout is kept by isSendCodeIng, a MyCountDownTimer
 * that counts down on the button, and "send_code_time" in SPUtil, so reopening the page within a
 * minute resumes the count. The agreement box starts selected and follows ProtocolActivity's
 * result. A successful registration returns the phone number to the caller with RESULT_OK.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.lisenter.DoubleTouchLisenter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StatusBarUtils;
import com.lorvovel.shinecon.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    TextView getCode;
    ImageView select;
    TextView xieyi;
    EditText phone;
    EditText code;
    ImageView pwd_hint;

    Button register;
    EditText psd;
    TextView en;
    TextView companyname;
    private boolean isHint = false;//密码是否显示

    /**
     * phoneStr is set only when a code is requested for a valid number, and register uses it
     * rather than the current field text.
     */
    String phoneStr, sessionid, correctPhoneNumber;
    /**
     * True from the moment a code is sent until the countdown ends or the send fails; while true,
     * getCode does nothing.
     */
    boolean isSendCodeIng;

    public RegisterActivity() {
        super(R.layout.activity_resiger);
    }

    @Override
    public void initView() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_29);
        select.setSelected(true);
        // Resumes a recent lockout; for example, a code sent 45000 ms ago gives time = 60000 -
        // 45000 = 15000, so the button counts down from about 15 s.
        if (System.currentTimeMillis() - SPUtil.getLong("send_code_time") < 60 * 1000) {
            isSendCodeIng = true;
            long time = 1 * 60 * 1000 - (System.currentTimeMillis() - SPUtil.getLong("send_code_time"));
            timer = new MyCountDownTimer(time, 1000);
            timer.start();
        }
        en.setOnTouchListener(new DoubleTouchLisenter(RegisterActivity.this));
        companyname.setOnTouchListener(new DoubleTouchLisenter(RegisterActivity.this));
        pwd_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHint = !isHint;
                if (isHint) {
                    pwd_hint.setImageResource(R.mipmap.pwd_show_icon);
                    // Switches between visible and hidden password input; setSelection puts the
                    // cursor back at the end of the text after the type change.
                    psd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    psd.setSelection(psd.getText().length());
                } else {
                    pwd_hint.setImageResource(R.mipmap.pwd_hide_icon);
                    psd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    psd.setSelection(psd.getText().length());
                }
            }
        });
    }

    void onBack() {
        finish();
    }

    void getCode() {
        if (isSendCodeIng)
            return;
        sendCode();

    }

    MyCountDownTimer timer;

    private void sendCode() {

        String number = phone.getText().toString();
        // An empty number or one that fails StringUtils.isMobileNO shows a prompt and sends
        // nothing.
        if (TextUtils.isEmpty(number) || !StringUtils.isMobileNO(number)) {
            showToast(R.string.please_input_phonenumber);
            return;
        }
        phoneStr = number;
        correctPhoneNumber = phoneStr;

        HashMap<String, String> map = new HashMap<>();
        map.put("act", "regsms");
        map.put("phone", phoneStr);
        map.put("m", "sms");
        postProcess(1, "api/captcha/register", map, true);
        getCode.setText(R.string.sending);
        // The flag is set before the reply arrives so repeated taps do not send again; the
        // countdown starts only on a successful reply.
        isSendCodeIng = true;
    }

    void register() {
        String code1 = code.getText().toString().trim();
        String pwd = psd.getText().toString().trim();
        // Checks stop at the first failure: a code must have been requested, a code entered, a
        // non-empty password of at least 6 characters after trimming, and the agreement box
        // selected.
        if (TextUtils.isEmpty(phoneStr)) {
            return;
        }
        if (TextUtils.isEmpty(code1)) {
            showToast(R.string.please_input_code);
            return;
        }
        if (TextUtils.isEmpty(pwd))
            return;

        if (pwd.length() < 6) {
            showToast(getString(R.string.password_length));
            return;
        }
        if (!select.isSelected()) {
            showToast(getString(R.string.need_agree) + getString(R.string.user_tiaokuan));
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("m", "userreg");
        map.put("act", "reg");
        map.put("phone", phoneStr);
        map.put("password", pwd);
        map.put("captcha", code1);
        map.put("countrycode", country);
        map.put("terminaltype", Build.MODEL);
        postProcess(2, "api/auth/register", map, true);
    }

    void xieyiSelect() {
        select.setSelected(!select.isSelected());
    }

    void clickXieyi() {
        // Request code 0 is the one onActivityResult checks for the agreement answer.
        startActivityForResult(new Intent(this, ProtocolActivity.class), 0);
    }

    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以「 毫秒 」为单位 倒计时的总数
         *                          例如 millisInFuture = 1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval = 1000 ; 表示每 1000 毫秒调用一次 onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The button is disabled as soon as a timer is built, before start is called.
            getCode.setClickable(false);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCode.setClickable(true);
            getCode.setText(R.string.get_again);
            isSendCodeIng = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds; for example, 42500 ms left shows "42s".
            getCode.setText(millisUntilFinished / 1000 + "s");
        }
    }


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);

        int requestCode = resultData.getRequestCode();
        if (requestCode == 1) {
            // A reply that does not parse resets the button exactly as a failed send does.
            BaseModel baseModel = JsonUtil.fromJson(resultData.getResult(), BaseModel.class);
            if (baseModel != null) {
                if (TextUtils.equals("0", baseModel.getRet())) {
                    Toast.makeText(RegisterActivity.this, R.string.message_dend_sucsse, Toast.LENGTH_SHORT).show();
                    // A successful send starts a fresh 60 s countdown and saves the time that
                    // initView reads to resume the lockout.
                    timer = new MyCountDownTimer(60 * 1000, 1000);
                    timer.start();
                    SPUtil.saveLong("send_code_time", System.currentTimeMillis());
                } else {
                    // Only a ret of "-1" shows the server message; any failed reply makes the button
                    // usable again.
                    if (TextUtils.equals("-1", baseModel.getRet())) {
                        showToast(baseModel.getResInfo());
                    }
                    getCode.setClickable(true);
                    getCode.setText(R.string.get_again);
                    isSendCodeIng = false;

                }
            } else {
                getCode.setClickable(true);
                getCode.setText(R.string.get_again);
                isSendCodeIng = false;
            }
        } else if (requestCode == 2) {
            BaseModel baseModel = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
            // On success, the phone number is returned to the caller; on ret "-1", the server
            // message is shown and the code button reads "get again"; other failures show nothing.
            if (TextUtils.equals("0", baseModel.getRet())) {
                MobclickAgent.onEvent(this, "register");
                Toast.makeText(RegisterActivity.this, R.string.reg_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("phone", phoneStr);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (TextUtils.equals("-1", baseModel.getRet())) {
                    showToast(baseModel.getResInfo());
                    getCode.setClickable(true);
                    getCode.setText(R.string.get_again);
                }

            }
        }
    }

    @Override
    public void onNetWorkError(int requestId) {
        // Offline the code was never sent, so the button is made usable again.
        if (requestId == 1) {
            getCode.setText(R.string.get_again);
            isSendCodeIng = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops onTick and onFinish from updating the views after the activity is
            // destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK is handled; the box follows the "agress" extra and is
        // unchecked if that extra is missing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            select.setSelected(data.getBooleanExtra("agress", false));

        }
    }
}
