/*
 * Shows a dialog-like screen telling the user the account has been signed in on another device.
 * Back presses and touches outside cannot close it. The OK button opens LoginTypeActivity and
 * finishes this screen.
 */
package com.nj.wellsign.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nj.wellsign.R;

public class LogoutActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The empty override makes the back key do nothing here.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.poplar_agency_news_activity_logout);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("您已在其他设备登录此账号，确定重新登录?");
		findViewById(R.id.okBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Opens the login option screen before finishing, so that screen is where the user logs in
		// again.
		Intent intent = new Intent(this, LoginTypeActivity.class);
        startActivity(intent);
		finish();
	}
}
