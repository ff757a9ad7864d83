/*
 * Opens the URL from the launch intent in an X5WebView under a titled header, mirrors page load
 * progress on an overlay bar, and routes the back key into the page history before leaving.
 * initView registers the activity as the view's loading listener, so finishLoading receives each
 * progress value while the page loads.
 */
package com.lorvovel.shinecon.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.lisenter.WebLoadingFinisLisenter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.widget.TitleLayout;
import com.lorvovel.shinecon.widget.X5WebView;

/**
 * 网页页面：extra "url" 为地址，"title" 为标题（文字或字符串资源 id）。加载时显示进度条，
 * 返回键先在网页内后退。
 */
public class WebViewActivity extends BaseActivity implements WebLoadingFinisLisenter {

    X5WebView webView;
    ProgressBar progressBar;

    public WebViewActivity() {
        super(R.layout.activity_web_view);
    }

    @Override
    public void initView() {
        TitleLayout header = (TitleLayout) findViewById(R.id.header);
        webView = (X5WebView) findViewById(R.id.tbsContent);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_center_top_left_overlay);

        // 有的调用方传入字符串资源 id（int）作为标题
        Object title = getIntent().getExtras() == null ? null : getIntent().getExtras().get("title");
        // An Integer extra is treated as a string resource id; any other value, or no extras at
        // all, falls back to the String extra, which can give a null title.
        if (title instanceof Integer) {
            header.setTitle(getString((Integer) title));
        } else {
            header.setTitle(getIntent().getStringExtra("title"));
        }

        webView.setWebLoadingFinishLisenter(this);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void finishLoading(int progress) {
        progressBar.setProgress(progress);
        // The bar hides only at exactly 100; any lower value, e.g. 40, keeps it visible showing
        // that progress.
        progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Only when the page has no history left does back close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
