/*
 * Changes the account password in two requests. submit checks the three fields and calls
 * getTime(0). The code 0 reply supplies a timestamp, which is signed with the old and new
 * passwords, the stored token and the act name, then posted as request 1 to api/user/modpasswd.
 * oldPassStr and psdStr hold the entered values from submit until that second request is built.
 * ret "0" shows a success toast and closes the screen, and ret "-1" shows the server's resInfo
 * text.
 */
package com.lorvovel.shinecon.ui.user;

import android.text.TextUtils;
import android.widget.EditText;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdatePasswordActivity extends BaseActivity {

    EditText oldPass;
    EditText psd;
    EditText psdAgin;

    public UpdatePasswordActivity() {
        super(R.layout.activity_update_psd );
    }

    /**
     * Filled only in submit and read in onTaskResult. The text is not trimmed, so spaces count as
     * password characters.
     */
    String oldPassStr;
    String psdStr;
    void submit(){
        oldPassStr = oldPass.getText().toString();
        psdStr = psd.getText().toString();
        String psdA = psdAgin.getText().toString();
        if(TextUtils.isEmpty(oldPassStr)){
            tip(R.string.please_input_old_psd);
            return;
        }
        // Both new entries must be non-empty and at least 6 characters long. For example, "12345"
        // fails here with psd_cannot_emptry before the match check runs.
        if(TextUtils.isEmpty( psdStr )||TextUtils.isEmpty( psdA )||psdA.length()<6
                ||psdStr.length()<6){
            tip(R.string.psd_cannot_emptry);
            return;
        }
        // Runs after the length rule, so two different entries of 6 or more characters give
        // psd_no_same.
        if(!TextUtils.equals( psdA, psdStr )){
            tip(R.string.psd_no_same);
            return;
        }

        getTime( 0 );
    }

    @Override
    public void initView() {

    }


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult( resultData );
        if(resultData.getRequestCode() == 0){
            BaseModel json = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
           String status = json.getStatus();
            if(TextUtils.equals( status, "1" )){
                String l = ((TimesTamp) json.getEntity()).getTimestamp();
                // The signed order is timestamp, old password, new password, token, then act. The
                // token is signed but not sent as a parameter, while appid is sent but not signed.
                List<String> args = new ArrayList<>();
                args.add( l );
                args.add( oldPassStr );
                args.add( psdStr );
                args.add(SPUtil.getString(Constants.TOKEN));
                args.add("modifypassword");
                String signature = StringSortSignUtil.sign( args );

                HashMap<String, String> params = new HashMap<>();
                params.put( "m", "userpassword" );
                params.put( "act", "modifypassword" );
                params.put( "oldpassword", oldPassStr );
                params.put( "password", psdStr );
                params.put( "appid", SoUtil.getAppId() );
                params.put( "signature", signature );
                params.put( "timestamp", l );
                postProcess(1, "api/user/modpasswd", params, true);
            } else {
                tip( R.string.net_error );
            }
        } else if(resultData.getRequestCode() == 1){
            BaseModel baseModel = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
            // Any ret other than "0" or "-1" shows nothing and leaves the screen open.
            if(TextUtils.equals("0",baseModel.getRet())){
                showToast(R.string.update_sucsse);
                finish();
            }else if(TextUtils.equals("-1",baseModel.getRet())){
                showToast(baseModel.getResInfo());
            }
        }
    }
}
