/*
 * Opens one of two import-help pages in a WebView. The "from" extra chooses the page and its
 * title, and AppContext.envCode chooses which URL of each pair is used. onCreate reads the extra,
 * builds the views, sets the title and url in initData, and only then loads the page, so this call
 * order matters. Links stay inside the WebView, and back steps through its history before closing
 * the screen.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.young.wellsignsdk.R;

//导入微信/QQ中的文件
public class ImportWXAndQQFileActivity extends BaseActivity {

    private WebView webView;
    private TextView backButton;
    private TextView titleView;
    private String url;
    /**
     * Read from the "from" extra, with 1 as the default.
     */
    private int fromType;

    private void initData() {
        // A value other than 1 or 2 leaves url null and the title unchanged.
        switch (fromType) {
            case 1:
                titleView.setText("导入微信/QQ中的文件");
                // envCode 1 picks the first URL of each pair; any other code picks the canicula
                // path.
                if (AppContext.envCode == 1) {
                    url = "https://app.docsign.example/app/index.html#/help/import";
                } else {
                    url = "https://app.docsign.example/canicula/webview/fromphone/index.html";
                }
                break;
            case 2:
                titleView.setText("如何导入电脑中的文件");
                if (AppContext.envCode == 1) {
                    url = "https://app.docsign.example/webview/frompc/index.html";
                } else {
                    url = "https://app.docsign.example/canicula/webview/frompc/index.html";
                }
                break;
        }
    }

    private void initView() {
        //定义返回按钮
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // Must be found before initData, which writes the title into it.
        titleView = findViewById(R.id.toolbar_title);

        //创建webview实例对象
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        //设置网页默认支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许加载网络图片
        webSettings.setBlockNetworkImage(false);
        //允许网络加载
        webSettings.setBlockNetworkLoads(false);
        //设置网页字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);

        //设置webview背景透明
        webView.setBackgroundResource(R.color.transparent);
        // Zero alpha on the background drawable keeps the view see-through whatever the color
        // resource holds.
        webView.getBackground().setAlpha(0);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same view, so it goes into the history that back walks
                // through.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the help-and-feedback layout, so that layout must also contain toolbar_title.
        setContentView(R.layout.activity_help_and_feedback);

        Intent intent = getIntent();
        fromType = intent.getIntExtra("from",1);

        // initView assigns titleView and webView, which initData and loadUrl need.
        initView();
        initData();
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the toolbar button: it steps back through history, and when there
        // is none it finishes and passes the event to super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (webView.canGoBack()){
                webView.goBack();
                return true;
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
