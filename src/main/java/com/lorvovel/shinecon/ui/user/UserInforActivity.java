/*
 * Shows the logged-in user's avatar, name and points, and opens the pages that change them.
 * initView fills the avatar and name from SPUtil, then posts request 3 to api/user/info, signed
 * over act and a local timestamp; a ret "0" reply sets interal to the points followed by the point
 * label. nick, photo, info and updatePsd start child screens with request codes 0, 1, 1 and 2.
 * onActivityResult applies a returned nickname (code 0) or avatar path (code 1). onTaskResult also
 * handles codes 1 and 2 as a two-step logout that clears the stored login values.
 */
package com.lorvovel.shinecon.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.entity.user.User;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInforActivity extends BaseActivity {

    public UserInforActivity() {
        super(R.layout.activity_userinfo );
    }

    TextView name;
    ImageView avatar;
    TextView interal;
    View infoLayout;

    @Override
    public void initView() {
        // Name falls back to the user id when no nickname is stored; if both are empty, the
        // layout's text stays.
        String nick = SPUtil.getString(Constants.NICKNAME).toString();
        GlideApp.with(this).load(SPUtil.getString(Constants.AVATAR))
                .transform(new CircleCrop())
                .placeholder(R.mipmap.user_defaul_logo)
                .error(R.mipmap.user_defaul_logo)
                .into(avatar);
        if(!TextUtils.isEmpty( nick )){
           name.setText( nick );
        } else {
            String userId = SPUtil.getString(Constants.USERID);
            if(!TextUtils.isEmpty( userId )){
                name.setText( userId );
            }
        }
        //获取积分新数据
        HashMap<String,String> params = new HashMap<>();
        params.put("act", "userinfo"   );
        params.put("m","userinfo");
        // Here the timestamp is the device clock in milliseconds, not the value from a getTime
        // reply as in the other requests.
        params.put("timestamp",String.valueOf(System.currentTimeMillis()));
        ArrayList<String> args = new ArrayList<>();
        args.add(params.get("act"));
        args.add(params.get("timestamp"));
        String signature = StringSortSignUtil.sign( args );
        params.put("signature",signature);
        postProcess(3, "api/user/info", params, false);
    }



    void nick(){
            startActivityForResult( new Intent( this, UpdateNickNameActivity.class ), 0 );

    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult( resultData );
        int requestCode = resultData.getRequestCode();
        if(requestCode == 1){
            BaseModel json = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            String status = json.getStatus();
            if(TextUtils.equals( status, "1" )){
                String l = ((TimesTamp) json.getEntity()).getTimestamp();
                HashMap<String, String> params = new HashMap<>();
                params.put( "m", "userloginout" );
                params.put( "act", "loginout" );
                List<String> args = new ArrayList<>();
                args.add(params.get("act"));
                args.add(l);
                String signature = StringSortSignUtil.sign( args );
                params.put( "signature", signature );
                params.put( "timestamp", l );
                params.put( "appid", SoUtil.getAppId() );
                // The signed logout parameters are sent with postMap under code 2, without a path
                // argument.
                postMap(2, params);
            } else {
                tip( R.string.net_error );
            }
        } else if(requestCode == 2){
            BaseModel baseModel = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
            String msg = baseModel.getMsg();
            // Success here is status "1", not ret "0". msg "40003" shows sign_timeout1 and "40001"
            // shows sign_error1, and both keep the user logged in; any other reply also clears the
            // login data and closes the screen.
            if(TextUtils.equals(baseModel.getStatus(),"1" )){
                logoutsuccess();
                finish();
            } else if(TextUtils.equals( msg, "40003" )){
                tip(R.string.sign_timeout1);
            } else if(TextUtils.equals( msg, "40001" )){
                tip(R.string.sign_error1);
            } else {
                logoutsuccess();
                finish();
            }
        } else if (requestCode == 3){
            BaseModel json = JsonUtil.fromJson(resultData.getResult(), User.class);
            if(TextUtils.equals("0",json.getRet())){
                User entity = (User) json.getEntity();
                // The points value is joined directly to the point label, with no separator added
                // here.
                interal.setText(entity.getPoints()+getString(R.string.point));
            }
        }
    }

    /**
     * Clears the token, avatar, nickname and user id; uid and access_token are left as they are.
     */
    private void logoutsuccess(){
        SPUtil.saveString(Constants.TOKEN,"");
        SPUtil.saveString(Constants.AVATAR,"" );
        SPUtil.saveString( Constants.NICKNAME,"" );
        SPUtil.saveString( Constants.USERID,"" );

    }

    void photo(){
        startActivityForResult( new Intent( this, SelectAvatarActivity.class ), 1 );
    }

    void info(){
        startActivityForResult( new Intent( this, SelectAvatarActivity.class ), 1 );
    }

    void updatePsd(){
        startActivityForResult( new Intent( this, UpdatePasswordActivity.class ), 2 );
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only RESULT_OK results are applied; a cancelled child screen changes nothing here.
        if(resultCode == RESULT_OK){
            // Code 1 comes from SelectAvatarActivity through photo or info. Its "path" extra is
            // loaded as the new circular avatar.
            if(requestCode ==1){
                String path = data.getStringExtra( "path" );
                GlideApp.with(this).load(path)
                        .transform(new CircleCrop())
                        .error(R.mipmap.user_defaul_logo)
                        .into(avatar);
            } else if(requestCode == 0){
                String nick = data.getStringExtra( "nickname" );
                name.setText( nick );
            }
        }
    }
}
