/*
 * A screen that reads its title and page address from the starting intent's "title" and "url"
 * extras and loads that page in a WebView under the base title bar.
 */
package com.calbevik.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle(getIntent().getStringExtra("title"));
        webView = fvbi(R.id.wv_web);
        // Setting a plain WebViewClient makes links open inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setClick() {
    }

    @Override
    protected String getClassName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
