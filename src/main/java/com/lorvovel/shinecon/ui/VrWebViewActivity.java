/*
 * Shows a web page exactly as its parent does, but first adds full-screen and keep-screen-on
 * window flags before the parent's view setup runs.
 */
package com.lorvovel.shinecon.ui;

import android.view.WindowManager;

/**
 * 全景/VR 内容的网页页面：与 WebViewActivity 相同，全屏显示并保持屏幕常亮
 */
public class VrWebViewActivity extends WebViewActivity {

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.initView();
    }
}
