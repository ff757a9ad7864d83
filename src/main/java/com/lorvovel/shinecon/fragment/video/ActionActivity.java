/*
 * Shows a web page inside the app. initView sets the title bar text from the intent, wires the
 * back arrow to finish, and loads the url extra into a WebView with JavaScript and DOM storage
 * turned on. The back key first walks back through the WebView's own history and closes the screen
 * only when there is none. onDestroy releases the WebView.
 */
package com.lorvovel.shinecon.fragment.video;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.base.BaseActivity;

/**
 * In-app web page of a banner or activity link: opens the extra "url" under the extra "title".
 */
public class ActionActivity extends BaseActivity {
    private WebView mWebView;

    public ActionActivity() {
        super(R.layout.activity_action);
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.action_title);
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.action_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // With no url extra, the WebView stays blank and only the title shows.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // mWebView is still null if initView never ran, so destroy is guarded.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
