/*
 * Shows app settings: the current cache size and version name, a row that clears the cache, and a
 * row that offers an update dialog. The cache size is measured once in initView, and initView then
 * calls initEvent, which attaches the listeners to both rows. The update row reads a version name,
 * a release note and a download URL from shared preferences. When the user confirms, it starts
 * UpdateService with that URL. onResume and onPause pair Umeng page start and end calls, so time
 * on this screen is tracked.
 */
package com.lorvovel.shinecon.fragment.user;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.video.DataCleanManager;
import com.lorvovel.shinecon.fragment.video.LoginUserInfo;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.UpdateService;
import com.lorvovel.shinecon.util.VersionUtils;
import com.lorvovel.shinecon.widget.TitleLayout;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {
    //标题
    TitleLayout mTitleBar;
    //缓存大小
    TextView mCacheSize;
    //清除缓存
    LinearLayout mLlClear;
    //版本
    TextView mVersion;
    //检查更新
    LinearLayout mLlChackVs;
    /**
     * Cache size text. It stays null if measuring throws, and the label then shows nothing.
     */
    private String totalCacheSize;
    public SettingActivity() {
        super(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mVersion.setText(VersionUtils.getVersionName(this));
        mCacheSize.setText(totalCacheSize);
        LoginUserInfo.getInstance();
        initEvent();
    }
    private void initEvent() {
        //清除缓存
        mLlClear.setOnClickListener(view -> {
            DataCleanManager.clearAllCache(SettingActivity.this);
            // The label is set to a fixed zero string rather than measured again after clearing.
            mCacheSize.setText("0.00kb");
        });
        //检查版本
        mLlChackVs.setOnClickListener(view -> {
            String versionname = SharePreferenceUtil.getString(SettingActivity.this, "versionName", null);
            String shuoming = SharePreferenceUtil.getString(SettingActivity.this, "shuoming", null);
            // The dialog opens only when a version name was stored. With none, the click does
            // nothing. The release note shuoming is passed on exactly as read.
            if (!TextUtils.isEmpty(versionname)) {
                showUpdata(shuoming);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Builds a dialog from the dialog_version layout, using the note plus a fixed prompt line as
     * its text. Cancel only dismisses; confirm starts the update service and then dismisses.
     */
    private void showUpdata(String shuoming) {
        //创建对话框Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //得到显示自定义提示框的视图
        View dialog = View.inflate(this, R.layout.dialog_version, null);
        //找相应的控件并设置相对应的监听事件
        TextView versionlog = (TextView) dialog.findViewById(R.id.versionlog);
        versionlog.setText(shuoming + "\n现在去更新。。。");
        Button buttonno = (Button) dialog.findViewById(R.id.buttonno);
        Button buttonok = (Button) dialog.findViewById(R.id.buttonok);
        builder.setView(dialog);
        // ad is final so that both button listeners below can dismiss this same dialog.
        final AlertDialog ad = builder.create();
        //弹出对话框
        ad.show();
        //用户点击取消
        buttonno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });

        //用户点击确定
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //启动更新服务
                android.content.Intent intent = new android.content.Intent(SettingActivity.this,UpdateService.class);
                // The download URL comes from the appurl preference, and the app name goes along
                // as the title.
                intent.putExtra("url", SharePreferenceUtil.getString(SettingActivity.this, "appurl", null));
                intent.putExtra("title", getString(R.string.app_name));
                startService(intent);
                ad.dismiss();
            }
        });
    }
}
