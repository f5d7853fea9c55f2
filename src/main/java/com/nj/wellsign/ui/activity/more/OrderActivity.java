/*
 * Shows the order and invoice web page in a WebView and keeps the native buttons in step with the
 * page through the state field. The page can call this activity through the JavaScript object
 * "android", and each callback posts its view changes to the UI thread. In the other direction,
 * the native buttons and the back key drive the page by calling orderChoose with '1' to '4'.
 * onCreate calls initView, then initData, then loads the page, since loading needs both the
 * WebView and the URL.
 */
package com.nj.wellsign.ui.activity.more;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;

/**
 * 订单管理
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener
{
    private TextView backButton;//返回按钮
    private TextView returnButton;//返回按钮
    private TextView invoiceButton;//发票按钮
    private TextView titleText;//标题
    private WebView webView;//要显示订单界面
    private String pageUrl;//要显示的链接
    /**
     * Read by onClick and onKeyDown, and written by them and by the JavaScript callbacks.
     */
    private int state = 1;// 1正常 2 订单管理 3发票开发

    private void initData()
    {
        // serverType 1 selects the first host and any other value selects the second. The query is
        // then appended, for example sid "abc" gives "...index.html?sid=abc&devicetype=android".
        pageUrl = (AppContext.serverType == 1 ? "https://app.vendor.example/webview/order/index.html?" : "https://app.vendor.example/canicula/webview/order/index.html?") + "sid=" + AppContext.userInfo.getSid() + "&" + "devicetype=android";
    }

    private void initView()
    {
        backButton = (TextView) this.findViewById(R.id.backButton);
        titleText = (TextView) this.findViewById(R.id.tv_title);
        invoiceButton = (TextView) this.findViewById(R.id.invoiceButton);
        returnButton = (TextView) this.findViewById(R.id.returnButton);
        returnButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        invoiceButton.setOnClickListener(this);
        webView = (WebView) this.findViewById(R.id.webViewOrder);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        // With LOAD_NO_CACHE the order page is fetched fresh on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不要缓存
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        webSettings.setBlockNetworkLoads(false);//解决图片不显示
        // DOM storage is turned on so the page can use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webView.setBackgroundResource(android.R.color.transparent);
        // The transparent resource plus alpha 0 let the activity background show through the page.
        webView.getBackground().setAlpha(0);
        //添加js交互接口类android
        webView.addJavascriptInterface(this, "android");
        // Every navigation is loaded inside this same WebView, and returning true stops the system
        // from handing the URL to another app.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * The page reports whether invoicing is possible. true enables the button with colour W_F, and
     * false disables it and dims it to W_F50. The label is reset either way.
     */
    @JavascriptInterface
    public void actionFromJSForClick(final boolean right)
    {
        // JavascriptInterface methods are called on a WebView background thread, so every view
        // change is posted with runOnUiThread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                System.out.println("得到的数据：" + right);
                if (right)
                {
                    invoiceButton.setText("开发票");
                    invoiceButton.setTextColor(getResources().getColor(R.color.W_F));
                    invoiceButton.setEnabled(true);
                }
                else
                {
                    invoiceButton.setText("开发票");
                    invoiceButton.setTextColor(getResources().getColor(R.color.W_F50));
                    invoiceButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * A null or empty second argument enters state 3, shows only the back button and hides the
     * invoice button. Otherwise the invoice button shows that text and state is left unchanged.
     */
    @JavascriptInterface
    public void actionFromJSForTitle(final String title, final String Inviioce)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                titleText.setText(title);
                if (TextUtils.isEmpty(Inviioce))
                {
                    state = 3;
                    returnButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    invoiceButton.setVisibility(View.GONE);
                }
                else
                {
                    invoiceButton.setVisibility(View.VISIBLE);
                    invoiceButton.setText(Inviioce);
                }
            }
        });
    }

    @JavascriptInterface
    public void actionFromJsForClose()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        });
    }

    /**
     * Sets the same buttons as the returnButton case but does not call orderChoose, because the
     * page itself started the return.
     */
    @JavascriptInterface
    public void actionFromReturnClick()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                state = 1;
                backButton.setVisibility(View.VISIBLE);
                returnButton.setVisibility(View.GONE);
                invoiceButton.setVisibility(View.VISIBLE);
                invoiceButton.setText("开发票");
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // In state 1 this closes the activity, and in state 3 it moves to state 2 with page
            // view '4'. In state 2 nothing happens, and the code that enters state 2 hides this
            // button anyway.
            case R.id.backButton:
                if (state == 1)
                {
                    finish();
                    return;
                }
                else if (state == 3)
                {
                    state = 2;
                    backButton.setVisibility(View.GONE);
                    returnButton.setVisibility(View.VISIBLE);
                    webView.loadUrl("javascript:orderChoose('4')");
                    return;
                }
                break;
            // Goes back to state 1 and tells the page to show view '3', matching what the back key
            // does in state 2.
            case R.id.returnButton:
                state = 1;
                backButton.setVisibility(View.VISIBLE);
                returnButton.setVisibility(View.GONE);
                invoiceButton.setText("开发票");
                webView.loadUrl("javascript:orderChoose('3')");
                break;
            // From state 1 this asks for view '1', and from any other state view '2'. Both paths
            // end in state 2 with the return button shown. Example: in state 2, a tap sends '2'
            // and stays in state 2.
            case R.id.invoiceButton:
                if (state == 1)
                {
                    //到开发票
                    webView.loadUrl("javascript:orderChoose('1')");
                }
                else
                {
                    //到订单管理
                    webView.loadUrl("javascript:orderChoose('2')");
                }
                state = 2;
                backButton.setVisibility(View.GONE);
                returnButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        initData();
        webView.loadUrl(pageUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Handles the back key: state 1 closes, 2 returns to 1 with page view '3', and 3 steps
        // back to 2 with view '4'. The key is consumed, so no default back handling follows.
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode, event);
        }
        if (state == 1)
        {
            finish();
        }
        else if (state == 2)
        {
            state = 1;
            invoiceButton.setText("开发票");
            webView.loadUrl("javascript:orderChoose('3')");
            backButton.setVisibility(View.VISIBLE);
            returnButton.setVisibility(View.GONE);
        }
        else if (state == 3)
        {
            state = 2;
            returnButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            webView.loadUrl("javascript:orderChoose('4')");
        }
        return true;
    }
}
