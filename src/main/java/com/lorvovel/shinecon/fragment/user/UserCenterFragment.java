/*
 * Drives the user tab: it shows the signed-in user or a login prompt, routes taps to device
 * matching, login, registration, phone binding, profile or settings screens, and carries out
 * logout. Signed-in state is read from the stored uid at each call, so onResume, onClick and
 * logout agree on it without a field. Logout runs as two chained requests: logout() starts request
 * 1, onTaskResult signs its timestamp reply and posts it as request 2, and a ret of 0 on that
 * reply clears the stored session values. Login and register screens are chosen between Chinese
 * and English versions by isChina().
 */
package com.lorvovel.shinecon.fragment.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.ui.user.BondPhoneActivity;
import com.lorvovel.shinecon.ui.user.DeviceMatchActivity;
import com.lorvovel.shinecon.ui.user.LoginActivity;
import com.lorvovel.shinecon.ui.user.LoginActivityEN;
import com.lorvovel.shinecon.ui.user.RegisterActivity;
import com.lorvovel.shinecon.ui.user.RegisterActivityEN;
import com.lorvovel.shinecon.ui.user.UserInforActivity;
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

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * logout, tvRight, version and mUserinfosetting are set by UserCenterFragment_ViewBinding;
     * name and avatar are set in initView.
     */
    View logout;
    View tvRight;
    // 版本名称
    TextView version;
    RelativeLayout mUserinfosetting;
    TextView name;
    ImageView avatar;

    public UserCenterFragment() {
        super(R.layout.fragment_usercenter);
    }

    @Override
    protected void initView(View v) {
        v.findViewById(R.id.equipment).setOnClickListener(this);//设备匹配
        v.findViewById(R.id.userinfo).setOnClickListener(this);//未登录
        v.findViewById(R.id.userinfolayout).setOnClickListener(this);//已登录
        v.findViewById(R.id.userinfosetting).setOnClickListener(this);//设置

        name = (TextView) v.findViewById(R.id.name);
        avatar = (ImageView) v.findViewById(R.id.avatar);
        name.setText(R.string.login_now);
        // Any failure while reading the version name is ignored, leaving the label as the layout
        // set it.
        try {
            version.setText("V" + UpdateUtil.getVersionName(ShineconApplication.getApp()));
        } catch (Exception e) {
        }

    }

    /**
     * Request code 1 ties the reply to the timestamp step in onTaskResult.
     */
    void logout() {
        getTime(1);
    }

    /**
     * Opens the registration screen for the locale, with request code 0.
     */
    void register() {
        if (isChina()) {
            startActivityForResult(new Intent(ShineconApplication.getApp(), RegisterActivity.class), 0);
        } else {
            startActivityForResult(new Intent(ShineconApplication.getApp(), RegisterActivityEN.class), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty uid means signed in: show logout and hide the register button. Otherwise it
        // does the reverse.
        if (!TextUtils.isEmpty(SPUtil.getString("uid"))) {
            logout.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            String nick = SPUtil.getString(Constants.NICKNAME);
            // Loads the avatar from the stored URL, sized 50dp square and cut to a circle, with
            // the default logo on error.
            GlideApp.with(this)
                    .load(SPUtil.getString(Constants.AVATAR))
                    .override(DensityUtil.dip2px(ShineconApplication.getApp(), 50.0F), DensityUtil.dip2px(ShineconApplication.getApp(), 50.0F))
                    .transform(new CircleCrop())
                    .error(R.mipmap.user_defaul_logo)
                    .into(avatar);
            // The name falls back from nickname to user id. If both are empty, the name keeps
            // whatever text it had.
            if (!TextUtils.isEmpty(nick)) {
                name.setText(nick);
            } else {
                String userId = SPUtil.getString(Constants.USERID);
                if (!TextUtils.isEmpty(userId)) {
                    name.setText(userId);
                }
            }
        } else {
            tvRight.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
            avatar.setImageResource(R.mipmap.user_defaul_logo);
            name.setText(R.string.login_now);
        }
    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);
        int requestCode = data.getRequestCode();
        // Request 1 carries the server timestamp and needs status 1. Request 2 is the logout reply
        // and is checked for ret 0 instead.
        if (requestCode == 1) {
            BaseModel baseModel = JsonUtil.fromJson(data.getResult(), TimesTamp.class);
            if (TextUtils.equals(baseModel.getStatus(), "1")) {
                TimesTamp entity = (TimesTamp) baseModel.getEntity();
                String timestamped = entity.getTimestamp();
                final HashMap<String, String> params = new HashMap<>();
                params.put("m", "userloginout");
                params.put("act", "loginout");
                // The signature covers act, then the timestamp, in that order; for timestamp t the
                // list is [loginout, t]. The same timestamp is sent beside it.
                List<String> list = new ArrayList<>();
                list.add(params.get("act"));
                list.add(timestamped);
                String sign = StringSortSignUtil.sign(list);
                params.put("signature", sign);
                params.put("timestamp", timestamped);
                params.put("appid", SoUtil.getAppId());
                // Request code 2 routes the reply back into the second branch below.
                postProcess(2, "api/auth/logout", params, true);
            } else {
                tip(R.string.net_error);
            }
        } else if (requestCode == 2) {
            BaseModel logout = JsonUtil.parseJsonWithGson(data.getResult(), BaseModel.class);
            // Any other ret leaves the session as it is and shows no message.
            if (TextUtils.equals("0", logout.getRet())) {
                logoutsuccess();
            }
        }
    }

    /**
     * Clears the token, avatar, nickname, uid and access token by saving empty strings. The empty
     * uid is what makes onResume and onClick treat the user as signed out.
     */
    private void logoutsuccess() {
        SPUtil.saveString(Constants.TOKEN, "");
        SPUtil.saveString(Constants.AVATAR, "");
        SPUtil.saveString(Constants.NICKNAME, "");
        SPUtil.saveString("uid", "");
        SPUtil.saveString("access_token", "");
    }

    @Override
    public void onClick(View v) {
        // One intent object is reused, and each case sets its target class before starting.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.equipment://设备匹配
                intent.setClass(ShineconApplication.getApp(), DeviceMatchActivity.class);
                startActivity(intent);
                break;
            case R.id.userinfo://未登录
                // Acts only when signed out; a tap while signed in does nothing here.
                if (TextUtils.isEmpty(SPUtil.getString("uid"))) {
                    if (isChina()) {
                        intent.setClass(ShineconApplication.getApp(), LoginActivity.class);
                    } else {
                        intent.setClass(ShineconApplication.getApp(), LoginActivityEN.class);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.userinfolayout://已登录
                if (!TextUtils.isEmpty(SPUtil.getString("uid"))) {
                    //手机是否绑定
                    if (TextUtils.isEmpty(SPUtil.getString(Constants.USERID))) {
                        startActivity(new Intent(ShineconApplication.getApp(), BondPhoneActivity.class));
                    } else {
                        intent.setClass(ShineconApplication.getApp(), UserInforActivity.class);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    if (isChina()) {
                        intent.setClass(ShineconApplication.getApp(), LoginActivity.class);
                    } else {
                        intent.setClass(ShineconApplication.getApp(), LoginActivityEN.class);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.userinfosetting://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
