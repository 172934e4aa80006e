/*
 * Shows one web page in a WebView, with the header and the address taken from the intent. The back
 * key walks through the page history first.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;

/**
 * Shows a web page: extras "title" (the header) and "url".
 */
public class HtmlActivity extends BaseSwipeBackActivity {

    private WebView webView;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_html;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        webView = getView(R.id.web_view);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the view; only at the first page does it leave
        // the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
