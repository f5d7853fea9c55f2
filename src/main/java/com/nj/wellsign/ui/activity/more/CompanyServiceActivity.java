/*
 * Shows the enterprise services page from AppContext.productUrl in a WebView with JavaScript and
 * DOM storage on and caching off. The back button and back key first step back through the
 * WebView's history and close the activity only when none is left. CompanyWebViewClient keeps http
 * and https links in the WebView and hands every other scheme to the system.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;

public class CompanyServiceActivity extends BaseActivity{
	private TextView titleText;
	private TextView backButton;
	private WebView webView;
	
	private String url;
	
	/**
	 * 初始化数据
	 * */
	private void initData(){
		// The URL is set here, but onCreate runs initView first, so loadUrl is called only after
		// both have run.
		url = AppContext.productUrl;
	}
	
	/**
	 * 初始化控件
	 * */
	private void initView(){
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same rule as onKeyDown: step back through page history first, close only when
				// none is left.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
			}
		});
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("企业服务");
		
		webView = (WebView) findViewById(R.id.im_web);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webSettings.setBlockNetworkImage(false);
		webSettings.setBlockNetworkLoads(false);
		webSettings.setDomStorageEnabled(true);

		webView.setBackgroundResource(android.R.color.transparent);
		webView.getBackground().setAlpha(0);
		webView.setWebViewClient(new CompanyWebViewClient());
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
		// Consumes the key after stepping back; with no history, back finishes the activity and
		// the key still goes on to the base handler.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			webView.goBack();
			return true;
		}
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	class CompanyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// http and https load inside the WebView; other schemes go to the system as
			// ACTION_VIEW, and an ActivityNotFoundException is only printed while the URL stays
			// consumed.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				return false;
			}
			// Otherwise allow the OS to handle things like tel, mailto, etc.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
}
