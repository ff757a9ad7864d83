// Stand-in for the X5 (TBS) WebViewClient: served as a jar, but see WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
