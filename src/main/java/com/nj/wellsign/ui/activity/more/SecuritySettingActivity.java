/*
 * Shows one user's lock settings and keeps each checkbox matched to a boolean preference whose key
 * is the current uid plus a suffix. onResume reloads every box from those preferences. The
 * digit-password box never writes its own preference here: it opens SettingNumberActivity or
 * ClearLockActivity, and the box is reset from the preference on the next resume. The fingerprint
 * box, the four unlock boxes and the modify-password row all require the digit-password box to be
 * checked. Otherwise a tip banner slides down, a worker thread waits 1.5 seconds and posts message
 * 1002, and handler slides the banner back up.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.young.wellsignsdk.R;

public class SecuritySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
	private TextView backButton;						//返回按钮
	private TextView statusText;						//随数字密码开关变色的文字
	private CheckBox numberCheckBox;					//开启数字密码
	private CheckBox fingerprintCheckBox;				//开启指纹识别
	private CheckBox unlockWellsignCheckBox;			//解锁应用
	private CheckBox unlockFileCheckBox;				//解锁文档
	private CheckBox unlockSignCheckBox;				//解锁签名
	private CheckBox unlockSealCheckBox;				//解锁印章
	private RelativeLayout numberRow;					//修改数字密码
	
	/**
	 * Banner shown by every failed check, with tipText holding that check's message.
	 */
	private LinearLayout tipLayout;
	private TextView tipText;
	
	/**
	 * Taken from AppContext.userInfo in initData; its uid prefixes every preference key read or
	 * written here, so each user keeps separate settings.
	 */
	private UserInfo userInfo;
	/**
	 * Obtained in onCreate and used only by checkFingerprintAvailable.
	 */
	private FingerprintManagerCompat fingerprintManager;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Both layouts must contain every view id that initView looks up, since the casts and
		// listener setup assume each lookup finds its view.
		setContentView(AppContext.isLowEndDevice ? R.layout.activity_security_setting_low_end : R.layout.activity_security_setting);
		initView();
		fingerprintManager = FingerprintManagerCompat.from(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Without a logged-in user there is no uid to build the preference keys from, so the
		// screen closes instead of loading.
		if (AppContext.userInfo == null)
		{
			finish();
		}
		else
		{
			initData();
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		userInfo = AppContext.userInfo;
		boolean openNumberStatus = PreferencesUtil.getBoolean(userInfo.getUid() + "open_number", false);
		boolean openFingerprintStatus = PreferencesUtil.getBoolean(userInfo.getUid() + "open_fingerprint", false);
		boolean unlockWellsignStatus = PreferencesUtil.getBoolean(userInfo.getUid() + "unlock_wellsign", false);
		boolean unlockFileStatus = PreferencesUtil.getBoolean(userInfo.getUid() + "unlock_file", false);
		boolean unlockSignStatus = PreferencesUtil.getBoolean(userInfo.getUid() + "unlock_sign", false);
		boolean unlockSealStatus = PreferencesUtil.getBoolean(userInfo.getUid() + "unlock_seal", false);
		// Each setChecked that changes a box fires onCheckedChanged. The digit-password guard
		// returns because the state now matches the preference, and the other boxes re-run their
		// checks against numberCheckBox. That is why numberCheckBox is set first: a stored unlock
		// flag with the password off is unchecked and stored as false.
		numberCheckBox.setChecked(openNumberStatus);
		fingerprintCheckBox.setChecked(openFingerprintStatus);
		unlockWellsignCheckBox.setChecked(unlockWellsignStatus);
		unlockFileCheckBox.setChecked(unlockFileStatus);
		unlockSignCheckBox.setChecked(unlockSignStatus);
		unlockSealCheckBox.setChecked(unlockSealStatus);
		// Dark text while the digit password is on, grey while it is off.
		statusText.setTextColor(openNumberStatus ? getResources().getColor(R.color.color_dark) : getResources().getColor(R.color.text_gray));
	}
	
	/**
	 * 初始化视图
	 */
	private void initView()
	{
		backButton = (TextView) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(this);
		
		numberRow = (RelativeLayout) findViewById(R.id.rl_row_number);
		numberRow.setOnClickListener(this);
		statusText = (TextView)findViewById(R.id.tv_status_text);
		numberCheckBox = (CheckBox) findViewById(R.id.cb_number);
		fingerprintCheckBox = (CheckBox) findViewById(R.id.cb_fingerprint);
		unlockWellsignCheckBox = (CheckBox) findViewById(R.id.cb_unlock_wellsign);
		unlockFileCheckBox = (CheckBox) findViewById(R.id.cb_unlock_file);
		unlockSignCheckBox = (CheckBox) findViewById(R.id.cb_unlock_sign);
		unlockSealCheckBox = (CheckBox) findViewById(R.id.cb_unlock_seal);
		
		tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
		tipText = (TextView) findViewById(R.id.tv_tip_text);
		
		// Listeners are attached before initData first runs in onResume, so even the first load's
		// setChecked calls pass through onCheckedChanged.
		numberCheckBox.setOnCheckedChangeListener(this);
		fingerprintCheckBox.setOnCheckedChangeListener(this);
		unlockWellsignCheckBox.setOnCheckedChangeListener(this);
		unlockFileCheckBox.setOnCheckedChangeListener(this);
		unlockSignCheckBox.setOnCheckedChangeListener(this);
		unlockSealCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
	{
		switch (buttonView.getId())
		{
			// Comparing with the stored state filters out calls from initData. Only a user toggle
			// that disagrees with the preference opens SettingNumberActivity (turning on) or
			// ClearLockActivity (turning off). The box stays in its toggled state until onResume
			// restores it from the preference.
			case R.id.cb_number:
				if (isChecked)
				{
					boolean openNumberStatus = PreferencesUtil.getBoolean(userInfo.getUid() + "open_number", false);
					if (openNumberStatus)
					{
						return;
					}
					startActivity(new Intent(activity, SettingNumberActivity.class));
				}
				else
				{
					boolean openNumberStatus = PreferencesUtil.getBoolean(userInfo.getUid() + "open_number", false);
					if (!openNumberStatus)
					{
						return;
					}
					startActivity(new Intent(activity, ClearLockActivity.class));
				}
				break;
			// Turning fingerprint on needs the digit-password box checked and
			// checkFingerprintAvailable to pass, and either failure unchecks the box again.
			// Turning it off always stores false.
			case R.id.cb_fingerprint:
				if (isChecked)
				{
					if (!numberCheckBox.isChecked())
					{
						// Slides the tip from one banner-height above its place (a Y delta of -1
						// relative to itself) down to 0 over 500 ms; message 1002 reverses this.
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
								TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, 
								TranslateAnimation.RELATIVE_TO_SELF, 0);
						animation.setDuration(500);
						tipText.setText("请先开启数字密码");
						tipLayout.setVisibility(View.VISIBLE);
						tipLayout.setAnimation(animation);
						// The thread only waits; the hide is posted to handler so the view is
						// touched on the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run()
							{
								try
								{
									Thread.sleep(1500);
									Message msg = new Message();
									msg.what = 1002;
									handler.sendMessage(msg);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
						
						// This setChecked(false) re-enters onCheckedChanged with isChecked false,
						// which stores false for "open_fingerprint", so the preference ends up off
						// too.
						fingerprintCheckBox.setChecked(false);
						return;
					}
					boolean checkResult = checkFingerprintAvailable();
					if (!checkResult)
					{
						fingerprintCheckBox.setChecked(false);
						return;
					}
					PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", true);
				}
				else
				{
					PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", false);
				}
				break;
			// Same rule as fingerprint but without the device check: turning on requires the
			// digit-password box, and turning off always stores false under "unlock_wellsign".
			case R.id.cb_unlock_wellsign:
				if (isChecked)
				{
					if (!numberCheckBox.isChecked())
					{
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
								TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, 
								TranslateAnimation.RELATIVE_TO_SELF, 0);
						animation.setDuration(500);
						tipText.setText("请先开启数字密码");
						tipLayout.setVisibility(View.VISIBLE);
						tipLayout.setAnimation(animation);
						new Thread(new Runnable() {
							@Override
							public void run()
							{
								try
								{
									Thread.sleep(1500);
									Message msg = new Message();
									msg.what = 1002;
									handler.sendMessage(msg);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
						
						// Re-enters the listener with false, which stores false for
						// "unlock_wellsign".
						unlockWellsignCheckBox.setChecked(false);
						return;
					}
					PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", true);
				}
				else
				{
					PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", false);
				}
				break;
			// Same rule as the app-unlock box, stored under "unlock_file".
			case R.id.cb_unlock_file:
				if (isChecked)
				{
					if (!numberCheckBox.isChecked())
					{
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
								TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, 
								TranslateAnimation.RELATIVE_TO_SELF, 0);
						animation.setDuration(500);
						tipText.setText("请先开启数字密码");
						tipLayout.setVisibility(View.VISIBLE);
						tipLayout.setAnimation(animation);
						new Thread(new Runnable() {
							@Override
							public void run()
							{
								try
								{
									Thread.sleep(1500);
									Message msg = new Message();
									msg.what = 1002;
									handler.sendMessage(msg);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
						
						unlockFileCheckBox.setChecked(false);
						return;
					}
					PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", true);
				}
				else
				{
					PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", false);
				}
				break;
			// Same rule as the app-unlock box, stored under "unlock_sign".
			case R.id.cb_unlock_sign:
				if (isChecked)
				{
					if (!numberCheckBox.isChecked())
					{
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
								TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, 
								TranslateAnimation.RELATIVE_TO_SELF, 0);
						animation.setDuration(500);
						tipText.setText("请先开启数字密码");
						tipLayout.setVisibility(View.VISIBLE);
						tipLayout.setAnimation(animation);
						new Thread(new Runnable() {
							@Override
							public void run()
							{
								try
								{
									Thread.sleep(1500);
									Message msg = new Message();
									msg.what = 1002;
									handler.sendMessage(msg);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
						unlockSignCheckBox.setChecked(false);
						return;
					}
					PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", true);
				}
				else
				{
					PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", false);
				}
				break;
			// Same rule as the app-unlock box, stored under "unlock_seal".
			case R.id.cb_unlock_seal:
				if (isChecked)
				{
					if (!numberCheckBox.isChecked())
					{
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
								TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, 
								TranslateAnimation.RELATIVE_TO_SELF, 0);
						animation.setDuration(500);
						tipText.setText("请先开启数字密码");
						tipLayout.setVisibility(View.VISIBLE);
						tipLayout.setAnimation(animation);
						new Thread(new Runnable() {
							@Override
							public void run()
							{
								try
								{
									Thread.sleep(1500);
									Message msg = new Message();
									msg.what = 1002;
									handler.sendMessage(msg);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
						unlockSealCheckBox.setChecked(false);
						return;
					}
					PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", true);
				}
				else
				{
					PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", false);
				}
				break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.toolbar_back:
				finish();
				break;
			// Changing the digit password is offered only while the checkbox, not the stored
			// preference, is checked; otherwise the tip says the password is not on and nothing
			// opens.
			case R.id.rl_row_number:
				if (!numberCheckBox.isChecked())
				{
					TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
							TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, 
							TranslateAnimation.RELATIVE_TO_SELF, 0);
					animation.setDuration(500);
					tipText.setText("您尚未开启数字密码");
					tipLayout.setVisibility(View.VISIBLE);
					tipLayout.setAnimation(animation);
					new Thread(new Runnable() {
						@Override
						public void run()
						{
							try
							{
								Thread.sleep(1500);
								Message msg = new Message();
								msg.what = 1002;
								handler.sendMessage(msg);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}).start();
					return;
				}
				startActivity(new Intent(activity, ModifyNumberCodeActivity.class));
				break;
			default:
				break;
		}
	}
	
	/**
	 * 判断设备是否支持Android指纹功能
	 */
	private boolean checkFingerprintAvailable()
	{
		//判断硬件支持
        if (!fingerprintManager.isHardwareDetected())
        {
            //设备不支持指纹
    		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
    				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, 
    				TranslateAnimation.RELATIVE_TO_SELF, 0);
    		animation.setDuration(500);
			// Same slide-in tip and 1.5-second timed hide as the other failed checks, with a
			// hardware message.
			tipText.setText("您的设备目前不支持指纹识别");
			tipLayout.setVisibility(View.VISIBLE);
			tipLayout.setAnimation(animation);
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(1500);
						Message msg = new Message();
						msg.what = 1002;
						handler.sendMessage(msg);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}).start();
            // The caller unchecks the fingerprint box on this false.
            return false;
        }
		
		//判断有录入指纹
        if (!fingerprintManager.hasEnrolledFingerprints())
        {
			//设备尚未录入指纹，提示打开系统设置去录入
        	ConfirmDialog dialog = new ConfirmDialog(activity);
        	// The confirm button opens the general system settings screen, and the cancel listener
        	// does nothing here.
        	dialog.showConfirm("该设备尚未录入指纹", getResources().getColor(R.color.color_dark),
        			"点击“去录入”前去设备局录入指纹，点击“取消”关闭当前操作", getResources().getColor(R.color.color_dark), "取消", getResources().getColor(R.color.color_dark),
        			"去录入", getResources().getColor(R.color.color_primary), 
        			new View.OnClickListener() 
	        		{
						@Override
						public void onClick(View v)
						{
	        				Intent intent = new Intent(Settings.ACTION_SETTINGS);
	        				startActivity(intent);
						}
					}, 
	        		new View.OnClickListener() 
	        		{
						@Override
						public void onClick(View v) { }
					}, false);
            // Returns false as soon as the dialog is shown, without waiting for a choice, so the
            // box is unchecked whichever button is pressed.
            return false;
        }
		// True only when fingerprint hardware is present and at least one fingerprint is enrolled.
		return true;
	}
	
	/**
	 * Created during construction on the UI thread, so handleMessage runs there and may change
	 * tipLayout.
	 */
	private Handler handler = new Handler() 
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// Each failed check posts its own 1002 after 1.5 s, so if tips overlap, the
				// earliest pending message hides the banner early.
				case 1002:
					// Reverse of the show animation: Y moves from 0 to -1 banner-heights over 500
					// ms while the banner is set GONE.
					TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
							TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, 
							TranslateAnimation.RELATIVE_TO_SELF, -1);
					animation.setDuration(500);
					tipLayout.setVisibility(View.GONE);
					tipLayout.setAnimation(animation);
					break;
			}
		}
	};
}
