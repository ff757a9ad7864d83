/*
 * Validates an email sign-up form on the device, then registers in two network rounds. register()
 * asks for a server timestamp under request code 1, and onTaskResult turns that reply into a
 * signed POST to api/auth/emailregister under code 2. The email and password read in register()
 * are kept in fields so that the later reply can sign them and hand the email back to the caller.
 * The agreement tick is just the selected state of xieyiselect, which a tap toggles and the
 * ProtocolActivity result can set.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivityEN extends BaseActivity {
    EditText email;
    EditText psd;
    EditText repeat_psd;
    ImageView xieyiselect;
    TextView xieyi;
    Button register;

    /**
     * Assigned at the start of every register() tap, even one that then fails validation, and read
     * only when the network replies arrive.
     */
    String emailStr, psdStr;

    public RegisterActivityEN() {
        super(R.layout.activity_register_en);
    }

    @Override
    public void initView() {
        // The agreement starts ticked, so a user who never opens the protocol page still passes
        // the last check in register().
        xieyiselect.setSelected(true);
    }

    void back() {
        finish();
    }

    void clickXieyi() {
        // Request code 0 is the one onActivityResult matches to read the agreement answer back.
        startActivityForResult(new Intent(this, ProtocolActivity.class), 0);
    }

    void xieyiSelect() {
        xieyiselect.setSelected(!xieyiselect.isSelected());
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns, so each
     * tap shows at most one tip. For example, a valid email with password and repeat both "12345"
     * passes the empty checks and stops at the length rule, since 5 < 6.
     */
    void register() {
        emailStr = email.getText().toString();
        psdStr = psd.getText().toString();
        String repeat_psdStr = repeat_psd.getText().toString();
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
        if (TextUtils.isEmpty(repeat_psdStr)) {
            tip(R.string.empty_psd_agin);
            return;
        }
        if (psdStr.length() < 6) {
            tip(R.string.psd_less_six);
            return;
        }
        if (!TextUtils.equals(psdStr, repeat_psdStr)) {
            tip(R.string.psd_differ);
            return;
        }
        if (!xieyiselect.isSelected()) {
            tip(R.string.no_agree_registration);
            return;
        }
        getTime(1);
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();

        if (requestCode == 1) {
            BaseModel<TimesTamp> timesTampBaseModel = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            if (TextUtils.equals(timesTampBaseModel.getStatus(), "1")) {
                String timestamp = timesTampBaseModel.getEntity().getTimestamp();
                HashMap<String, String> params = new HashMap<>();
                params.put("m", "userregen");
                params.put("act", "regen");
                params.put("password", psdStr);
                params.put("email", emailStr);

                // The signed values go in this order: act, password, email, device model, the
                // inherited country value, timestamp. Model and country enter only the signature.
                // Signature and timestamp are put into params after signing, so they are not among
                // the signed values.
                List<String> listUrl = new ArrayList<>();
                listUrl.add(params.get("act"));
                listUrl.add(params.get("password"));
                listUrl.add(params.get("email"));
                listUrl.add(Build.MODEL);
                listUrl.add(country);
                listUrl.add(timestamp);
                String sgin = StringSortSignUtil.sign(listUrl);
                params.put("signature", sgin);
                params.put("timestamp", timestamp);

                postProcess(2, "api/auth/emailregister", params, true);
            } else {
                tip(R.string.net_error);
            }
        } else if (requestCode == 2) {
            BaseModel resultModel = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
            // Only ret "0" counts as success: it logs a register event, returns the email with
            // RESULT_OK and closes. "-1" shows the server's message, and any other ret leaves the
            // screen as it is.
            if (TextUtils.equals("0", resultModel.getRet())) {
                MobclickAgent.onEvent(this, "register");
                Toast.makeText(this, "Please verify the Email after successful registration", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("email", emailStr);
                setResult(RESULT_OK, intent);
                finish();
            } else if (TextUtils.equals("-1", resultModel.getRet())) {
                showToast(resultModel.getResInfo());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // A missing extra reads as false, so an OK reply without it clears the tick; a
            // cancelled result leaves the tick unchanged.
            boolean agress = data.getBooleanExtra("agress", false);
            xieyiselect.setSelected(agress);
        }
    }
}
