/*
 * Shows the web page named by the "url" extra in a WebView and, when the user leaves, opens the
 * next screen. onCreate sets up the WebView with two clients. The chrome client copies each page
 * title into the activity title. The view client keeps http and https links inside the WebView and
 * hands any other scheme to an external app. The close image and the back key share one exit rule
 * based on AppContext, but the back key first steps back through the WebView's page history.
 */
package com.nj.wellsign.ui.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;

public class AdURLActivity extends BaseActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_url);
        webView = (WebView)findViewById(R.id.wv_ad_url);
        Intent intent = getIntent();

        //设置webview属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        // Caching is off, so each visit fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        };
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This prefix test is case-sensitive, so only lowercase "http:" or "https:" stays
                // here. Returning true stops the WebView from loading the link itself, and
                // returning false lets it load the link in place.
                if (!url.startsWith("http:") && (!url.startsWith("https:"))) {
                    // 打开外部app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector leaves resolution to activities that accept
                    // a browsable VIEW intent for this URI. If none exists, the exception is
                    // logged and the link is still consumed.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        };
        webView.setWebViewClient(webViewClient);
        String adUrl = intent.getStringExtra("url");
        // A missing or non-web extra leaves the WebView blank.
        if (isWebUrl(adUrl)) {
            webView.loadUrl(adUrl);
        }
        findViewById(R.id.iv_adActivity_baiduAd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ready AppContext takes precedence and opens LoginTypeActivity with
                // isConvertFile set. Otherwise a null userInfo opens LoginTypeActivity and a
                // non-null one opens MainActivity.
                if(AppContext.getInstance().isReady()){
                    Intent intent = new Intent(AdURLActivity.this, LoginTypeActivity.class);
                    intent.putExtra("isConvertFile", true);
                    startActivity(intent);
                }else {
                    if(AppContext.userInfo == null)
                        startActivity(new Intent(activity, LoginTypeActivity.class));
                    else
                        startActivity(new Intent(activity, MainActivity.class));
                }
                finish();
            }
        });
    }
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back only leaves the screen once the WebView has no earlier page.
                if(webView.canGoBack()){
                    webView.goBack();
                    return true;
                }else {
                    Intent intent;
                    if(AppContext.getInstance().isReady()){
                        intent = new Intent(this, LoginTypeActivity.class);
                        intent.putExtra("isConvertFile", true);
                    }else {
                        if(AppContext.userInfo == null)
                            intent = new Intent(activity, LoginTypeActivity.class);
                        else
                            intent = new Intent(activity, MainActivity.class);
                    }
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
