/*
 * Shows a share page in a WebView and lets that page's script ask the app to share to WeChat
 * friends, WeChat Moments, QQ or Weibo through ShareSDK. The page URL is AppContext.shareUrl with
 * the user's sid appended. The activity itself is exposed to script as "android", and both
 * script-callable methods act only while the WebView shows a page of the share site.
 * shareToFriends parses a JSON request, checks that the target app is installed, records
 * shareResultCode and starts the share, or tells the page at once that the app is missing.
 * ShareListener reports the outcome back to the page and shows a success or failure banner, which
 * a 2-second thread hides through the Handler.
 */
package com.nj.wellsign.ui.activity.more;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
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
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.utils.UriUtils;
import com.nj.wellsign.R;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.utils.AppInstallChecker;
import com.umeng.message.PushAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAppActivity extends BaseActivity implements
        View.OnClickListener {

    private UserInfo userInfo;
    private WebView webView;
    private TextView closeButton;
    private AppInstallChecker shareHelper;
    /**
     * Set in shareToFriends before a share starts and read by ShareListener.onComplete: "1".."4"
     * name the channel, and "-1".."-4" mean its app was not installed.
     */
    private String shareResultCode = "";
    private LinearLayout successLayout, failureLayout;
    private ShareListener shareListener;

    /**
     * No separator is inserted, so AppContext.shareUrl itself must supply any "?" or "&". With no
     * user the token is empty, giving for example the base followed by "tokenMobile=".
     */
    private String buildShareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppContext.shareUrl);
        sb.append("tokenMobile=" + (userInfo == null ? "" : userInfo.getSid()));
        return sb.toString();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        closeButton = (TextView) findViewById(R.id.top_button_left);
        closeButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.share_webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setDomStorageEnabled(true);
        webView.setBackgroundResource(android.R.color.transparent);
        webView.getBackground().setAlpha(0);
        // Loads every link inside this WebView and returns true, so navigation never leaves the
        // activity.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(buildShareUrl());
        // Exposes this activity to page script under the name "android". On API 17 and later only
        // the @JavascriptInterface methods closeShare and shareToFriends can be called.
        webView.addJavascriptInterface(ShareAppActivity.this, "android");

        successLayout = (LinearLayout) findViewById(R.id.share_success);
        failureLayout = (LinearLayout) findViewById(R.id.share_failure);
    }

    //分享QQ
    public void shareToQq(final String imgUrl, final String shareUrl, final String content, final String title) {

        // The outcome is reported to shareListener, which onCreate creates before the page can ask
        // for a share.
        Platform.ShareParams sp = new Platform.ShareParams();
        //设置分享标题
        sp.setTitle(title);
        //设置分享内容跳转URL
        sp.setTitleUrl(shareUrl);
        //设置分享内容
        sp.setText(content);
        //设置分享网络图片
        sp.setImageUrl(imgUrl);
        //设置分享应用名字
        sp.setSite("好签");
        //设置分享应用地址
        sp.setSiteUrl(shareUrl);

        //获取平台对象
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        //添加回调对象
        qq.setPlatformActionListener(shareListener);
        qq.share(sp);

    }

    //分享新浪微博
    public void shareToWeibo(final String imgUrl, final String shareUrl, final String content, final String title) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Weibo gets no separate title or link field: the link is appended straight after the
        // text, and the title argument is not used.
        sp.setText(content + shareUrl);
        //设置分享网络图片
        sp.setImageUrl(imgUrl);

        //获取平台对象
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        //添加回调对象
        weibo.setPlatformActionListener(shareListener);
        weibo.share(sp);
    }

    //分享微信朋友和朋友圈 sign 1:朋友  其他：朋友圈
    public void shareToWechat(final String imgUrl, final String shareUrl, final String content,
                              final String title, final int sign) {
        Platform.ShareParams sp = new Platform.ShareParams();

        //设置微信分享类型
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131230892);
        sp.setImageData(bitmap);
        //设置分享标题
        sp.setTitle(title);
        //设置分享内容
        sp.setText(content);
        //设置网页地址
        sp.setUrl(shareUrl);
        Platform wechat;
        // sign 1 selects WeChat friends; any other value, including the 2 passed by
        // shareToFriends, selects Moments.
        if (sign == 1) {
            wechat = ShareSDK.getPlatform(Wechat.NAME);
        } else {
            wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        }

        wechat.setPlatformActionListener(shareListener);
        wechat.share(sp);
    }

    //当前页面是否属于分享页所在的站点
    private boolean isShareSitePage() {
        // Both script-callable methods use this guard so they act only while the WebView shows a
        // page of the share site; the comparison is done in UriUtils.
        return UriUtils.showsPageOf(this, webView, AppContext.shareUrl);
    }

    //供JS调用，关闭分享页
    @JavascriptInterface
    public void closeShare() {
        // Calls from a page outside the share site are ignored.
        if (!isShareSitePage()) {
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_button_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        shareHelper = new AppInstallChecker(activity);
        // userInfo is set only when AppContext holds a user; otherwise it stays null and
        // buildShareUrl sends an empty token.
        UserInfo temp = AppContext.userInfo;
        if (temp != null) {
            this.userInfo = temp;
        }
        PushAgent mPushAgent = PushAgent.getInstance(this);
        String deviceToken = mPushAgent.getRegistrationId();
        //获取分享监听对象
        shareListener = new ShareListener();
        initView();
    }


    /**
     * Entry point for page script. It expects JSON with an integer id and string title, content,
     * share_url and image_url fields. A missing or mistyped field throws JSONException and shows a
     * toast instead of sharing. Results go back to the page through runnables posted onto webView.
     */
    @JavascriptInterface
    public void shareToFriends(String ids) {
        if (!isShareSitePage()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(ids);
            int id = json.getInt("id");
            String title_jsonValue = json.getString("title");
            String content_jsonValue = json.getString("content");
            String shareUrl_jsonValue = json.getString("share_url");
            String imgUrl_jsonValue = json.getString("image_url");
            System.out.println("这边的ids为：" + id);
            System.out.println("content：" + content_jsonValue);
            System.out.println("shareUrl：" + shareUrl_jsonValue);
            System.out.println("imageUrl：" + imgUrl_jsonValue);
            String appName = "com.tencent.mm";//微信
            String wbName = "com.sina.weibo";//微博
            String qqName = "com.tencent.mobileqq";//qq
            // id 1 means WeChat friends, 2 Moments, 3 QQ and 4 Weibo, and any other id does
            // nothing. If the package is installed, the positive id is kept for onComplete. If
            // not, the negated id goes back at once; for example, id 3 without QQ sends
            // isInstall('-3').
            switch (id) {
                case 1://微信
                    appName = "com.tencent.mm";//微信
                    if (shareHelper.isAppInstalled(activity, appName)) {
                        shareResultCode = "1";
                        shareToWechat(imgUrl_jsonValue, shareUrl_jsonValue, content_jsonValue, title_jsonValue, 1);
                    } else {
                        shareResultCode = "-1";
                        webView.post(new JsInstallCallback("-1"));
                    }
                    break;
                case 2://微信朋友圈
                    appName = "com.tencent.mm";//微信
                    if (shareHelper.isAppInstalled(activity, appName)) {
                        shareResultCode = "2";
                        shareToWechat(imgUrl_jsonValue, shareUrl_jsonValue, content_jsonValue, title_jsonValue, 2);
                    } else {
                        shareResultCode = "-2";
                        webView.post(new JsInstallCallback("-2"));
                    }
                    break;
                case 3://qq
                    if (shareHelper.isAppInstalled(activity, qqName)) {
                        shareResultCode = "3";
                        shareToQq(imgUrl_jsonValue, shareUrl_jsonValue, content_jsonValue, title_jsonValue);
                    } else {
                        shareResultCode = "-3";
                        webView.post(new JsInstallCallback("-3"));
                    }
                    break;
                case 4://微博
                    if (shareHelper.isAppInstalled(activity, wbName)) {
                        shareResultCode = "4";
                        shareToWeibo(imgUrl_jsonValue, shareUrl_jsonValue, content_jsonValue, title_jsonValue);
                    } else {
                        shareResultCode = "-4";
                        webView.post(new JsInstallCallback("-4"));
                    }
                    break;
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "数据异常", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * One ShareSDK callback is shared by all four channels. What it reports on success depends on
     * the shareResultCode recorded when the request was made.
     */
    class ShareListener implements PlatformActionListener {
        //分享成功执行
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Reports the recorded code, for example "3" after a QQ share, to the page function
            // isInstall.
            webView.post(new JsInstallCallback(shareResultCode));
            // Y runs from -1 to 0 of the banner's own height, so it slides down into view.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(500);
            successLayout.setVisibility(View.VISIBLE);
            successLayout.setAnimation(animation);
            // After 2 seconds, 1001 asks the handler to hide the success banner.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserInfo temp = AppContext.userInfo;
                    String _sid = "";
                    if (temp != null) {
                        _sid = temp.getSid();
                    }
                    try {
                        Thread.sleep(2000);//等待多少毫秒
                        Message msg = new Message();
                        msg.what = 1001;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        //分享失败执行
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(500);
            failureLayout.setVisibility(View.VISIBLE);
            failureLayout.setAnimation(animation);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);//等待多少毫秒
                        Message msg = new Message();
                        msg.what = 1002;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // Errors report "0" to the page; onCancel below shows the failure banner but reports
            // nothing to the page.
            webView.post(new JsInstallCallback("0"));
        }

        //取消分享的时候执行
        @Override
        public void onCancel(Platform platform, int i) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(500);
            failureLayout.setVisibility(View.VISIBLE);
            failureLayout.setAnimation(animation);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);//等待多少毫秒
                        Message msg = new Message();
                        msg.what = 1002;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Runnable posted onto the WebView that calls the page function isInstall with a status
     * string, for example javascript:isInstall('-1').
     */
    class JsInstallCallback implements Runnable {
        private String statusCode;

        public JsInstallCallback(String statusCode) {
            this.statusCode = statusCode;
        }

        @Override
        public void run() {
            webView.loadUrl("javascript:isInstall('" + statusCode + "')");
        }
    }

    //自定义handler
    private Handler handler = new Handler() {
        // Built during field initialization on the main thread. 1001 hides the success banner and
        // 1002 hides the failure banner, each only while it is still visible, by sliding it up its
        // own height as it becomes GONE.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {//更新主线程调用
                if (successLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1);
                animation.setDuration(500);
                successLayout.setVisibility(View.GONE);
                successLayout.setAnimation(animation);
            } else if (msg.what == 1002) {//更新主线程调用
                if (failureLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1);
                animation.setDuration(500);
                failureLayout.setVisibility(View.GONE);
                failureLayout.setAnimation(animation);
            }
        }
    };
}
