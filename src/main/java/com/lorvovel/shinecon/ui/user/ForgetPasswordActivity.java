/*
 * Lets a user reset a forgotten password by phone: one request asks the server to text a
 * verification code, and a second sends the phone, the code and the new password. Request id 0 is
 * the code send and id 1 the reset, and onTaskResult routes each reply by that id. The
 * isSendCodeIng flag and MyCountDownTimer together block repeated sends for 60 seconds. The send
 * time saved in SPUtil lets a re-created screen resume the remaining wait.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.Code;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StringUtils;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.OnClick;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.psd)
    EditText psd;
    @BindView(R.id.psd_agin)
    EditText psdAgin;

    String phoneStr;
    String sessionid;
    /**
     * Counts down the 60-second wait between code sends; it is kept in a field so onDestroy can
     * cancel it.
     */
    MyCountDownTimer timer;
    boolean isSendCodeIng;
    String correctPhoneNumber;

    public ForgetPasswordActivity() {
        super(R.layout.activity_forget_psd);
    }

    @Override
    public void initView() {

        // Resumes a wait still running from an earlier send: if the code went out 20000 ms ago,
        // time is 60000 - 20000 = 40000, so the button counts down from 40s and stays locked.
        if (System.currentTimeMillis() - SPUtil.getLong("send_code_time") < 60 * 1000) {
            isSendCodeIng = true;
            Long time = 60 * 1000 - (System.currentTimeMillis() - SPUtil.getLong("send_code_time"));
            timer = new MyCountDownTimer(time, 1000);
            timer.start();
        }

    }


    @OnClick(R.id.getCode)
    void getCode() {
        // isSendCodeIng stays true from the moment a request goes out until the timer finishes, the
        // server refuses the send or the phone turns out offline, so taps in between send nothing.
        if (isSendCodeIng) {
            return;
        }
        sendCode();
    }

    private void sendCode() {
        phoneStr = phone.getText().toString();

        // The phone must be non-empty and pass StringUtils.isMobileNO before any request is made.
        if (TextUtils.isEmpty(phoneStr) || !StringUtils.isMobileNO(phoneStr)) {
            showToast(R.string.please_input_phonenumber);
            return;
        }
        correctPhoneNumber = phoneStr;

        HashMap<String, String> map = new HashMap<>();
        map.put("act", "findsms");
        map.put("phone", phoneStr);
        map.put("m", "sms");

        if (isChina()) {
            postProcess(0, "api/captcha/forgetPwd", map, true);
        } else {
            postProcess(0, "api/captcha/forgetPwd", map, true);
        }
        // The sending text stays until a reply with id 0 reaches onTaskResult or onNetWorkError
        // and replaces it.
        getCode.setText(R.string.sending);
        isSendCodeIng = true;
    }

    @OnClick(R.id.submit)
    void submit() {
        phoneStr = phone.getText().toString();

        String codeStr = code.getText().toString();
        String psdStr = psd.getText().toString();
        String psdAginStr = psdAgin.getText().toString();

        // Here the phone is only checked for emptiness, not for format, before the reset request.
        if (TextUtils.isEmpty(phoneStr)) {
            tip(R.string.title_tip, R.string.please_input_phonenumber);
            return;
        }

        if (TextUtils.isEmpty(codeStr)) {
            tip(R.string.title_tip, R.string.please_input_code);
            return;
        }

        // Both password fields must be at least 6 characters long, and then they must be
        // identical.
        if (TextUtils.isEmpty(psdStr) || TextUtils.isEmpty(psdAginStr) || psdAginStr.length() < 6 || psdStr.length() < 6) {
            tip(R.string.title_tip, R.string.psd_cannot_emptry);
            return;
        }
        if (!TextUtils.equals(psdAginStr, psdStr)) {
            tip(R.string.title_tip, R.string.password_is_inconsistent);
            return;
        }


        HashMap<String, String> map = new HashMap<>();
        map.put("m", "userpassforget");
        map.put("act", "forgetpass");
        map.put("password", psdStr);
        map.put("phone", phoneStr);
        map.put("sms_captcha", codeStr);
        postProcess(1, "api/user/forgetpass", map, true);
    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);

        if (data.getRequestCode() == 0) {
            BaseModel model = JsonUtil.fromJson(data.getResult(), Code.class);
            if (model != null) {
                // A ret of "0" means the code was sent: a fresh 60-second countdown starts and the
                // send time is saved so initView can restore the wait.
                if (TextUtils.equals("0", model.getRet())) {
                    Toast.makeText(this, R.string.message_dend_sucsse, Toast.LENGTH_SHORT).show();

                    timer = new MyCountDownTimer(60 * 1000, 1000);
                    timer.start();
                    SPUtil.saveLong("send_code_time", System.currentTimeMillis());

                } else {
                    // Only a ret of "-1" shows the server's message; any other failure just
                    // unlocks the button.
                    if (TextUtils.equals("-1", model.getRet())) {
                        showToast(model.getResInfo());
                    }
                    getCode.setText(R.string.get_again);
                    isSendCodeIng = false;
                }
            } else {
                // A reply that does not parse also unlocks the button.
                getCode.setText(R.string.get_again);
                isSendCodeIng = false;
            }
        } else if (data.getRequestCode() == 1) {
            BaseModel model = JsonUtil.parseJsonWithGson(data.getResult(), BaseModel.class);
            // On success the phone goes back to the caller as the extra "phone" with RESULT_OK,
            // and the screen closes.
            if (TextUtils.equals("0", model.getRet())) {
                showToast(R.string.psg_change_sussess);
                Intent intent = new Intent();
                intent.putExtra("phone", phoneStr);
                setResult(RESULT_OK, intent);
                finish();
            } else if (TextUtils.equals("-1", model.getRet())) {
                showToast(model.getResInfo());
            }
        }
    }

    @Override
    public void onNetWorkError(int requestId) {
        // Offline the code was never sent, so the button is made usable again.
        if (requestId == 0) {
            getCode.setText(R.string.get_again);
            isSendCodeIng = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the getCode button during the wait: it is locked from construction until onFinish,
     * with the remaining seconds as its text.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The button becomes unclickable when the timer is built, before start() is called,
            // both in initView and in onTaskResult.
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
            // Integer division drops the fraction, so 39500 ms left shows "39s".
            getCode.setText((millisUntilFinished / 1000) + "s");
        }
    }
}
