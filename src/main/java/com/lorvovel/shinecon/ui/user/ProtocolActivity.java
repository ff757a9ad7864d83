/*
 * Shows the user agreement. initView posts request 0 to "api/play/agreement", and onTaskResult
 * loads the returned agreement HTML into the web view when ret is "0". The two buttons each finish
 * with RESULT_OK and an "agress" extra set to false or true, which RegisterActivity reads.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.Agreement;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;

import java.util.HashMap;

public class ProtocolActivity extends BaseActivity {
    TextView unagress;
    TextView agress;
    WebView protocol;

    public ProtocolActivity() {
        super(R.layout.activity_xieyi);
    }

    @Override
    public void initView() {
        HashMap<String, String>map=new HashMap<>();
        map.put("m","userregagreement");
        map.put("act","agreement");


        // Request code 0 is the value onTaskResult checks to recognise this reply.
        postProcess(0, "api/play/agreement", map,true);
    }

    /**
     * Both choices return RESULT_OK, so the caller must read the "agress" extra rather than the
     * result code to learn the answer.
     */
    void unGress() {
        Intent intent = new Intent();
        intent.putExtra("agress", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    void gress() {
        Intent intent = new Intent();
        intent.putExtra("agress", true);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Other request codes are ignored, and any ret other than "0" leaves the web view empty.
        if (resultData.getRequestCode()==0){
            BaseModel baseModel= JsonUtil.fromJson(resultData.getResult(),Agreement.class);
            if (TextUtils.equals(baseModel.getRet(),"0")){
                Agreement agreement= (Agreement) baseModel.getEntity();
                protocol.loadDataWithBaseURL(null, agreement.getAgreement(), "text/html", "utf-8", null);

            }
        }
    }
}
