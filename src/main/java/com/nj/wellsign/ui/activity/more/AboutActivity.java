/*
 * Shows the about page in a WebView, loading AppContext.aboutUrl with the app version appended,
 * and exposes this activity to page JavaScript as "android". Through that bridge the page reports
 * leaving its home view, shows or hides the title bar, and asks to open a WeChat mini program;
 * each request is acted on only while the WebView shows a page of the about site. While atHomePage
 * is false, the back button and back key call the page's changePage('1') instead of closing the
 * activity.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.utils.UriUtils;
import com.nj.wellsign.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AboutActivity extends BaseActivity{
	private TextView titleText;
	private TextView backButton;
	private WebView webView;
	
	private RelativeLayout titleLayout;

	private String url;
	
	// 标识是否处于首页
	private boolean atHomePage = true;
	
	/**
	 * 初始化数据
	 * */
	private void initData(){
		// The version text is appended directly, so aboutUrl is expected to end where a query
		// parameter can start, such as after "?" or "&".
		url = AppContext.aboutUrl+ "version=" + AppContext.versionName;
	}
	
	/**
	 * 初始化控件
	 * */
	private void initView(){
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 判断是否在首页
				if(!atHomePage){
					// 让页面回到首页
					webView.loadUrl("javascript:changePage('1')");
					// The flag is reset at once, without waiting for the page to confirm it
					// switched.
					atHomePage = true;
					return;
				}
				finish();
			}
		});
		
		
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("关于我们");
		
		
		webView = (WebView) findViewById(R.id.im_web);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webSettings.setBlockNetworkImage(false);
		webSettings.setBlockNetworkLoads(false);

		webView.setBackgroundResource(android.R.color.transparent);
		webView.getBackground().setAlpha(0);
		// 供页面中的Js调用
		webView.addJavascriptInterface(this, "android");

		webView.setWebViewClient(new AboutWebViewClient());
	}
	
	/**
	 * 当前页面是否属于关于页所在的站点
	 * */
	private boolean isAboutSitePage(){
		// Delegates to UriUtils.showsPageOf with the about base URL; the three bridge methods
		// below use it to ignore calls from pages of other sites.
		return UriUtils.showsPageOf(this, webView, AppContext.aboutUrl);
	}
	
	@JavascriptInterface
	public void actionFromJsForBack(){
		// JavascriptInterface methods are invoked on a WebView background thread, so the state
		// change and view work are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!isAboutSitePage()){
					return;
				}
				// 标识已离开首页
				atHomePage = false;
			}
		});
	}
	
	@JavascriptInterface
	public void actionFromJsForSmallProgram(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!isAboutSitePage()){
					return;
				}
				// Creates the WeChat API with the app id from AppContext and sends a launch
				// request for the release build of the mini program.
				IWXAPI api = WXAPIFactory.createWXAPI(activity, AppContext.wxAppId);

				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
				req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
				api.sendReq(req);
			}
		});
	}
	
	
	@JavascriptInterface
	public void actionFromJsForTitle(final boolean isEnable){
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!isAboutSitePage()){
					return;
				}
				if(isEnable){
					titleLayout.setVisibility(View.VISIBLE);
				}else{
					titleLayout.setVisibility(View.GONE);
				}
				
			}
		});
		
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_layout);

		initView();
		initData();
		webView.loadUrl(url);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the page is off its home view returns the page to its home instead of
		// leaving; returning true consumes the key.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && !atHomePage){

			webView.loadUrl("javascript:changePage('1')");
			atHomePage = true;

			return true;
		}
		// Otherwise back closes the activity, and the key still goes on to the base handler.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}





	// 非http链接交给系统处理
	class AboutWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Web links stay in the WebView (false lets it load them); other schemes are handed to
			// the system as ACTION_VIEW.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				return false;
			}
			// Otherwise allow the OS to handle things like tel, mailto, etc.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// With no app for the scheme, the error is only printed and the URL is still
				// consumed, so the WebView never tries to load it.
				e.printStackTrace();
			}
			return true;
		}
	}
}
