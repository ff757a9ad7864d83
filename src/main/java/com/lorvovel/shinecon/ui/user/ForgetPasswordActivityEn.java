/*
 * Resets a password by email in two requests. After the form is validated, getTime(1) fetches a
 * server timestamp, and its reply, handled as request code 1, triggers the signed reset request
 * with code 2. emailStr and psdStr are kept in fields because the second request is built in
 * onTaskResult, after sendEmail has returned. A code 2 reply either tells the user to open their
 * mailbox or shows the server's error.
 */
package com.lorvovel.shinecon.ui.user;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class ForgetPasswordActivityEn extends BaseActivity {


    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.psd)
    EditText mPsd;
    @BindView(R.id.repeat_psd)
    EditText mRepeatPsd;

    String emailStr;
    String psdStr;

    public ForgetPasswordActivityEn() {
        super(R.layout.activity_forgetpassword_en);
    }

    @OnClick(R.id.sendmail)
    void sendEmail() {

        emailStr = email.getText().toString();
        psdStr = mPsd.getText().toString();
        String repeatPsd = mRepeatPsd.getText().toString();


        // Checks run in order and stop at the first failure: empty email, bad email format, empty
        // password, empty repeat, length under 6, then mismatch.
        if (TextUtils.isEmpty(emailStr)) {
            tip(R.string.empty_email);
            return;
        }
        if (!StringUtils.isEmail(emailStr)) {
            tip(R.string.empty_format_error);
            return;
        }

        if (TextUtils.isEmpty(psdStr)) {
            tip(R.string.empty_psd);
            return;
        }
        if (TextUtils.isEmpty(repeatPsd)) {
            tip(R.string.empty_psd_agin);
            return;
        }

        if (psdStr.length() < 6) {
            tip(R.string.psd_less_six);
            return;
        }

        if (!TextUtils.equals(psdStr, repeatPsd)) {
            tip(R.string.psd_differ);
            return;
        }

        getTime(1);
    }


    @Override
    public void initView() {

    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);
        int requestCode = data.getRequestCode();
        if (requestCode == 1) {
            BaseModel model = JsonUtil.fromJson(data.getResult(), TimesTamp.class);
            // A status of "1" marks a usable timestamp; otherwise a network error tip is shown and
            // no reset request is sent.
            if (TextUtils.equals(model.getStatus(), "1")) {
                String time = ((TimesTamp) model.getEntity()).getTimestamp();
                HashMap<String, String> map = new HashMap<>();
                map.put("m", "userpassforgeten");
                map.put("act", "forgetpassen");
                map.put("email", emailStr);
                map.put("password", psdStr);
                //获取签名
                List<String> strings = new ArrayList<>();
                // The signature covers act, email, password and timestamp in this order, passed as
                // a list to StringSortSignUtil.sign; the timestamp itself is sent alongside it.
                strings.add(map.get("act"));
                strings.add(map.get("email"));
                strings.add(map.get("password"));
                strings.add(time);
                String sign = StringSortSignUtil.sign(strings);
                //添加签名和时间戳
                map.put("signature", sign);
                map.put("timestamp", time);
                Log.i("sign", sign);
                //请求修改密码
                postProcess(2, "api/user/emailforgetpass", map, true);
            } else {
                tip(R.string.net_error);
            }
        } else if (requestCode == 2) {
            BaseModel model = JsonUtil.parseJsonWithGson(data.getResult(), BaseModel.class);
            // A ret of "0" means the reset mail was sent; only "-1" shows the server message, and
            // other values show nothing.
            if (TextUtils.equals("0", model.getRet())) {
                tip(R.string.email_success,R.string.please_open_mailbox);
            } else if (TextUtils.equals("-1", model.getRet())) {
                showToast(model.getResInfo());
            }
        }
    }

}
