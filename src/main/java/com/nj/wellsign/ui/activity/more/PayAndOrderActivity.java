/*
 * Hosts a web payment page in a WebView and links it to native Alipay and WeChat payment. The page
 * calls the methods exposed to JavaScript as "android": actionFromJsForPay posts the order number
 * and channel to the payment endpoint. It then either sends a WeChat PayReq built from the JSON
 * reply, or, once a phone-state permission is granted, runs the Alipay PayTask on a worker thread
 * whose result returns through payHandler. Alipay results and the "payresult" broadcast both end
 * in handlePayResult, which shows a toast and calls the page's androidPayCallBack with '1', '0' or
 * '2'. The page also sets titleType through actionFromJsForTitle, and that value together with
 * paySuccess decides what both back controls do.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.base.BaseActivity;
import com.mylhyl.acp.AcpListener;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.features.consume.AlipayResult;
import com.nj.wellsign.features.consume.ConsumeModelsKt;
import com.nj.wellsign.young.wellsignsdk.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAndOrderActivity extends BaseActivity implements View.OnClickListener
{
	private TextView backButton;
	private TextView titleView;
	private TextView orderButton;
	private WebView webView;
	
	/**
	 * Endpoint that actionFromJsForPay posts to, chosen in initData: envCode 1 takes the first
	 * pair of addresses and any other value takes the second.
	 */
	private String paymentUrl = "";
	/**
	 * Registered in initData and unregistered in onDestroy, so those two calls must stay paired
	 * over the activity's lifetime.
	 */
	private PayResultReceiver resultReceiver;
	/**
	 * Created and registered in initData and used only to send the PayReq in the WeChat branch of
	 * onResponse.
	 */
	private IWXAPI wxApi;					//微信支付接口
	/**
	 * Written only by actionFromJsForTitle. "1" makes back close the activity, "3" makes back
	 * reload payPageUrl, and other values fall back to WebView history. It starts as "1", so back
	 * closes the page until the page reports another type.
	 */
	private String titleType = "1";			//标题类型
	/**
	 * Either "wechatAppPay" or "aliAppPay"; set before the request is sent and read again in
	 * onResponse to choose the payment branch.
	 */
	private String payChannel;
	/**
	 * Raw body of the payment response: parsed as JSON for WeChat, or passed unchanged to payV2
	 * for Alipay.
	 */
	private String orderInfo = "";
	private String payPageUrl;
	/**
	 * Set by handlePayResult. While true, back closes the activity instead of walking WebView
	 * history, except when titleType is "3", which reloads instead.
	 */
	private boolean paySuccess = false;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_and_order);
		// initData must run before the page load because it builds payPageUrl from the session id
		// in AppContext.userInfo.
		initData();
		initView();
		webView.loadUrl(payPageUrl);
	}
	
	private void initData()
	{
		if (AppContext.envCode == 1)
		{
			payPageUrl = "https://app.paydemo.example/webview/pay/index.html?sid=" + AppContext.userInfo.getSid() + "&devicetype=android";
			paymentUrl = "https://app.paydemo.example/api/index.php/api2_0/Order/payment";
		}
		else
		{
			payPageUrl = "https://app.paydemo.example/canicula/webview/pay/index.html?sid=" + AppContext.userInfo.getSid() + "&devicetype=android";
			paymentUrl = "https://dev.paydemo.example/api/index.php/Api2_0/Order/payment";
		}
		
		// Any broadcast with the "payresult" action reaches handlePayResult through
		// PayResultReceiver, on the UI thread.
		resultReceiver = new PayResultReceiver();
		IntentFilter filter = new IntentFilter("payresult");
		registerReceiver(resultReceiver, filter);
		
		wxApi = WXAPIFactory.createWXAPI(activity, null);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}
	
	private void initView()
	{
		backButton = (TextView)findViewById(R.id.toolbar_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		orderButton = (TextView)findViewById(R.id.tv_order);
		webView = (WebView)findViewById(R.id.webview_pay_and_order);
		
		backButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);					//支持js
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);	//不使用缓存
		webSettings.setBlockNetworkImage(false);				//显示网络图片
		webSettings.setBlockNetworkLoads(false);				//设置是否允许从网络加载
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);	//设置字体大小
		webSettings.setDomStorageEnabled(true);					//开启 DOM storage API 功能
		
		webView.setBackgroundResource(R.color.transparent);
		webView.getBackground().setAlpha(0);					//设置填充透明度 范围：0-255
		
		// Exposes this activity's @JavascriptInterface methods to the page; bridge calls arrive on
		// a WebView background thread, which is why most of them hop to the UI thread with
		// runOnUiThread.
		webView.addJavascriptInterface(this, "android");		//JS回调Android方法
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);	//使用当前webview处理跳转
				return true;		//true表示此事件在此处被处理
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			// Type "1" finishes at once and "3" reloads the pay page. Any other type steps back in
			// WebView history while no payment has succeeded and history exists, and finishes
			// otherwise. Example: titleType "2", paySuccess false, history present → goBack, and
			// the activity stays open.
			case R.id.toolbar_back:
				//1表示直接关闭页面
				//3表示重新加载支付页面
				if (!titleType.equals("1"))
				{
					if (titleType.equals("3"))
					{
						webView.loadUrl(payPageUrl);
						return;
					}
					else if (!paySuccess)
					{
						if (webView.canGoBack())
						{
							webView.goBack();
							return;
						}
					}
				}
				finish();
				break;
			case R.id.tv_order:
				intent = new Intent(activity, OrderActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(resultReceiver);
	}
	
	/**
	 *  监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//1表示直接关闭页面
		//3表示重新加载支付页面
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && titleType.equals("1"))
		{
			// Unlike the "3" branch, this does not return true, so the key still reaches
			// super.onKeyDown after finish.
			finish();
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && titleType.equals("3"))
		{
			// Consumes the key and reloads, matching the toolbar back button for type "3".
			webView.loadUrl(payPageUrl);
			return true;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && paySuccess)
		{
			finish();
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Reached with a type other than "1" or "3" and no success yet: history is walked back
			// first, and only an empty history closes the page.
			if (webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 接收支付结果的广播 */
	class PayResultReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing "resultCode" extra defaults to 1, which handlePayResult treats as failure.
			int number = intent.getIntExtra("resultCode", 1);
			handlePayResult(number);
		}
	}
	
	/**
	 * Maps a code to a toast, a page callback and the paySuccess flag: 0 → '1' and true, 1 → '0'
	 * and false, 2 → '2' and false. Any other code does nothing and leaves paySuccess unchanged.
	 * It touches the WebView, so it needs the UI thread; both callers here (the receiver and
	 * payHandler) run there.
	 */
	public void handlePayResult(int number)
	{
		if (number == 0)
		{
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			webView.loadUrl("javascript:androidPayCallBack('1')");		//调用H5
			paySuccess = true;
		}
		
		if (number == 1)
		{
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			webView.loadUrl("javascript:androidPayCallBack('0')");		//调用H5
			paySuccess = false;
		}
		
		if (number == 2)
		{
			Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
			webView.loadUrl("javascript:androidPayCallBack('2')");		//调用H5
			paySuccess = false;
		}
	}
	
	/** JS调用关闭页面 */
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
	
	/** JS调用跳转到订单页面 */
	@JavascriptInterface
	public void actionFromJsForOrder()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(activity, OrderActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/** 支付宝支付 */
	private void payWithAlipay()
	{
		Runnable payRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				PayTask alipay = new PayTask(activity);	//构造PayTask 对象
				// payV2 blocks until the Alipay flow ends, which is why this runs on a new thread;
				// the result map goes to payHandler with what = 1.
				Map<String, String> resultMap = alipay.payV2(orderInfo, true);		//调用支付接口，获取支付结果
				Message msg = new Message();
				msg.what = 1;
				msg.obj = resultMap;
				payHandler.sendMessage(msg);
			}
		};
		new Thread(payRunnable).start();	//在子线程中调用
	}
	
	/** 传递订单编号进行支付 */
	@JavascriptInterface
	public void actionFromJsForPay(String order_number, String payType)
	{
		// Any payType other than "wx", including null, selects Alipay.
		this.payChannel = "wx".equals(payType) ? "wechatAppPay" : "aliAppPay";
		// The call is enqueued, so this bridge method returns at once and payment continues in the
		// OkHttp callbacks.
		OkHttpClient client = new OkHttpClient();
		FormBody formBody = new FormBody.Builder()
			.add("order_number", order_number)
			.add("channel", this.payChannel)
			.build();
		Request request = new Request.Builder()
			.url(paymentUrl)
			.post(formBody)
			.build();
		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				// A network failure only shows a toast; the page gets no androidPayCallBack for
				// it.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// The body is read whatever the HTTP status is, and stored for either branch.
				orderInfo = response.body().string();
				if ("wechatAppPay".equals(payChannel))
				{
					try
					{
						// Each PayReq field comes from the matching lowercase JSON key ("package"
						// fills packageValue). optString gives an empty string for a missing key,
						// so only unparsable text reaches the catch.
						JSONObject jsonObject = new JSONObject(orderInfo);
						PayReq request = new PayReq();
						request.appId = jsonObject.optString("appid");
						request.partnerId = jsonObject.optString("partnerid");
						request.prepayId = jsonObject.optString("prepayid");
						request.packageValue = jsonObject.optString("package");
						request.nonceStr = jsonObject.optString("noncestr");
						request.timeStamp = jsonObject.optString("timestamp");
						request.sign = jsonObject.optString("sign");
						wxApi.sendReq(request);
					}
					catch (JSONException e)
					{
						showToast("数据解析失败");
						paySuccess = false;
						e.printStackTrace();
					}
				}
				else
				{
					// Alipay starts only after the phone-state permission is granted. A denial
					// shows a toast and keeps paySuccess false without calling back into the page.
					requestReadPhoneState(new AcpListener()
					{
						@Override
						public void onGranted()
						{
							payWithAlipay();
						}
						
						@Override
						public void onDenied(List<String> deniedPermissions)
						{
							Toast.makeText(activity, "权限拒绝，取消支付", Toast.LENGTH_SHORT).show();
							paySuccess = false;
						}
					});
				}
			}
		});
	}
	
	/** 支付宝支付回调 */
	private Handler payHandler = new Handler()
	{
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg)
		{
			// what = 1 is the only message, sent by payWithAlipay. The SDK map becomes an
			// AlipayResult, and its status is mapped to the 0/2/1 codes that handlePayResult
			// understands.
			switch (msg.what)
			{
				case 1:
					AlipayResult payResult = ConsumeModelsKt.mapToAlipayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000"))
					{
						handlePayResult(0);
					}
					else if (TextUtils.equals(resultStatus, "6001"))
					{
						// 6001代表取消支付
						handlePayResult(2);
					}
					else
					{
						// 其他值判断为支付失败
						handlePayResult(1);
					}
					break;
			}
		}
	};
	
	/** 更改页面的标题内容 */
	@JavascriptInterface
	public void actionFromJsForTitle(final String type, final String title)
	{
		// Stores the type, sets the title, then adjusts the order button: "1" shows it, "2" and
		// "3" hide it, and any other value, including empty or null, returns early and leaves the
		// button as it was.
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				System.out.println("调用设置title的方法了，type为：" + type);
				// Stored before the visibility checks, so even an unrecognised type changes how
				// back behaves.
				titleType = type;
				titleView.setText(title);
				if (!TextUtils.isEmpty(type) && type.equals("1"))
				{
					orderButton.setVisibility(View.VISIBLE);
				}
				else if (TextUtils.isEmpty(type) || !type.equals("2"))
				{
					if (TextUtils.isEmpty(type) || !type.equals("3")) return;
					orderButton.setVisibility(View.GONE);
				}
				else
				{
					orderButton.setVisibility(View.GONE);
				}
			}
		});
	}
}
