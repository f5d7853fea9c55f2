/*
 * Hosts a WebView that shows either a payment page or a team page, and links that page to native
 * payment, contacts and team creation. The page calls the methods marked for JavaScript through
 * the bridge named "android", and the app answers by running JavaScript functions such as
 * androidPayCallBack and receiveContacts. A payment request sends the order id to the server to
 * get payment parameters, then passes them to the WeChat or Alipay SDK. Results come back through
 * the Handler or the "payresult" broadcast, and both end in handlePayResult. The payUrl and
 * teamUrl fields are built in initData, so they must be set before either page is loaded.
 */
package com.nj.wellsign.ui.activity.more;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.common.base.BaseActivity;
import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.utils.UriUtils;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.features.consume.AlipayResult;
import com.nj.wellsign.features.consume.ConsumeModelsKt;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TeamsListData;
import com.nj.wellsign.model.network.UserData;
import com.nj.wellsign.paybean.AliPayBean;
import com.nj.wellsign.paybean.WXPayBean;
import com.nj.wellsign.ui.activity.contact.AddTeamActivity;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.PinyinUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private String teamUrl;
    private String payUrl;
    private ArrayList<UserInfo> contacts = new ArrayList<>();
    private UserInfo userInfo;
    private int type;
    private WebView webView;
    private long teamId;
    private String teamName;
    private String titleType;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private String payType;
    private PayResultReceiver payResultReceiver;
    private PinyinUtils pinyinUtils;
    private List<TeamsListData.DataBean.TeamBean> teams = new ArrayList<>();
    private IWXAPI wxApi;
    private Handler handler;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * background threads can post results here. Message codes are: 1 carries the Alipay result
     * map, 2 is a WeChat order-info failure, and 3 is an Alipay order-info failure.
     */
    public PayActivity() {
        int envCode = AppContext.envCode;
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Only status "9000" counts as success (code 0), and "6001" goes to the cancel
                    // branch (code 2). Any other status, including a missing one, is treated as
                    // failure (code 1).
                    AlipayResult payResult = ConsumeModelsKt.mapToAlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handlePayResult(0);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        handlePayResult(2);
                    } else {
                        handlePayResult(1);
                    }
                }
                if (msg.what == 2) {
                    showToast("微信支付异常");
                }

                if (msg.what == 3) {
                    showToast("支付宝支付异常");
                }
            }

            ;
        };

    }

    /**
     * 加载支付页面
     */
    private void loadPayUrl() {
        webView.loadUrl(payUrl);
    }

    /**
     * 加载团队页面
     */
    private void loadTeamPage() {
        webView.loadUrl(teamUrl);
    }

    /**
     * Must run after initView, because the URLs it builds are loaded right after it in onCreate.
     * It needs a non-null AppContext.userInfo, since its sid is put into both URLs.
     */
    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        teamId = getIntent().getLongExtra("teamId", 0);
        teamName = getIntent().getStringExtra("teamName");
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("PAYFIRST", false);
        prefsEditor.commit();
        pinyinUtils = PinyinUtils.getInstance();
        userInfo = AppContext.userInfo;
        // The token and device type are appended straight to the base URL strings as query text.
        payUrl = AppContext.personUrl + "tokenMobile=" + userInfo.getSid() + "&deviceType=android";
        // Type 1 opens the team price page for one team, so teamId and teamName are added; any
        // other type uses the plain team URL.
        if (type == 1) {
            teamUrl = AppContext.teamPriceUrl + "tokenMobile=" + userInfo.getSid() + "&deviceType=android&teamId=" + teamId + "&teamName=" + teamName;
        } else {
            teamUrl = AppContext.teamUrl + "tokenMobile=" + userInfo.getSid() + "&deviceType=android";
        }
        //注册接收支付结果广播
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter("payresult");
        // The receiver is not exported, so only broadcasts from inside this app reach it. It is
        // removed in onDestroy.
        ContextCompat.registerReceiver(this, payResultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Runs before initData, so it sets up only the view and does not depend on the intent extras
     * or URLs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setBackgroundResource(android.R.color.transparent);
        webView.getBackground().setAlpha(0);
        // Exposes this activity to page scripts as window.android. Each method marked for
        // JavaScript first checks isOwnSitePage.
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView instead of an external browser, so
                // back navigation stays in this screen.
                view.loadUrl(url);
                return true;
            }
        });
        titleBar.setTitleSize(20);
        titleBar.setLeftAndRigthSize(16);
        titleBar.findCachedView(R.id.groupCount).setVisibility(View.GONE);
        titleBar.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before going back, it checks the previous history entry: if its URL contains the
                // team URL, the right text is hidden, otherwise it is shown. With no history left,
                // the screen closes.
                if (webView.canGoBack()) {
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    WebHistoryItem item = null;
                    if (webBackForwardList != null && webBackForwardList.getSize() != 0) {
                        item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);//得到上一个页面
                    }

                    if (item != null && item.getUrl().contains(AppContext.teamUrl)) {//判断它的url,此处为要拦截的url
                        titleBar.rightText.setVisibility(View.GONE);
                    } else {
                        titleBar.rightText.setVisibility(View.VISIBLE);
                    }

                    webView.goBack();// 返回前一个页面

                } else {
                    finish();
                }
            }
        });

        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加团队

                Log.e("PayActivity", "onClick: 点击了右侧蚊子");
                loadTeamPage();
            }
        });

        titleBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PayActivity", "onClick: 点击了右侧图标");
                //添加团队
                Intent intentTeam = new Intent(activity, AddTeamActivity.class);
                intentTeam.putExtra("type", 2);
                startActivityForResult(intentTeam, 0);
            }
        });
    }

    /**
     * Builds {"user":[{"name","phone","firstChar"},...]} in list order, and an empty list gives
     * {"user":[]}. It returns null for a null list or on a JSONException.
     */
    public static String contactsToJson(ArrayList<UserInfo> contacts) {

        if (contacts == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();

            int len = contacts.size();
            for (int i = 0; i < len; i++) {
                UserInfo contact = contacts.get(i);
                String nickname = contact.getNickname();
                String phone = contact.getPhone();
                String firstChar = contact.getFirstChar();
                JSONObject personJson = new JSONObject();
                personJson.put("name", nickname);
                personJson.put("phone", phone);
                personJson.put("firstChar", firstChar);
                jsonArray.put(personJson);
            }

            jsonObject.put("user", jsonArray);
            String jsonString = jsonObject.toString();
            return jsonString;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户名下所有团队
     */
    public void loadTeams() {
        // Runs on the main thread through Retrofit callbacks. A null body, a transport failure or
        // succeed != 1 only shows a toast and leaves teams unchanged.
        ApprovalApi.getTeamList(new retrofit2.Callback<TeamsListData>() {
            @Override
            public void onResponse(retrofit2.Call<TeamsListData> call, retrofit2.Response<TeamsListData> response) {
                TeamsListData teamsListData = response.body();
                if (teamsListData == null) {
                    Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                CheckUserUtils.checkUser(teamsListData.succeed, activity);
                if (teamsListData.succeed == 1) {
                    teams = teamsListData.data.getTeam();
                    // The group-count view is shown only when at least one team came back. An
                    // empty result leaves it hidden, as set elsewhere.
                    if (teams.size() > 0) {
                        titleBar.findCachedView(R.id.groupCount).setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, teamsListData.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<TeamsListData> call, Throwable t) {
                Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * 处理支付结果*
     */
    public void handlePayResult(int resultCode) {

        if (resultCode == 0) {//成功
            ToastUtils.showSuccess("支付成功");
            webView.loadUrl("javascript:androidPayCallBack('1')");
            // After a success, it fetches the user again so that AppContext.userInfo reflects the
            // new paid state. Errors only show a toast and keep the old user object.
            ApprovalApi.getUserInfo(AppContext.userInfo.getSid(), new retrofit2.Callback<UserData>() {
                @Override
                public void onResponse(retrofit2.Call<UserData> call, retrofit2.Response<UserData> response) {
                    UserData userData = response.body();
                    if (userData == null) {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        return;
                    }
                    CheckUserUtils.checkUser(userData.succeed, activity);
                    if (userData.succeed == 1) {
                        AppContext.userInfo = userData.userInfo;
                    } else {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<UserData> call, Throwable t) {
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                }
            });

        }


        if (resultCode == 1) {//失败
            ToastUtils.showError("支付失败");
            webView.loadUrl("javascript:androidPayCallBack('0')");
        }

        if (resultCode == 2) {//取消
            ToastUtils.showError("取消支付");
            webView.loadUrl("javascript:androidPayCallBack('0')");
        }
    }

    /**
     * 当前页面是否属于本页加载的站点（支付页、团队页）
     */
    private boolean isOwnSitePage() {
        // The result depends on UriUtils.showsPageOf, which gets both of this screen's start URLs.
        // Each JavaScript entry point stops when this returns false.
        return UriUtils.showsPageOf(this, webView, payUrl, teamUrl);
    }

    /**
     * 提供给js调用的方法
     */
    @JavascriptInterface
    public void actionFromJs() {
        // JavaScript bridge calls arrive on a WebView background thread, so the contact read and
        // the loadUrl call are moved to the UI thread.
        if (!isOwnSitePage()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result means the contact query threw, and the page then gets no callback
                // at all.
                ArrayList<UserInfo> contacts = loadContacts();
                if (contacts == null) {
                    return;
                }
                // 作为转义后的JS字符串传递，避免联系人姓名中的引号破坏脚本
                String json = contactsToJson(contacts);
                // JSONObject.quote turns the JSON into a quoted JavaScript string literal, so the
                // page receives a string it must parse.
                webView.loadUrl("javascript:receiveContacts(" + JSONObject.quote(String.valueOf(json)) + ")");
            }
        });
    }

    /**
     * Written from the OkHttp callback threads of both payment paths, and it holds whichever
     * response body arrived last.
     */
    String lastResponse = "";

    /**
     * 提供给js调用的方法
     */
    @JavascriptInterface
    public void actionFromJsForPay(String data, String payMethod) {
        if (!isOwnSitePage()) {
            return;
        }

        Log.e("PayActivity", "data" + data);

        payType = "aliAppPay";
        if ("wx".equals(payMethod)) {
            payType = "wechatAppPay";
        }
        if ("wechatAppPay".equals(payType)) {
            OkHttpClient client = new OkHttpClient();
            FormBody requestBody = new FormBody.Builder()
                    .add("orderId", data)
                    .build();
            // The order id goes as form field orderId, with the session sid in the tokenMobile
            // header.
            Request request = new Request.Builder().url(AppContext.clientBaseUrl + "wx/app/pay/info")
                    .addHeader("tokenMobile", AppContext.userInfo.getSid())
                    .post(requestBody)
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    lastResponse = response.body().string();
                    Log.e("data", "data" + lastResponse);
                    // The callback reads the shared payType field again at the time the response
                    // arrives.
                    if ("wechatAppPay".equals(payType)) {
                        WXPayBean wxPayBean = new Gson().fromJson(lastResponse, WXPayBean.class);
                        Log.e("data", "data    " + wxPayBean.toString());
                        if (wxPayBean.getSucceed() == 1) {
                            Log.e("data", "data    " + wxPayBean.getSucceed());
                            // The app id and signature fields come from the server response, while
                            // partnerId and packageValue are fixed here. sendReq only hands the
                            // request to the WeChat app, and this method receives no result.
                            PayReq req = new PayReq();
                            req.appId = AppContext.wxAppId;
                            req.partnerId = "YOUR_WX_PARTNER_ID";
                            req.prepayId = wxPayBean.getData().getPrepayId();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = wxPayBean.getData().getNonceStr();
                            req.timeStamp = wxPayBean.getData().getTimeStamp();
                            req.sign = wxPayBean.getData().getPaySign();
                            wxApi.sendReq(req);
                        } else {
                            Log.e("data", "data    " + wxPayBean.getSucceed());
                            // A failed order lookup is posted to the Handler so the toast shows on
                            // the main thread.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }
                }
            });

        } else {
            requestAliPay(data);
        }
    }

    /**
     * 调用支付宝支付
     */
    private void requestAliPay(String data) {
        OkHttpClient client = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder()
                .add("orderId", data)
                .build();
        Request request = new Request.Builder().url(AppContext.clientBaseUrl + "ali/app/pay/info")
                .addHeader("tokenMobile", AppContext.userInfo.getSid())
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                lastResponse = response.body().string();
                Log.e("data", "data" + lastResponse);
                AliPayBean aliPayBean = new Gson().fromJson(lastResponse, AliPayBean.class);
                if (aliPayBean.getSucceed() == 1) {
                    // payV2 blocks until the user finishes in the Alipay UI, so it runs on its own
                    // thread. Its result map is handed back to the Handler as message 1.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> result = alipay.payV2(aliPayBean.getData(), true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        });


    }

    /**
     * Handles the in-app "payresult" broadcast. A missing resultCode extra defaults to 1, which is
     * treated as failure.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //收到支付结果广播
            int resultCode = intent.getIntExtra("resultCode", 1);
            handlePayResult(resultCode);
        }
    }

    /**
     * 提供给js调用的方法
     */
    @JavascriptInterface
    public void actionFromJsForTitle(String type, String title) {
        if (!isOwnSitePage()) {
            return;
        }

        Log.e("PayActivity", "run: " + type);
        Log.e("PayActivity", "run: " + title);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleType = type;
                Log.e("PayActivity", "run: type:" + type);
                Log.e("PayActivity", "run: title:" + title);
                titleBar.setTitleContent(title);
                titleBar.findCachedView(R.id.groupCount).setVisibility(View.GONE);
                if (type.equals("0")) {
                    // This exact title marks the team-selection page. It starts a team list load
                    // and hides the right text instead of showing "升级团队".
                    if (title.equals("选择升级的团队")) {
                        loadTeams();
                        Log.e("PayActivity", "onClick: 走这里了");
                        titleBar.rightText.setVisibility(View.GONE);
                        return;
                    }
                    titleBar.setRightText("升级团队");
                } else if (type.equals("1")) {
                    titleBar.setRightText("");
                } else {
                    return;
                }

            }
        });

    }

    /**
     * 提供给js调用，创建团队
     */
    @JavascriptInterface
    public void createTeam() {
        if (!isOwnSitePage()) {
            return;
        }
        Intent intentTeam = new Intent(activity, AddTeamActivity.class);
        intentTeam.putExtra("type", 2);
        startActivityForResult(intentTeam, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_CANCELED is 0, so a child that finishes without setting a result also
        // lands in case 0 and reloads the page. Other result codes are ignored.
        if (requestCode == 0) {//添加TEAM页
            switch (resultCode) {
                case 0://成功
                    //刷新WEBVIEW
                    Log.e("PayActivity", "onActivityResult: ");
                    webView.reload();
                    break;
                case 1://失败
                    Toast.makeText(activity, "创建团队失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Switches only between the two start pages. Ids not listed here do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.payDetail://付款详情
                loadPayUrl();
                break;
            case R.id.groupName://添加团队
                loadTeamPage();
                break;
        }
    }


    /**
     * Reuses and clears the contacts field on each call. Phone data rows are queried, so a contact
     * with two numbers gives two entries.
     */
    private ArrayList<UserInfo> loadContacts() {
        ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        try {
            contacts.clear();
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                //姓名
                String nickname = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                //号码
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                UserInfo user = new UserInfo(nickname, phone);
                // The index letter is the first character of the pinyin, uppercased. For example,
                // a name whose pinyin starts "zh" gets "Z", while a name starting with a digit
                // gets "#". An empty name makes substring throw, and the whole load then returns
                // null.
                String firstChar = pinyinUtils.getPinyin(nickname).substring(0, 1).toUpperCase();
                if (firstChar.matches("[A-Z]")) {
                    user.setFirstChar(firstChar.toUpperCase());//是字母开头
                } else {
                    user.setFirstChar("#");//不是字母开头
                }
                contacts.add(user);
            }
            // Any exception, including a null cursor, makes the method return null. The finally
            // block still closes the cursor.
            sortContacts(contacts);
            return contacts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 联系人排序
     */
    private void sortContacts(List<UserInfo> contacts) {
        try {
            Collections.sort(contacts, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo o1, UserInfo o2) {
                    if (o1 == null && o2 == null) return 0;
                    if (o1 == null) return -1;
                    if (o2 == null) return 1;
                    if (o1.getFirstChar().charAt(0) < o2.getFirstChar().charAt(0)) {
                        return -1;
                    } else if (o1.getFirstChar().charAt(0) == o2.getFirstChar().charAt(0)) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("PayActivity", "onCreate: ");
        setContentView(R.layout.pay_activity);
        ButterKnife.bind(this);
        initView();
        initData();
        // Types 1 and 2 open the team page with the right text hidden, and every other type,
        // including the default 0, opens the payment page.
        if (type == 1 || type == 2) {
            titleBar.rightText.setVisibility(View.INVISIBLE);
            loadTeamPage();
        } else {
            loadPayUrl();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData. Without it, the receiver would outlive the
        // activity.
        unregisterReceiver(payResultReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//设置回退
        // Back moves through WebView history first. When there is none, the activity finishes and
        // the event still goes to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
