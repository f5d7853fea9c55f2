/*
 * Gates an action behind the user's four-digit PIN or, when enabled in preferences, a fingerprint,
 * then routes on according to the "from" intent extra. Keypad presses fill four digit boxes in
 * order through appendDigit and deleteLastDigit, which share the pinIndex cursor. Filling the
 * fourth box fires the listener set in watchPinInput, which compares the joined digits with the
 * PIN stored under the user's uid. Wrong entries advance attemptState from 1 to 5 and save it per
 * user, and a wrong entry in stage 5 switches off the user's lock settings and logs out.
 * Short-lived threads sleep and then post codes 1001, 1002 or 1003 to handler, which clears the
 * boxes, hides the error banner or completes the unlock on the main thread.
 */
package com.nj.wellsign.ui.activity.write;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.MessageDialog2;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.SettingNumberActivity;
import com.nj.wellsign.utils.FingerprintHelper;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;

public class UnLockActivity extends BaseActivity implements View.OnClickListener {

    private FingerprintHelper fingerprintHelper;
    private TextView fingerprintButton;
    private TextView backButton;
    private TextView titleText;
    private TextView tipText;
    private UserInfo userInfo;
    private LinearLayout errorLayout;
    private TextView errorText;
    private TextView deleteButton;
    // 数字键盘
    private ImageView key0Button;
    private ImageView key1Button;
    private ImageView key2Button;
    private ImageView key3Button;
    private ImageView key4Button;
    private ImageView key5Button;
    private ImageView key6Button;
    private ImageView key7Button;
    private ImageView key8Button;
    private ImageView key9Button;
    // PIN指示器
    private ImageView pinIndicator1;
    private ImageView pinIndicator2;
    private ImageView pinIndicator3;
    private ImageView pinIndicator4;
    // PIN输入框
    private TextView pinDigit1;
    private TextView pinDigit2;
    private TextView pinDigit3;
    private TextView pinDigit4;
    private TextView[] pinBoxes;
    /**
     * Index of the last filled box: -1 means nothing entered and 3 means all four are filled.
     * appendDigit and deleteLastDigit move it one step, and code 1001 rewinds it to -1.
     */
    private int pinIndex = -1;
    /**
     * The four digits joined in box order, rebuilt each time the fourth box gets a digit and
     * compared against the stored PIN.
     */
    private String pinInput;
    // 密码状态
    private int attemptState = 1;
    /**
     * Value of the "from" extra. It picks the title in onCreate and the destination of a
     * successful unlock in handler code 1003.
     */
    private String fromAction;
    /**
     * Read only when "from" is "write", then passed unchanged to WriteActivity. fileType stays 5
     * when the extra is absent.
     */
    private String filePath;
    private int fileType = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_password);
        // Must be allocated before initView, which stores the four digit boxes into it.
        pinBoxes = new TextView[4];
        fromAction = getIntent().getStringExtra("from");
        initView();
        fingerprintHelper = new FingerprintHelper(activity);
        // A null or empty "from", "start" and "write" all show the generic title; "sign" and
        // "seal" get their own titles.
        if (!TextUtils.isEmpty(fromAction)) {
            if (fromAction.equals("sign")) {
                titleText.setText("验证签名密码");
            } else if (fromAction.equals("seal")) {
                titleText.setText("验证印章密码");
            } else if (fromAction.equals("start")) {
                titleText.setText("密码验证");
            } else if (fromAction.equals("write")) {
                titleText.setText("密码验证");
                filePath = getIntent().getStringExtra("files");
                fileType = getIntent().getIntExtra("fileType", 5);
            }
        } else {
            titleText.setText("密码验证");
        }
        tipText.setText("请输入密码");
        // Every preference key below is prefixed with this user's uid, so AppContext.userInfo must
        // hold a logged-in user when the screen opens.
        userInfo = AppContext.userInfo;
        // Resumes the wrong-entry stage left by an earlier visit. The default is 1 when nothing is
        // stored, for example after a successful unlock removed the key.
        attemptState = PreferencesUtil.getInt(userInfo.getUid() + "unlock_attempt", 1);
        // Fingerprint listening starts at once only if the user enabled it; the fingerprint button
        // can restart it later.
        if (PreferencesUtil.getBoolean(userInfo.getUid() + "open_fingerprint", false)) {
            fingerprintButton.setVisibility(View.VISIBLE);
            fingerprintHelper.reset();
            fingerprintHelper.startListening(new FingerprintHelper.FingerprintCallback() {
                @Override
                public void onSuccess() {
                    // Waits 500 ms off the main thread, then unlocks through handler code 1003,
                    // the same path a correct PIN takes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                Message msg = new Message();
                                msg.what = 1003;
                                handler.sendMessage(msg);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

                @Override
                public void onFailed() {

                }
            });
        }
        // Runs each time the fourth box receives a digit, when pinInput holds all four digits.
        watchPinInput(new SettingNumberActivity.PinCompleteListener() {
            @Override
            public void onPinComplete() {
                // Stages 1 to 3 share one pattern on a wrong PIN: slide the error banner in, show
                // the remaining count, advance the stage and hide the banner after 1500 ms with
                // code 1002. A correct PIN in any stage posts 1003 and returns, which skips the
                // save and the box clearing at the end.
                if (attemptState == 1) {
                    // The stored PIN is read again on each check under the key uid +
                    // "number_code".
                    if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(pinInput)) {
                        Message msg = new Message();
                        msg.what = 1003;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        // Moves the banner from one own height above into place over 500 ms, so it
                        // drops in from the top.
                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f);
                        animation.setDuration(500);
                        // The count is five tries minus those used; after this first miss, four
                        // remain.
                        errorText.setText("密码不正确，您还剩余4次尝试次数");
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setAnimation(animation);
                        attemptState = 2;
                        // The sleeping thread keeps the banner visible for 1500 ms without
                        // blocking the main thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    Message msg = new Message();
                                    msg.what = 1002;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                } else if (attemptState == 2) {
                    if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(pinInput)) {
                        Message msg = new Message();
                        msg.what = 1003;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f);
                        animation.setDuration(500);
                        errorText.setText("密码不正确，您还剩余3次尝试次数");
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setAnimation(animation);
                        attemptState = 3;
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    Message msg = new Message();
                                    msg.what = 1002;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                } else if (attemptState == 3) {
                    if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(pinInput)) {
                        Message msg = new Message();
                        msg.what = 1003;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f);
                        animation.setDuration(500);
                        errorText.setText("密码不正确，您还剩余2次尝试次数");
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setAnimation(animation);
                        attemptState = 4;
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    Message msg = new Message();
                                    msg.what = 1002;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                } else if (attemptState == 4) {
                    if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(pinInput)) {
                        Message msg = new Message();
                        msg.what = 1003;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        // Set before the dialog so the value saved below is 5; a user who leaves
                        // now and reopens the screen gets only one try.
                        attemptState = 5;
                        MessageDialog2 dialog = new MessageDialog2(activity);
                        // The dialog's button only dismisses it; the boxes are still cleared by
                        // code 1001 below.
                        dialog.show(false, "您还有最后一次尝试机会，若依然错误，将退出登录", getResources().getColor(R.color.blue_in), "确定", getResources().getColor(R.color.color_red), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else if (attemptState == 5) {
                    if (PreferencesUtil.getString(userInfo.getUid() + "number_code").equals(pinInput)) {
                        Message msg = new Message();
                        msg.what = 1003;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        PreferencesUtil.putBoolean(userInfo.getUid() + "open_number", false);
                        PreferencesUtil.putBoolean(userInfo.getUid() + "open_fingerprint", false);
                        PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_wellsign", false);
                        PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_file", false);
                        PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_sign", false);
                        PreferencesUtil.putBoolean(userInfo.getUid() + "unlock_seal", false);
                        PreferencesUtil.removeKey(userInfo.getUid() + "unlock_attempt");
                        // Cleared only after the uid-keyed writes above, which still need
                        // userInfo.
                        AppContext.userInfo = null;
                        PreferencesUtil.putBoolean("login", "auto_login", false);
                        Intent i = new Intent();
                        // A caller waiting for a result, as with "sign" or "seal", receives
                        // RESULT_CANCELED.
                        setResult(RESULT_CANCELED, i);
                        startActivity(new Intent(activity, LoginTypeActivity.class));
                        finish();
                        // Returning skips the save below, which would otherwise call getUid on the
                        // now null userInfo.
                        return;
                    }
                }
                // Reached only after a wrong PIN in stages 1 to 4. Saving here keeps the stage if
                // the screen is closed; leaving at stage 3 reopens at stage 3.
                PreferencesUtil.putInt(userInfo.getUid() + "unlock_attempt", attemptState);
                // The 200 ms pause keeps the fourth digit on screen briefly before code 1001
                // clears all boxes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            Message msg = new Message();
                            msg.what = 1001;
                            handler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    // 1001：清空已输入的密码；1002：隐藏错误提示；1003：验证通过
    private Handler handler = new Handler() {
        // The handler is created in a field initializer, so it is bound to the main thread that
        // builds the activity; the sleeping worker threads route every view change through it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Clears downwards from pinIndex up to four times. With pinIndex 3 it empties
                // boxes 3, 2, 1 and 0 and leaves pinIndex at -1, and passes after that do nothing.
                // Emptying box 3 resets its dot without calling onPinComplete, because its text
                // length is then 0.
                for (int i = 0; i < 4; i++) {
                    if (pinIndex - 1 >= -1) {
                        pinBoxes[pinIndex--].setText("");
                    }
                }
                tipText.setText("请重新输入密码");
                if (attemptState != 1) {
                    tipText.setTextColor(getResources().getColor(R.color.color_red));
                }
            } else if (msg.what == 1002) {
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    TranslateAnimation animation2 = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f);
                    animation2.setDuration(500);
                    errorLayout.setVisibility(View.GONE);
                    errorLayout.setAnimation(animation2);
                }
            } else if (msg.what == 1003) {
                // A successful unlock by PIN or fingerprint resets the wrong-entry count, so the
                // next visit starts at stage 1.
                PreferencesUtil.removeKey(userInfo.getUid() + "unlock_attempt");
                // "sign" and "seal" return RESULT_OK to the caller, "start" opens MainActivity,
                // and "write" reopens WriteActivity with the file path and type it was given. An
                // absent or empty value returns RESULT_OK as "sign" does.
                if (!TextUtils.isEmpty(fromAction)) {
                    if (fromAction.equals("sign") || fromAction.equals("seal")) {
                        Intent i = new Intent();
                        setResult(RESULT_OK, i);
                        finish();
                    } else if (fromAction.equals("start")) {
                        startActivity(new Intent(activity, MainActivity.class));
                        finish();
                    } else if (fromAction.equals("write")) {
                        Intent i = new Intent(activity, WriteActivity.class);
                        i.putExtra("files", filePath);
                        i.putExtra("fileType", fileType);
                        startActivity(i);
                        finish();
                    }
                } else {
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                }

            }
        }
    };

    /**
     * Clears the last filled box and steps pinIndex back, and does nothing when nothing is entered
     * (pinIndex -1). For example, pinIndex 1 empties the second box and leaves pinIndex at 0.
     */
    private void deleteLastDigit() {
        if (pinIndex - 1 >= -1) {
            pinBoxes[pinIndex--].setText("");
        }
    }

    /**
     * Only the fourth box triggers the check, because appendDigit fills boxes strictly in order,
     * so a digit there means all four are set.
     */
    private void watchPinInput(final SettingNumberActivity.PinCompleteListener listener) {
        pinBoxes[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    pinIndicator4.setImageResource(R.drawable.shape_round_selected);
                    // Built from the boxes' current text each time, so earlier deletions and
                    // re-entries are reflected.
                    pinInput = "";
                    for (int i = 0; i < 4; i++) {
                        pinInput = pinInput + pinBoxes[i].getText().toString().trim();
                    }
                    listener.onPinComplete();
                } else {
                    pinIndicator4.setImageResource(R.drawable.shape_round_unselected);
                }
            }
        });
    }

    /**
     * Writes into the box after pinIndex and advances it. Input is accepted only while pinIndex is
     * -1 to 2, so a fifth press is ignored until the boxes are cleared. For example, pinIndex 2
     * puts the digit in the fourth box, which starts the PIN check.
     */
    private void appendDigit(String digit) {
        if (pinIndex >= -1 && pinIndex < 3) {
            pinBoxes[++pinIndex].setText(digit);
        }
    }


    /**
     * Binds views and listeners. It must run after pinBoxes is allocated and before watchPinInput,
     * which reads pinBoxes[3].
     */
    private void initView() {
        backButton = (TextView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.errorText);
        fingerprintButton = (TextView) findViewById(R.id.fingerprintButton);
        fingerprintButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.titleText);
        tipText = (TextView) findViewById(R.id.tipText);
        deleteButton = (TextView) findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(this);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        // 初始化PIN输入框
        pinDigit1 = (TextView) findViewById(R.id.pinDigit1);
        pinDigit2 = (TextView) findViewById(R.id.pinDigit2);
        pinDigit3 = (TextView) findViewById(R.id.pinDigit3);
        pinDigit4 = (TextView) findViewById(R.id.pinDigit4);
        pinIndicator1 = (ImageView) findViewById(R.id.pinIndicator1);
        pinIndicator2 = (ImageView) findViewById(R.id.pinIndicator2);
        pinIndicator3 = (ImageView) findViewById(R.id.pinIndicator3);
        pinIndicator4 = (ImageView) findViewById(R.id.pinIndicator4);
        pinBoxes[0] = pinDigit1;
        pinBoxes[1] = pinDigit2;
        pinBoxes[2] = pinDigit3;
        pinBoxes[3] = pinDigit4;

        // The first three boxes only toggle their indicator dots; the fourth box's dot is set in
        // watchPinInput together with the PIN check.
        pinDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    pinIndicator1.setImageResource(R.drawable.shape_round_selected);
                } else {
                    pinIndicator1.setImageResource(R.drawable.shape_round_unselected);
                }
            }
        });
        pinDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    pinIndicator2.setImageResource(R.drawable.shape_round_selected);
                } else {
                    pinIndicator2.setImageResource(R.drawable.shape_round_unselected);
                }
            }
        });
        pinDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    pinIndicator3.setImageResource(R.drawable.shape_round_selected);
                } else {
                    pinIndicator3.setImageResource(R.drawable.shape_round_unselected);
                }
            }
        });
        // 初始化数字键盘
        key0Button = (ImageView) findViewById(R.id.key0Button);
        key1Button = (ImageView) findViewById(R.id.key1Button);
        key2Button = (ImageView) findViewById(R.id.key2Button);
        key3Button = (ImageView) findViewById(R.id.key3Button);
        key4Button = (ImageView) findViewById(R.id.key4Button);
        key5Button = (ImageView) findViewById(R.id.key5Button);
        key6Button = (ImageView) findViewById(R.id.key6Button);
        key7Button = (ImageView) findViewById(R.id.key7Button);
        key8Button = (ImageView) findViewById(R.id.key8Button);
        key9Button = (ImageView) findViewById(R.id.key9Button);
        // 设置数字键盘点击事件
        key0Button.setOnClickListener(this);
        key1Button.setOnClickListener(this);
        key2Button.setOnClickListener(this);
        key3Button.setOnClickListener(this);
        key4Button.setOnClickListener(this);
        key5Button.setOnClickListener(this);
        key6Button.setOnClickListener(this);
        key7Button.setOnClickListener(this);
        key8Button.setOnClickListener(this);
        key9Button.setOnClickListener(this);
    }

    /**
     * Every digit key goes through appendDigit, so input beyond four digits is dropped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves without setting a result, so a caller waiting on one gets the platform
            // default RESULT_CANCELED.
            case R.id.backButton:
                finish();
                break;
            case R.id.deleteButton:
                deleteLastDigit();
                break;
            case R.id.key0Button:
                appendDigit("0");
                break;
            case R.id.key1Button:
                appendDigit("1");
                break;
            case R.id.key2Button:
                appendDigit("2");
                break;
            case R.id.key3Button:
                appendDigit("3");
                break;
            case R.id.key4Button:
                appendDigit("4");
                break;
            case R.id.key5Button:
                appendDigit("5");
                break;
            case R.id.key6Button:
                appendDigit("6");
                break;
            case R.id.key7Button:
                appendDigit("7");
                break;
            case R.id.key8Button:
                appendDigit("8");
                break;
            case R.id.key9Button:
                appendDigit("9");
                break;
            // Restarts fingerprint listening with the same behaviour as in onCreate: success
            // unlocks through code 1003 after 500 ms.
            case R.id.fingerprintButton:
                fingerprintHelper.reset();
                fingerprintHelper.startListening(new FingerprintHelper.FingerprintCallback() {
                    @Override
                    public void onSuccess() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    Message msg = new Message();
                                    msg.what = 1003;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also finishes without setting a result before the default key
        // handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
