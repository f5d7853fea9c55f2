/*
 * Asks for the user's four-digit lock code on a custom keypad; when it matches the code stored
 * under the user's uid, the code lock, fingerprint and every unlock_ flag for that user are turned
 * off and the screen closes. Key taps fill digitViews left to right through digitIndex, and a
 * watcher on the fourth view runs the check. Each wrong code advances attemptStage, ending in a
 * logout at the fifth. Worker threads sleep, then post messages 1001 and 1002 so the handler
 * clears the digits and hides the error banner on the UI thread.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.MessageDialog2;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.utils.DataCleaner;
import com.nj.wellsign.utils.FingerprintHelper;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;

public class ClearLockActivity extends BaseActivity implements View.OnClickListener {
	private TextView backButton;
	private TextView titleText;

	private TextView deleteButton;

	/**
	 * Holds digitView1 to digitView4 in order; digitIndex is the position of the last filled view,
	 * -1 when empty and 3 when all four are filled.
	 */
	private TextView[] digitViews;
	// 当前的输入的位数
	private int digitIndex = -1;
	private TextView digitView1;
	private TextView digitView2;
	private TextView digitView3;
	private TextView digitView4;

	private ImageView indicator1;
	private ImageView indicator2;
	private ImageView indicator3;
	private ImageView indicator4;
	private ImageView keyButton0;
	private ImageView keyButton1;
	private ImageView keyButton2;
	private ImageView keyButton3;
	private ImageView keyButton4;
	private ImageView keyButton5;
	private ImageView keyButton6;
	private ImageView keyButton7;
	private ImageView keyButton8;
	private ImageView keyButton9;

	private TextView hintText;
	/**
	 * The error banner inside errorLayout reports how many tries are left after a wrong code at
	 * stages 1 to 3.
	 */
	private TextView errorText;
	private LinearLayout errorLayout;
	// 当前的状态
	private int attemptStage = 1;

	/**
	 * 处理延迟发送的消息
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that builds the activity,
		// the main thread, so views are changed on the UI thread even though the messages come
		// from worker threads.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				// Clears every entered digit: the guard means digitIndex >= 0, so from 3 the loop
				// empties views 3, 2, 1 and 0 and leaves digitIndex at -1; with fewer digits the
				// extra passes do nothing.
				case 1001:
					for (int i = 0; i < 4; i++) {
						// 进行延迟删除
						if (digitIndex - 1 >= -1) {
							digitViews[digitIndex--].setText("");
						}
					}
					// 恢复
					hintText.setText("请重新输入密码");
					// Message 1001 is posted only after a wrong code, when attemptStage is already
					// 2 or more, so the hint turns colorPrimary.
					if (attemptStage != 1) {
						hintText.setTextColor(getResources().getColor(R.color.colorPrimary));
					}
					break;

				case 1002:
					// Hides the error banner with a slide-up animation, but only if it is still
					// showing.
					if (errorLayout.getVisibility() == View.VISIBLE) {
						// 卸载动画
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
								TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1f);
						animation.setDuration(500);
						errorLayout.setVisibility(View.GONE);
						errorLayout.setAnimation(animation);
					}
					break;

				default:
					break;
			}
		}

		;
	};
	private String inputCode;
	private UserInfo userInfo;

	/**
	 * Does nothing when digitIndex is -1; otherwise empties the last filled view and steps the
	 * index back by one.
	 */
	private void deleteLastDigit() {
		if (digitIndex - 1 >= -1) {
			digitViews[digitIndex--].setText("");
		}
	}

	/**
	 * 密码输入完成的监听
	 * */
	private void addCompletionListener(final SettingNumberActivity.PinCompleteListener listener) {
		// Only the fourth view is watched, since appendDigit fills views in order and deletion
		// removes from the end, so that view holds text only when the other three do.
		digitViews[3].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// nothing
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Length one means the code is complete, so inputCode is rebuilt from all four
				// views before the listener runs; clearing the view just resets indicator4.
				if (editable.toString().length() == 1) {
					indicator4.setImageResource(R.drawable.shape_winnotice);
					inputCode = "";
					for (int i = 0; i < 4; i++) {
						inputCode = inputCode + digitViews[i].getText().toString().trim();
					}
					listener.onPinComplete();
				} else {
					indicator4.setImageResource(R.drawable.shape_winnotice1);
				}

			}
		});
	}

	/**
	 * 添加密码位数
	 * 
	 */
	private void appendDigit(String s) {
		// Accepts a digit only while digitIndex is -1 to 2, so a fifth tap is ignored; the
		// pre-increment writes into the next empty view, for example from -1 into view 0.
		if (digitIndex >= -1 && digitIndex < 3) {
			digitViews[++digitIndex].setText(s);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.errortext);
		titleText = (TextView) findViewById(R.id.title);
		hintText = (TextView) findViewById(R.id.hinttext);
		deleteButton = (TextView) findViewById(R.id.del);
		deleteButton.setOnClickListener(this);
		errorLayout = (LinearLayout) findViewById(R.id.errorlayou);
		digitView1 = (TextView) findViewById(R.id.code1);
		digitView2 = (TextView) findViewById(R.id.code2);
		digitView3 = (TextView) findViewById(R.id.code3);
		digitView4 = (TextView) findViewById(R.id.code4);

		indicator1 = (ImageView) findViewById(R.id.indicator1);
		indicator2 = (ImageView) findViewById(R.id.indicator2);
		indicator3 = (ImageView) findViewById(R.id.indicator3);
		indicator4 = (ImageView) findViewById(R.id.indicator4);
		// digitViews must already exist here, which onCreate ensures by creating the array before
		// calling initView.
		digitViews[0] = digitView1;
		digitViews[1] = digitView2;
		digitViews[2] = digitView3;
		digitViews[3] = digitView4;

		// 添加change监听改变其视图
		digitView1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// nothing
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A filled view shows shape_winnotice and an empty one shape_winnotice1; views 2
				// and 3 below do the same with their indicators, and view 4 is handled in
				// addCompletionListener.
				if (editable.toString().length() == 1) {
					indicator1.setImageResource(R.drawable.shape_winnotice);
				} else {
					indicator1.setImageResource(R.drawable.shape_winnotice1);
				}

			}
		});
		digitView2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// nothing
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().length() == 1) {
					indicator2.setImageResource(R.drawable.shape_winnotice);
				} else {
					indicator2.setImageResource(R.drawable.shape_winnotice1);
				}

			}
		});
		digitView3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// nothing
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().length() == 1) {
					indicator3.setImageResource(R.drawable.shape_winnotice);
				} else {
					indicator3.setImageResource(R.drawable.shape_winnotice1);
				}

			}
		});

		keyButton0 = (ImageView) findViewById(R.id.digit0);
		keyButton1 = (ImageView) findViewById(R.id.digit1);
		keyButton2 = (ImageView) findViewById(R.id.digit2);
		keyButton3 = (ImageView) findViewById(R.id.digit3);
		keyButton4 = (ImageView) findViewById(R.id.digit4);
		keyButton5 = (ImageView) findViewById(R.id.digit5);
		keyButton6 = (ImageView) findViewById(R.id.digit6);
		keyButton7 = (ImageView) findViewById(R.id.digit7);
		keyButton8 = (ImageView) findViewById(R.id.digit8);
		keyButton9 = (ImageView) findViewById(R.id.digit9);
		keyButton0.setOnClickListener(this);
		keyButton1.setOnClickListener(this);
		keyButton2.setOnClickListener(this);
		keyButton3.setOnClickListener(this);
		keyButton4.setOnClickListener(this);
		keyButton5.setOnClickListener(this);
		keyButton6.setOnClickListener(this);
		keyButton7.setOnClickListener(this);
		keyButton8.setOnClickListener(this);
		keyButton9.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		String digit = "";

		// Digit keys append through appendDigit, del removes the last digit, and back closes the
		// screen without changing any setting.
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.digit0:
				digit = "0";
				appendDigit(digit);
				break;
			case R.id.digit1:
				digit = "1";
				appendDigit(digit);
				break;
			case R.id.digit2:
				digit = "2";
				appendDigit(digit);
				break;
			case R.id.digit3:
				digit = "3";
				appendDigit(digit);
				break;
			case R.id.digit4:
				digit = "4";
				appendDigit(digit);
				break;
			case R.id.digit5:
				digit = "5";
				appendDigit(digit);
				break;
			case R.id.digit6:
				digit = "6";
				appendDigit(digit);
				break;
			case R.id.digit7:
				digit = "7";
				appendDigit(digit);
				break;
			case R.id.digit8:
				digit = "8";
				appendDigit(digit);
				break;
			case R.id.digit9:
				digit = "9";
				appendDigit(digit);
				break;
			case R.id.del:
				// 进行删除
				System.out.println("点击返回了");
				deleteLastDigit();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clearpin_layout);
		// 数组初始化
		digitViews = new TextView[4];
		// initView stores the views into digitViews, so the array has to be created before this
		// call.
		initView();

		new FingerprintHelper(activity);

		titleText.setText("关闭密码");
		hintText.setText("请输入密码");
		// userInfo supplies the uid that prefixes every preference key read and written below,
		// such as uid + "number_code".
		userInfo = AppContext.userInfo;

		// Registered after initView because it attaches to digitViews[3].
		addCompletionListener(new SettingNumberActivity.PinCompleteListener() {
			@Override
			public void onPinComplete() {
				// 进行校验
				if (attemptStage == 1) {
					// attemptStage n means n-1 wrong codes so far. A match at any stage sets
					// open_number, open_fingerprint and the four unlock_ flags for this uid to
					// false, shows a toast and closes.
					if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(inputCode)) {// 关闭密码

						PreferencesUtil.putBoolean(userInfo.getUid() + "open_number", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", false);

						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", false);

						Toast.makeText(activity, "密码关闭成功", Toast.LENGTH_SHORT).show();
						finish();
						return;
					} else {
						// Wrong at stage 1: the banner slides down from one height above into
						// place, reports 4 tries left and the stage moves to 2; a worker waits
						// 1500 ms and posts 1002 to hide it. Stages 2 and 3 repeat this with 3 and
						// 2 tries left.
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
						animation.setDuration(500);
						errorText.setText("密码不正确，您还剩余4次尝试次数");
						errorLayout.setVisibility(View.VISIBLE);
						errorLayout.setAnimation(animation);
						// The stage must advance here, since the next completed code is checked
						// against the branch for the new value.
						attemptStage = 2;

						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1500);
									Message message = new Message();
									message.what = 1002;
									handler.sendMessage(message);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						});
						thread.start();
					}
				} else if (attemptStage == 2) {
					if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(inputCode)) {// 关闭密码

						PreferencesUtil.putBoolean(userInfo.getUid() + "open_number", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", false);

						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", false);

						Toast.makeText(activity, "密码关闭成功", Toast.LENGTH_SHORT).show();
						finish();
						return;
					} else {
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
						animation.setDuration(500);
						errorText.setText("密码不正确，您还剩余3次尝试次数");
						errorLayout.setVisibility(View.VISIBLE);
						errorLayout.setAnimation(animation);
						attemptStage = 3;

						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1500);
									Message message = new Message();
									message.what = 1002;
									handler.sendMessage(message);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						});
						thread.start();
					}
				} else if (attemptStage == 3) {
					if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(inputCode)) {// 关闭密码

						PreferencesUtil.putBoolean(userInfo.getUid() + "open_number", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", false);

						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", false);

						Toast.makeText(activity, "密码关闭成功", Toast.LENGTH_SHORT).show();
						finish();
						return;
					} else {
						TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
						animation.setDuration(500);
						errorText.setText("密码不正确，您还剩余2次尝试次数");
						errorLayout.setVisibility(View.VISIBLE);
						errorLayout.setAnimation(animation);
						attemptStage = 4;

						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1500);
									Message message = new Message();
									message.what = 1002;
									handler.sendMessage(message);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						});
						thread.start();
					}
				} else if (attemptStage == 4) {
					if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(inputCode)) {// 关闭密码

						PreferencesUtil.putBoolean(userInfo.getUid() + "open_number", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", false);

						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", false);

						Toast.makeText(activity, "密码关闭成功", Toast.LENGTH_SHORT).show();
						finish();
						return;
					} else {
						// Wrong at stage 4: no banner; a dialog warns that one try remains and
						// that another mistake logs the user out.
						attemptStage = 5;
						// 弹出提示框，告知其只剩最后一次机会
						final MessageDialog2 dialog = new MessageDialog2(activity);
						dialog.show(false, "您还有最后一次尝试机会，若依然错误，将退出登录", getResources().getColor(R.color.winmessage_title), "确定",
								getResources().getColor(R.color.colorPrimary), new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});
					}
				} else if (attemptStage == 5) {// 最后一次机会
					// Stage 5 is the last try; both outcomes return, so no digit clearing follows.
					if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(inputCode)) {// 关闭密码

						PreferencesUtil.putBoolean(userInfo.getUid() + "open_number", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", false);

						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", false);

						Toast.makeText(activity, "密码关闭成功", Toast.LENGTH_SHORT).show();
						finish();
						return;
					} else {
						// 关闭密码

						PreferencesUtil.putBoolean(userInfo.getUid() + "open_number", false);
						// Too many wrong codes: the same flags are cleared, DataCleaner clears the
						// user's data, and the login type screen opens in place of this one.
						PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", false);

						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", false);
						PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", false);
						Toast.makeText(activity, "密码错误次数过多", Toast.LENGTH_SHORT).show();
						DataCleaner.clearUserData();
						startActivity(new Intent(activity, LoginTypeActivity.class));
						finish();
						return;
					}
				}
				// 延迟清空已输入的数字
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Reached after a wrong code at stages 1 to 4; after 200 ms message
							// 1001 empties all four views and resets the hint so the code can be
							// typed again.
							Thread.sleep(200);
							Message message = new Message();
							message.what = 1001;
							handler.sendMessage(message);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}
		});
	}
}
