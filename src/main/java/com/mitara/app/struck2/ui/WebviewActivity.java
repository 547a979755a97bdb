/*
 * Opens a web page in an embedded WebView. The caller passes the address and header title as the
 * Intent extras "url" and "title". initView sets up the WebView with JavaScript on and cache-first
 * loading, and initData then reads the extras and loads the page. Links clicked inside the page
 * load into the same WebView instead of going to another app, and the left header area closes the
 * screen.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

/**
 * 打开网页
 *
 */
public class WebviewActivity extends BaseActivity{

    private LinearLayout linearLayout_l;
    private LinearLayout linearLayout_r;
    private TextView textView_title;

    private WebView webView1;

    /**
     * Only linearLayout_l is handled, so clicks on linearLayout_r, which also gets this listener,
     * match no case and do nothing.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
            }
        }
    };

    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_title = (TextView) findViewById(R.id.textView_title);

        webView1 = (WebView) findViewById(R.id.webView1);
        WebSettings setting = webView1.getSettings();
        setting.setJavaScriptEnabled(true);
        // With LOAD_CACHE_ELSE_NETWORK, cached resources are used even when expired, and the
        // network is used only when nothing is cached.
        webView1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存

        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // 在当前 WebView 中加载链接，返回 true 表示已自行处理
                return true;
            }
        });

        webView1.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        // initData uses webView1 and textView_title, which initView fills, so initView must run
        // first.
        Intent it = getIntent();
        url = it.getStringExtra("url");
        System.out.println("打开网页:" + url);
        String title = it.getStringExtra("title");
        // TextUtils.isEmpty is true for both null and "", so a missing extra skips the load or
        // keeps the layout's title.
        if (!TextUtils.isEmpty(url)) {
            webView1.loadUrl(url);
        }
        if (!TextUtils.isEmpty(title)) {
            textView_title.setText(title);
        }
    }

    @Override
    public void onClick(View v){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
