/*
 * Hosts the order page and then the invoice page in a WebView. ButterKnife fills the three
 * annotated title views in onCreate before their text is set. initView configures the WebView, the
 * title bar and the listeners, and initData builds both URLs from AppContext base URLs and the
 * session sid. The ab_return button asks the page to run returnClick, and the page answers through
 * hanldJSReturnClick. The title bar's left button and the back key walk WebView history and close
 * the activity once no history remains.
 */
package com.nj.wellsign.ui.activity.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.view.TitleBar;

public class OrderManageActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Package-private so that OrderManageActivity_ViewBinding can assign them when
     * ButterKnife.bind runs.
     */
    @BindView(R.id.ab_title)
    TextView abTitle;
    @BindView(R.id.ab_right)
    TextView abRight;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private WebView webView;//要显示订单界面
    private TextView leftButton;
    private TextView rightButton;
    private UserInfo userInfo;

    private String orderUrl;
    private String invoiceUrl;

    public OrderManageActivity()
    {
        int serverType = AppContext.serverType;
    }

    private void initData()
    {
        userInfo = AppContext.userInfo;
        // The query is appended directly to the base URL, so the base must already end with its
        // own ? or & separator. Example: base + "tokenMobile=abc&deviceType=android".
        orderUrl = AppContext.orderManageUrl + "tokenMobile=" + userInfo.getSid() + "&deviceType=android";
        invoiceUrl = AppContext.invoiceManageUrl + "tokenMobile=" + userInfo.getSid() + "&deviceType=android";
    }

    private void initView()
    {
        webView = (WebView) this.findViewById(R.id.webView);
        // This is the same view as abRight. onCreate sets its text to "开发票", and then it is hidden
        // here.
        rightButton = (TextView) this.findViewById(R.id.ab_right);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
        leftButton = (TextView) this.findViewById(R.id.ab_return);
        leftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The page's answer comes back through hanldJSReturnClick, which closes the screen
                // on "1".
                webView.loadUrl("javascript:returnClick()");
                System.out.println("点击返回了");
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不要缓存
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        webSettings.setBlockNetworkLoads(false);//解决图片不显示
        webView.setBackgroundResource(android.R.color.transparent);
        webView.getBackground().setAlpha(0);

        //添加js交互接口类android
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        titleBar.setTitle("订单与发票");
        titleBar.setRightText("发票");
        titleBar.setTitleSize(20f);
        titleBar.setLeftAndRigthSize(16f);
        // Uses the same history rule as onKeyDown: go back in the WebView when possible, otherwise
        // finish.
        titleBar.setLeftViewClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (webView.canGoBack())
                {
                    webView.goBack();
                }
                else
                {
                    finish();
                }
            }
        });
        titleBar.setRightViewClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Replaces the current page with the invoice URL, which keeps the order page in
                // history, so back returns to it.
                webView.loadUrl(invoiceUrl);
            }
        });
    }

    /**
     * Activity.setTitle sets the activity's own title and does not touch abTitle.
     */
    @JavascriptInterface
    public void changeTitle(final String title)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setTitle(title);
            }
        });
    }

    /**
     * Only the exact string "1" closes the activity; any other value is only printed.
     */
    @JavascriptInterface
    public void hanldJSReturnClick(final String data)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                System.out.println("得到的数据：" + data);
                if (data.equals("1"))
                {
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ab_right:
                String phone = userInfo.getPhone();
                // The phone number is put inside a single-quoted JavaScript string literal that is
                // passed to actionFromJsForFind.
                webView.loadUrl("javascript:actionFromJsForFind('" + phone + "')");//调用js中的actionFromJsForFind()方法
                System.out.println("javascript:actionFromJsForFind('" + phone + "')");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        // Must precede the setText calls below, because abTitle and abRight stay null until
        // binding.
        ButterKnife.bind(this);
        abTitle.setText("订单管理");
        abRight.setText("开发票");
        initView();
        initData();
        webView.loadUrl(orderUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back with WebView history goes back and consumes the event; back without history closes
        // the activity, and other keys get their default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (webView.canGoBack())
            {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
