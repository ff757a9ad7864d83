/*
 * Shows the user center: login state, avatar and name, version text, and entries to devices,
 * settings, favorites, local video and account pages. onResume reads uid from SPUtil each time the
 * screen returns and switches between the logged-in view and the logged-out view. Logging out
 * takes two requests: logout calls getTime(1), the code 1 reply's timestamp is signed with the act
 * name and posted as request 2 to api/auth/logout, and ret "0" clears the stored login values and
 * closes the screen. The login, register and binding pages are chosen from uid, user id,
 * access_token and isChina.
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
import com.lorvovel.shinecon.fragment.resource.location.LocationActivity;
import com.lorvovel.shinecon.fragment.user.SettingActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    public UserCenterActivity() {
        super(R.layout.fragment_usercenter );
    }

    /**
     * logout, tvRight and version are filled by the view binding, while name and avatar are looked
     * up in initView.
     */
    View logout;
    View tvRight;
    TextView version;

    TextView name;
    ImageView avatar;


    @Override
    public void initView() {
        findViewById( R.id.equipment ).setOnClickListener( this );
        findViewById( R.id.userinfo ).setOnClickListener( this );
        findViewById( R.id.userinfolayout ).setOnClickListener( this );
        findViewById( R.id.favorite ).setOnClickListener( this );
        findViewById( R.id.local_video ).setOnClickListener(this);
        findViewById( R.id.userinfosetting ).setOnClickListener(this);
        name = (TextView) findViewById( R.id.name );
        avatar = (ImageView) findViewById( R.id.avatar );

        name.setText( R.string.login_now );

        // Failures while reading the version name are swallowed, so the version view keeps
        // whatever text it had.
        try {
            version.setText( "V"+UpdateUtil.getVersionName(this) );
        } catch (Exception e) {
        }
    }

    void register(){
        // isChina picks between the Chinese and English register screens.
        Intent intent = new Intent(this,isChina() ? RegisterActivity.class:RegisterActivityEN.class);
        startActivityForResult( intent, 0 );
    }

    @Override
    public void onResume() {
        super.onResume();
        String uId = SPUtil.getString("uid");
        if(!TextUtils.isEmpty(uId)){
            logout.setVisibility( View.VISIBLE );
            tvRight.setVisibility( View.GONE );
            String nickName = SPUtil.getString( Constants.NICKNAME );
            // The avatar is loaded at 50dp square and circle-cropped. A failed load falls back to
            // user_defaul_logo.
            GlideApp.with(this)
                    .load(SPUtil.getString(Constants.AVATAR))
                    .override(DensityUtil.dip2px(this,50), DensityUtil.dip2px(this,50))
                    .transform(new CircleCrop())
                    .error(R.mipmap.user_defaul_logo)
                    .into(avatar);
            // Falls back to the stored user id when no nickname is saved. If both are empty, name
            // keeps the text it showed before.
            if(!TextUtils.isEmpty( nickName )){
                name.setText( nickName );
            } else {
                String name2 = SPUtil.getString(Constants.USERID);
                if(!TextUtils.isEmpty( name2 )){
                    this.name.setText( name2 );
                }
            }
        } else {
            tvRight.setVisibility( View.VISIBLE );
            logout.setVisibility( View.GONE );
            avatar.setImageResource( R.mipmap.user_defaul_logo );
            name.setText( R.string.login_now );
        }
    }

    void logout(){
        getTime( 1 );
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
                // Only act and the timestamp are signed; appid is added after signing.
                List<String> args = new ArrayList<>();
                args.add(params.get("act"));
                args.add(l);
                String signature = StringSortSignUtil.sign( args );
                params.put( "signature", signature );
                params.put( "timestamp", l );
                params.put( "appid", SoUtil.getAppId() );
                postProcess(2, "api/auth/logout", params, true);
            } else {
                tip( R.string.net_error );
            }
        } else if(requestCode == 2){
            BaseModel baseModel = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
            // Only ret "0" clears the login data; any other reply leaves the user logged in and
            // shows no message.
            if(TextUtils.equals( "0",baseModel.getRet() )){
                logoutsuccess();
                finish();
            }
        }
    }

    /**
     * Empties the token, avatar, nickname, uid and access_token values. onResume and onClick test
     * uid and access_token to decide whether the user is logged in.
     */
    private void logoutsuccess(){
        SPUtil.saveString(Constants.TOKEN,"");
        SPUtil.saveString(Constants.AVATAR,"");
        SPUtil.saveString(Constants.NICKNAME,"");
        SPUtil.saveString("uid","");
        SPUtil.saveString("access_token","");

    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the cases that call setClass on it.
        Intent t = new Intent();
        switch (v.getId()){
            case R.id.userinfolayout:
                // With a uid but no stored user id, the user goes to BondPhoneActivity. With both,
                // UserInforActivity opens for a result. Without a uid, the login page for the
                // region opens.
                if(!TextUtils.isEmpty(SPUtil.getString("uid"))){
                    if(TextUtils.isEmpty(SPUtil.getString(Constants.USERID))){
                        //跳转绑定
                        startActivity(BondPhoneActivity.class);
                    }else {
                        t.setClass( this, UserInforActivity.class );
                        startActivityForResult( t, 0 );
                    }
                }else {
                    t.setClass( this, isChina() ? LoginActivity.class: LoginActivityEN.class );
                    startActivity( t );
                }
                break;
            case R.id.userinfo:
                if(TextUtils.isEmpty(SPUtil.getString("uid"))){
                    t.setClass( this, isChina() ? LoginActivity.class: LoginActivityEN.class );
                    startActivity( t );
                }
                break;
            case R.id.equipment:
                t = new Intent();
                t.setClass(this,DeviceMatchActivity.class);
                startActivity(t);
                break;
            case R.id.userinfosetting:
                startActivity(new Intent(this,SettingActivity.class));
                break;
            case R.id.favorite:
                // Favorites checks access_token, not uid, to decide whether a login page is
                // needed, and picks the page by isChina.
                if(SPUtil.getString("access_token").isEmpty()&&isChina()){
                    startActivity(new Intent(this,LoginActivity.class));
                }else if(SPUtil.getString("access_token").isEmpty()&&!isChina()){
                    startActivity(new Intent(this,LoginActivityEN.class));
                }else {
                    Intent intent = new Intent(this,FavArticlesActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.local_video:
                Intent intent = new Intent(this,LocationActivity.class);
                startActivity(intent);
                break;
        }
    }
}
