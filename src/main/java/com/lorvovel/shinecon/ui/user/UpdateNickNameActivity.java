/*
 * Lets the user edit the stored nickname and send it to the server in two steps. submit trims the
 * text into nickName and calls getTime(1). The reply with request code 1 carries a timestamp,
 * which is signed with the act name and nickname and posted as request 2 to api/user/modname. When
 * request 2 comes back with ret "0", the nickname in the returned User is saved to SPUtil and
 * handed to the caller as the "nickname" extra with RESULT_OK. While the user types,
 * afterTextChanged keeps the clear button in step with the text and strips leading whitespace.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.entity.user.User;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateNickNameActivity extends BaseActivity implements TextWatcher {

    EditText edtNickName;
    View clear;
    TextView submit;

    public UpdateNickNameActivity() {
        super(R.layout.activity_update_nickname );
    }

    /**
     * Set only in submit and read later in onTaskResult when request 2 is built, so both the
     * signed value and the posted nickname come from this one trimmed string.
     */
    String nickName;

    @Override
    public void initView() {
        submit.setTextColor(ContextCompat.getColor(this, R.color.green_txt_color));
        // The watcher is added before the stored nickname is put in, so that value's leading blanks
        // are cut by afterTextChanged too.
        edtNickName.addTextChangedListener( this );
        String nick = SPUtil.getString(Constants.NICKNAME);
        edtNickName.setText(nick);
        // Puts the caret after the restored text so that typing adds to the end of the old name.
        edtNickName.setSelection(edtNickName.length());
        if(TextUtils.isEmpty(nick)){
            clear.setVisibility( View.GONE );
        } else {
            clear.setVisibility( View.VISIBLE );
        }
    }

    /**
     * setText("") also fires afterTextChanged, which hides the clear view by itself; setting GONE
     * here gives the same result either way.
     */
    void clear(){
        edtNickName.setText( "" );
        clear.setVisibility( View.GONE );
    }

    /**
     * Trims both ends before the check, so a name made only of spaces counts as empty and shows
     * nickname_null instead of starting a request.
     */
    void submit(){
        nickName = edtNickName.getText().toString().trim();
        if(!TextUtils.isEmpty( nickName )){
            getTime( 1 );
        } else {
            tip( R.string.nickname_null );
        }
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult( resultData );
        int requestCode = resultData.getRequestCode();
        // Code 1 is the timestamp reply. Only status "1" goes on to the update; any other status
        // shows net_error and nothing is posted.
        if(requestCode == 1){
            BaseModel json = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            String status = json.getStatus();
            if(TextUtils.equals( status, "1" )){
                String l = ((TimesTamp) json.getEntity()).getTimestamp();
                HashMap<String, String> params = new HashMap<>();
                params.put( "m", "usermodifyinformation" );
                params.put( "act", "modifyinformation" );
                params.put( "nickname", nickName );
                // The signed list is act, nickname and timestamp, in that order, and the same l is
                // sent as the timestamp parameter, so the signature and the posted values must
                // come from the same reply.
                List<String> args = new ArrayList<>();
                args.add( params.get( "act" ) );
                args.add( params.get( "nickname" ) );
                args.add( l );
                String signature = StringSortSignUtil.sign( args );
                params.put( "signature", signature );
                params.put( "timestamp", l );
                // Request code 2 brings the server's reply back into the else-if branch below.
                postProcess(2, "api/user/modname", params, true);
            } else {
                tip( R.string.net_error );
            }
        } else if(requestCode == 2){
            BaseModel json = JsonUtil.fromJson( resultData.getResult(), User.class );
            // Only ret "0" is acted on; any other ret keeps the screen open and shows no message
            // from here.
            if(TextUtils.equals("0",json.getRet())){
                User user = (User) json.getEntity();
                // Saves the nickname the server returned rather than the typed text, so later
                // screens show the server's value.
                SPUtil.saveString(Constants.NICKNAME,user.getNickname() );
                Intent intent = new Intent(  );
                intent.putExtra( "nickname", user.getNickname() );
                setResult( RESULT_OK, intent );
                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses trim, so a field holding only spaces hides the clear button.
        if(s.toString().trim().length()>0){
            clear.setVisibility( View.VISIBLE );
        } else {
            clear.setVisibility( View.GONE );
        }
        // Setting text inside afterTextChanged fires the watcher again, so it is detached first to
        // avoid endless recursion. Only leading blanks are cut, so a space can be typed inside a name:
        // " a b" becomes "a b" with the caret at 3; submit trims the rest.
        String stripped = s.toString().replaceFirst("^\\s+", "");
        if(!stripped.equals(s.toString())){
            // Moves the caret back by the number of cut characters. For example, with text "  ab"
            // and the caret at 4, two blanks are cut, so sel = 2. Math.max keeps the value from
            // going negative when the caret was inside the cut blanks.
            int sel = Math.max(0, edtNickName.getSelectionStart() - (s.length() - stripped.length()));
            edtNickName.removeTextChangedListener(this);
            edtNickName.setText(stripped);
            edtNickName.setSelection(Math.min(sel, edtNickName.length()));
            edtNickName.addTextChangedListener(this);
        }
    }
}
