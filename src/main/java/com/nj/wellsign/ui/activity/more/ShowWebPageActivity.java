/*
 * Shows a web page named by the launching Intent's "url", "title" and "type" extras in a WebView
 * with JavaScript on. It exposes this activity to page scripts under the name "android". Page
 * scripts can retitle the header, ask for a share to WeChat friends, WeChat Moments or QQ, or
 * close the page. When the app a share needs is not installed, the outcome goes back to the page
 * through its isInstall function. With type 1, leaving by back key or back button first opens the
 * login choice screen or the main screen, chosen by whether AppContext.userInfo is set. A Handler
 * can slide the header or footer out of view on messages 1001 and 1002.
 */
package com.nj.wellsign.ui.activity.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.utils.AppInstallChecker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowWebPageActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView backButton;
    private TextView titleView;
    private String url;
    /**
     * Replaced in initView by the "title" extra, which is null when the extra is absent.
     */
    private String title = "";
    /**
     * Read from the "type" extra with default 0; only the value 1 changes what happens when the
     * page is left.
     */
    private int pageType;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private ShareActionListener shareListener;
    private AppInstallChecker installChecker;
    /**
     * Holds the last share outcome as text: "1", "2" or "3" for a share that was started, or the
     * negated id when the needed app is missing; the negative form is what gets passed to the
     * page's isInstall.
     */
    private String shareChannel = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_page);
        // Created before initView so it exists by the time a page script can call shareToFriends.
        installChecker = new AppInstallChecker(activity);
        Log.e("ShowWebPageActivity", "onCreate: " );
        initView();
    }
    /**
     * The no-argument Handler takes the looper of the constructing thread, here the main thread
     * during activity creation, so the view changes below run on the UI thread; codes other than
     * 1001 and 1002 are ignored.
     */
    android.os.Handler hiddenViewHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TranslateAnimation hiddenAnimation;
            switch (msg.what) {
                case 1001: // 隐藏headerLayout
                // The visibility check makes a repeated 1001 a no-op, so the slide plays only on
                // the first hide.
                if (headerLayout.getVisibility() == View.VISIBLE) {
                    // The Y offset runs from 0 to -1.0 of the view's own height, so the header
                    // slides up by its full height over the 500 ms set next.
                    hiddenAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f);
                    hiddenAnimation.setDuration(500);
                    headerLayout.setVisibility(View.GONE);
                    headerLayout.setAnimation(hiddenAnimation);
                }
                break;
                case 1002: // 隐藏底部菜单安装
                if (footerLayout.getVisibility() == View.VISIBLE) {
                    // Same upward full-height slide as the header, applied to the footer for
                    // message 1002.
                    hiddenAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f);
                    hiddenAnimation.setDuration(500);
                    footerLayout.setVisibility(View.GONE);
                    footerLayout.setAnimation(hiddenAnimation);
                }
                break;

                default:
                    break;
            }
        }
    };
    @SuppressLint("JavascriptInterface")
    public void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // A missing "type" extra gives 0, which makes back navigation just finish.
        pageType = intent.getIntExtra("type",0);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
        Log.e("ShowWebPageActivity", "initView: url" +url);
        webView = (WebView) findViewById(R.id.webView);
        backButton = (TextView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.show_title);
        titleView.setText(title);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is required both for the page itself and for the "android" bridge;
        // LOAD_NO_CACHE makes each load fetch from the network, and DOM storage lets pages use
        // localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setDomStorageEnabled(true);
        // The transparent background with alpha 0 lets the activity layout show through until the
        // page paints.
        webView.setBackgroundResource(android.R.color.transparent);
        webView.getBackground().setAlpha(0);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
        //js回调方法
        webView.addJavascriptInterface(this,"android");
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: with type 1, no stored user info leads to the login choice
        // screen and otherwise to the main screen; every type then finishes.
        if(pageType == 1) {
            Intent intent ;
            if(AppContext.userInfo == null){
                intent = new Intent(activity, LoginTypeActivity.class);
            }else{
                intent = new Intent(activity, MainActivity.class);
            }
            startActivity(intent);
        }
        finish();

    }
    @JavascriptInterface
    public void actionFromJsForTitle(final String type, final String title){
        Log.e("ShowWebPageActivity", "run: " + type);
        Log.e("ShowWebPageActivity", "run: " + title);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("ShowWebPageActivity", "run: type:" + type);
                Log.e("ShowWebPageActivity", "run: title:" + title);
                ShowWebPageActivity.this.titleView.setText(title);
            }
        });
    }
    /**
     * Posted to webView so the javascript: URL is loaded on the UI thread; status becomes the
     * quoted argument, e.g. "-1" yields javascript:isInstall('-1').
     */
    final class InstallCheckTask implements Runnable{

        private String status;

        public InstallCheckTask(String status) {
            this.status = status;
        }

        @Override
        public void run() {
            webView.loadUrl("javascript:isInstall('"+status+"')");
        }
    }

    /**
     * All three callbacks are empty, so share success, failure and cancel are not reported to the
     * page.
     */
    class ShareActionListener implements PlatformActionListener{

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }




    /**
     * 分享到微信好友或朋友圈
     */
    public void shareToWechat(String imageUrl,String url,String content,String title,int type){
        Platform.ShareParams params = new Platform.ShareParams();
        // Shares as a web page link with the bundled logo bitmap as the image; type 1 picks WeChat
        // friends and any other value picks Moments, e.g. id 2 from shareToFriends goes to
        // Moments.
        params.setShareType(WechatMoments.SHARE_WEBPAGE);
        params.setImageData(BitmapFactory.decodeResource(getResources(),R.mipmap.logo_svg)); // 图片本地地址
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        Platform platform = null;
        if(type == 1){
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }else {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        platform.setPlatformActionListener(shareListener);
        platform.share(params);
    }
    /**
     * 分享QQ
     */
    public void shareToQQ(String imageUrl,String url,String content,String title){
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        // The link serves both as the title link and as the site link, and the image is fetched
        // from imageUrl.
        params.setTitleUrl(url);
        params.setText(content);
        params.setImageUrl(imageUrl);
        params.setSite("示例应用");
        params.setSiteUrl(url);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(shareListener);
        platform.share(params);
    }
    /**
     * 分享
     */
    @JavascriptInterface
    public void shareToFriends(String json){
        try {
            // The JSON must carry id, title, content, share_url and image_url; a missing key or a
            // non-integer id throws JSONException and ends in the catch block, so nothing is
            // shared.
            JSONObject jsonObject = new JSONObject(json);
            int shareType =  jsonObject.getInt("id");
            String title = jsonObject.getString("title");
            String content = jsonObject.getString("content");
            String shareUrl = jsonObject.getString("share_url");
            String imageUrl = jsonObject.getString("image_url");
            System.out.println("这边的ids为："+shareType);
            System.out.println("content："+content);
            System.out.println("shareUrl："+shareUrl);
            System.out.println("imageUrl："+imageUrl);
            // Ids 1 and 2 need the WeChat package and 3 the QQ package; any other id does nothing.
            // Example: id 3 without QQ sets "-3" and the page receives isInstall('-3').
            switch (shareType){
                case 1:
                    // 微信好友分享
                    if(installChecker.isAppInstalled(activity,"com.tencent.mm")){
                        shareChannel = "1";
                        shareToWechat(imageUrl,shareUrl,content,title,1);
                    }else {
                        shareChannel = "-1";
                        webView.post(new InstallCheckTask(shareChannel));
                    }
                    break;
                case 2:
                    // 微信朋友圈分享
                    if(installChecker.isAppInstalled(activity,"com.tencent.mm")){
                        shareChannel = "2";
                        shareToWechat(imageUrl,shareUrl,content,title,2);
                    }else {
                        shareChannel = "-2";
                        webView.post(new InstallCheckTask(shareChannel));
                    }
                    break;
                case 3:
                    // QQ分享
                    if(installChecker.isAppInstalled(activity,"com.tencent.mobileqq")){
                        shareChannel = "3";
                        shareToQQ(imageUrl,shareUrl,content,title);
                    }else {
                        shareChannel = "-3";
                        webView.post(new InstallCheckTask(shareChannel));
                    }
                    break;

            }
        } catch (JSONException e) {

            Toast.makeText(activity,"数据异常",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void gogoHome(){
        Log.e("ShowWebPageActivity", "gogoHome: " );
        finish();
    }



    @Override
    public void onClick(View v) {
        // Mirrors onBackPressed so the on-screen back button and the system back key behave alike.
        if(v.getId() == R.id.back_button){
            if(pageType == 1) {
                Intent intent ;
                if(AppContext.userInfo == null){
                    intent = new Intent(activity, LoginTypeActivity.class);
                }else{
                    intent = new Intent(activity, MainActivity.class);
                }
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
