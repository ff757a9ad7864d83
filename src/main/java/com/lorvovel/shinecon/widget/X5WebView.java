/*
 * Tencent X5 WebView set up entirely in its constructor: JavaScript is on, a WebViewClient decides
 * where clicked links open, a WebChromeClient forwards load progress, and a WebInterfaceUtil is
 * bound as "android". The progress listener can be set at any time, because the chrome client
 * reads the field on each callback.
 */
package com.lorvovel.shinecon.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.lorvovel.shinecon.lisenter.WebLoadingFinisLisenter;
import com.lorvovel.shinecon.util.WebInterfaceUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页控件：开启 JavaScript，同站链接在本控件内打开，外站链接交给系统浏览器，加载进度交给 WebLoadingFinisLisenter，
 * 页面脚本通过 window.android 调用 WebInterfaceUtil
 */
public class X5WebView extends WebView {

    WebLoadingFinisLisenter webLoadingFinisLisenter;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the engine never navigates on its own. Same-host
                // links are loaded explicitly here, and all others go to an external app.
                if (isSameHost(view.getUrl(), url)) {
                    view.loadUrl(url);
                } else {
                    openExternally(view.getContext(), url);
                }
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webLoadingFinisLisenter != null) {
                    // newProgress runs from 0 to 100 and is reported on every change, not only
                    // when loading finishes.
                    webLoadingFinisLisenter.finishLoading(newProgress);
                }
            }
        });
        addJavascriptInterface(new WebInterfaceUtil(context), "android");
    }

    public void setWebLoadingFinishLisenter(WebLoadingFinisLisenter webLoadingFinisLisenter) {
        this.webLoadingFinisLisenter = webLoadingFinisLisenter;
    }

    private static boolean isSameHost(String current, String target) {
        // With no current page getUrl is null, so there is no host and every link counts as
        // foreign. The comparison ignores case but needs the exact same host, so a.example.com and
        // b.example.com differ.
        String host = current == null ? null : Uri.parse(current).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    private static void openExternally(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the context may not be an Activity. If no app handles the
        // URL, the exception is swallowed and nothing opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
