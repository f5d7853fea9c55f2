package com.nj.wellsign.ui.activity.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.core.utils.ov.FileUriUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//帮助与反馈
public class HelpAndFeedbackActivity extends BaseActivity {

    private TextView backButton;
    private String url;
    private UserInfo userInfo;
    private WebView webView;
    /**
     * Pending WebView file-chooser callback. FileChooserClient sets it, and onActivityResult
     * answers it and then sets it back to null. The raw type lets it take either a Uri[] or a
     * single Uri.
     */
    ValueCallback filePathCallback;

    /**
     * Links the picker started by FileChooserClient to the matching branch in onActivityResult.
     */
    int fileChooserRequestCode = 1000;

    /**
     * Must run before onCreate uses webView, because this is where that field is assigned. The
     * click listener only reads webView when it is tapped.
     */
    private void initView(){
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page in history first, and closes the screen only when there is
                // none left.
                if (webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });

        //创建webview实例对象
        webView = findViewById(R.id.web_view);
        // These settings are applied before onCreate calls postUrl, so the first page load already
        // has them.
        WebSettings webSettings = webView.getSettings();
        //设置网页默认支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * Form-encodes any value through String.valueOf, so a null field is sent as the text "null",
     * not as an empty value. For example, "a b" becomes "a+b". If UTF-8 were not supported, the
     * raw text would be returned.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    //选择完文件后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to super only.
        if (requestCode == fileChooserRequestCode) {
            // No chooser is waiting, so there is nothing to answer.
            if (filePathCallback == null) {
                return;
            }
            // A cancelled picker or missing data gives null, which falls through to the null
            // answer below.
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            if (result != null) {
                // The content Uri is resolved to a path and rewrapped as a file Uri. If no path
                // can be found, the page gets null, not the original Uri.
                String path = FileUriUtils.INSTANCE.uriToFilePath(result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.fromFile(new File(path));
                    // From API 21 the WebView expects a Uri array; earlier versions expect a
                    // single Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        filePathCallback.onReceiveValue(new Uri[]{result});
                    else
                        filePathCallback.onReceiveValue(result);
                    // Clearing the callback before returning keeps the fallback below from
                    // answering a second time.
                    filePathCallback = null;
                    return;
                }
            }
            // The callback must be answered even when nothing was picked; otherwise the WebView
            // will not open another chooser.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up back_btn and web_view.
        setContentView(R.layout.activity_help_and_feedback);
        initView();

        //参数信息
        url = "https://support.qq.com/product/"+ AppContext.appId + "?d-wx-push=1";
        // AppContext.userInfo must be non-null when this screen opens, because its getters are
        // called on it directly below.
        userInfo = AppContext.userInfo;

        //客户端类型
        String osType =  "Android";
        //操作系统版本
        String osVersion =  osType  +  android.os.Build.VERSION.RELEASE;
        //客户端类型
        String netType = "Android APP";
        //客户端版本
        int clientVersion = 1;
        try {
            // Looks up a fixed package name rather than getPackageName(). If that package is not
            // found, clientVersion stays 1 and is sent unencoded because it is an int.
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.nj.wellsign", 0);
            clientVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //用户手机号
        String clientInfo = userInfo.getPhone();
        //自定义信息
        String customInfo = userInfo.getPersonId();

        // Sent as the POST body, not as a query string. Values are URL-encoded, e.g.
        // "nickname=Tom&avatar=...&clientVersion=12".
        String params = "nickname=" + encodeParam(userInfo.getNickname()) +
                "&avatar=" + encodeParam(userInfo.getHeadImgOSSPath()) +
                "&openid=" + encodeParam(userInfo.getUid()) +
                "&netType=" + encodeParam(netType) +
                "&clientInfo=" + encodeParam(clientInfo) +
                "&clientVersion=" + clientVersion +
                "&osVersion=" + encodeParam(osVersion) +
                "&customInfo=" + encodeParam(customInfo);

        //加载网页
        webView.postUrl(url, params.getBytes());
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The return value of super is ignored; the branches below decide the result.
                super.shouldOverrideUrlLoading(view, url);
                // A null URL is left to the WebView's default handling.
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) { //微信
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //无法打开时不拦截
                    return false;
                }
                // Any other link is loaded here by GET, so the POST body from onCreate is not sent
                // again.
                view.loadUrl(url);//在当前的webview中跳转到新的url
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        // Without this client, file inputs on the page would never reach onShowFileChooser.
        webView.setWebChromeClient(new FileChooserClient());
    }

    /**
     * Non-static so it can store the callback in the activity's field for onActivityResult to
     * answer.
     */
    public class FileChooserClient extends WebChromeClient {
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            //先结束上一次未完成的回调
            if (HelpAndFeedbackActivity.this.filePathCallback != null) {
                HelpAndFeedbackActivity.this.filePathCallback.onReceiveValue(null);
            }
            // Replacing the field is safe only because the previous callback was answered just
            // above.
            HelpAndFeedbackActivity.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String acceptType = "*/*";
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            intent.setType(acceptType);
            //跳转文件选择器选择文件之后会回调onActivityResult方法
            startActivityForResult(Intent.createChooser(intent, "File Chooser"),
                    fileChooserRequestCode);
            // Returning true tells the WebView that the callback will be answered later, in
            // onActivityResult.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, the key is consumed. Otherwise finish() runs and the event is
        // still passed on to super.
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
