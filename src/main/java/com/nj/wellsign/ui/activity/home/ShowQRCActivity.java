/*
 * Opens a QR-code preview page in a WebView for the "fid", "sid" and "uid" extras, under a title
 * bar whose left view closes the screen. initData must run before initView because the page
 * address is built from those fields.
 */
package com.nj.wellsign.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

public class ShowQRCActivity extends BaseActivity {
    private TitleBar titleBar;
    private WebView webView;
    private String fid;
    private String sid;
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qr);
        setTitle("扫码预览下载文件");
        initData();
        initView();
    }
    private void initData() {
        Intent intent = getIntent();
        fid = intent.getStringExtra("fid");
        sid = intent.getStringExtra("sid");
        uid = intent.getStringExtra("uid");
    }
    private void initView() {
        webView = (WebView)findViewById(R.id.webView_showQRC);
        //设置webview属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        // The transparent background with alpha zero lets the layout behind the WebView show
        // through.
        webView.setBackgroundResource(android.R.color.transparent);
        webView.getBackground().setAlpha(0);
        String url = "https://dev.signing-service.example/wechat/weixin/qrcodeFile/qrcode.html?uid=";
        // When AppContext.envCode equals 1 a second host is used; any other value keeps the first.
        if(AppContext.envCode == 1)
            url = "https://www.signing-service.example/wechat/weixin/qrcodeFile/qrcode.html?uid=";

        // The ids are concatenated without encoding, and a missing extra is null, so it appears as
        // the text "null" in the query.
        webView.loadUrl(url + uid + "&sid=" + sid + "&fileId=" + fid);

        titleBar = (TitleBar)findViewById(R.id.TitleBar_showQR);
        titleBar.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
