/*
 * Launcher step that marks the app status as normal, opens the panorama start screen and finishes
 * itself so back does not return here.
 */
package com.lorvovel.shinecon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvovel.shinecon.util.AppStatusConstant;
import com.lorvovel.shinecon.util.AppStatusManager;

/**
 * 启动入口：标记应用为正常启动，进入全景启动页
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the next screen starts; a fresh process otherwise reports
        // STATUS_FORCE_KILLED.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
        startActivity(new Intent(this, IndexVrPanorama1Activity.class));
        finish();
    }
}
