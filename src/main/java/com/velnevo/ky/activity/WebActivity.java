/*
 * Loads a page in a WebView with JavaScript on and keeps each followed link inside that WebView. A
 * SimpleHUD loading box shows while a page starts and closes near the end, and the back key turns
 * into page-back while there is history.
 */
package com.velnevo.ky.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.utils.SimpleHUD;

/**
 * 网页
 * Shows the page of the "URL" extra under the title of the "title" extra; links open in the same
 * WebView.
 */
public class WebActivity extends BaseActivity {
    private TextView textTitle;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(getIntent().getStringExtra("title"));
        come_back = (ImageButton) findViewById(R.id.come_back);
        come_back.setOnClickListener(new ComeBackListener());

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 启用JS
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在本页面打开
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled here, after it is loaded in
                // this same view instead of being handed to another app.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 marks a new page starting; the box is cancelable, so the back key can
                // close it.
                if (newProgress == 0) {
                    SimpleHUD.showLoadingMessage(WebActivity.this, "正在加载...", true);
                }
                // Progress may report 90 and above several times; dismiss() clears its dialog
                // reference, so the later calls do nothing.
                if (newProgress >= 90) {
                    SimpleHUD.dismiss();
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    /**
     * 网页能后退时后退, 否则关闭页面.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default back handling, which closes the screen, from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
