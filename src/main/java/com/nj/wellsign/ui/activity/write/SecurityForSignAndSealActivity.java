/*
 * Lets the signed-in user set a four-digit numeric PIN before using signatures or seals, by
 * entering it twice on an on-screen keypad. Digit and delete taps in onClick move inputIndex
 * across the four boxes in passwordViews. A watcher on the last box gathers the code and runs the
 * completion listener defined in onCreate. That listener stores the first entry under per-user
 * preference keys and compares the second entry against it: a match sets the PIN-enabled and
 * unlock flags and closes the screen, while a mismatch drops back to the first stage. uiHandler,
 * fed by short-lived background threads, later clears the boxes and hides the error banner on the
 * UI thread.
 */
package com.nj.wellsign.ui.activity.write;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.more.SettingNumberActivity;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;

//使用签名或电子印章前，需要用户设置数字密码
public class SecurityForSignAndSealActivity extends BaseActivity implements View.OnClickListener{
    private TextView closeView;//关闭按钮
    private TextView skipView;//关闭按钮
    private TextView titleView;//标题
    private TextView hintView;//提示语
    private TextView deleteView;//删除按钮

    private ImageView digitButton0;
    private ImageView digitButton1;
    private ImageView digitButton2;
    private ImageView digitButton3;
    private ImageView digitButton4;
    private ImageView digitButton5;
    private ImageView digitButton6;
    private ImageView digitButton7;
    private ImageView digitButton8;
    private ImageView digitButton9;

    private TextView pwdBox1;
    private TextView pwdBox2;
    private TextView pwdBox3;
    private TextView pwdBox4;
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    /**
     * Holds the four boxes in entry order; every index used on it in this class is 0..3.
     */
    private TextView[] passwordViews;

    /**
     * Index of the last filled box: -1 when none is filled, 3 when all four hold a digit.
     * appendDigit pre-increments it, while deleteLastDigit and message 1001 post-decrement it.
     */
    private  int inputIndex = -1;//输入的第几个位置
    /**
     * 1 while the first entry is awaited, 2 while the confirmation is awaited; a mismatch sets it
     * back to 1.
     */
    private  int stage=1;//当前的阶段，主要用于区分第一阶段和第二阶段
    /**
     * Rebuilt by the last-box watcher from the four box texts just before the completion listener
     * runs.
     */
    private  String inputCode;//整个密码
    private LinearLayout errorLayout;//错误显示
    private String fromType;//来源: sign 或 seal
    private UserInfo currentUser;

    /**
     * The no-arg Handler binds to the looper of the thread that constructs the activity, so
     * messages posted from the worker threads below are handled here on that thread, where views
     * may be touched.
     */
    private Handler uiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1001){//1001 清空已输入的密码
                for (int i = 0; i <4 ; i++) {
                    // The condition is inputIndex >= 0, so the loop clears only filled boxes, last
                    // to first, and leaves inputIndex at -1. For example, with all four filled it
                    // clears boxes 3, 2, 1, 0, and each cleared box fires its watcher, which
                    // resets its indicator.
                    if (inputIndex-1>=-1){
                        passwordViews[inputIndex--].setText("");
                    }
                }
                // The completion listener has already updated stage, so the hint matches the next
                // entry expected: start over after a mismatch, or confirm after a first entry.
                if (stage==1){
                    hintView.setText("请重新输入初始密码");
                }else if (stage==2){
                    hintView.setText("请再次输入密码");
                }

            }else if (msg.what==1002){//1002 隐藏错误提示
                // Only animates when the banner is showing; this message is posted 2 seconds after
                // a mismatch shows it.
                if (errorLayout.getVisibility()==View.VISIBLE){
                    // Moves the banner from its place up by its own height over 500 ms, the
                    // reverse of the entry animation in the completion listener.
                    TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                    translateAnimation.setDuration(500);
                    errorLayout.setVisibility(View.GONE);
                    errorLayout.setAnimation(translateAnimation);
                }
            }
        }
    };
    //删除最新的输入的数据
    private void deleteLastDigit(){
        // Same as inputIndex >= 0: clears the last filled box and steps back, so with nothing
        // entered a tap does nothing.
        if (inputIndex-1>=-1){
            passwordViews[inputIndex--].setText("");
        }
    }
    //是否结束的监听
    private void addCompletionWatcher(final SettingNumberActivity.PinCompleteListener listener) {
        // Only the fourth box is watched for completion, because appendDigit fills boxes strictly
        // in order, so a digit there means all four are filled. This watcher also drives
        // indicator4, which initView leaves out.
        passwordViews[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box by delete or message 1001 gives length 0 and only resets the
                // indicator, so the listener runs only when a digit is written.
                if (s.toString().length()==1){
                    indicator4.setImageResource(R.drawable.more_seclect);
                    // Reset before concatenating so the code is exactly the four box texts; for
                    // example, boxes "1", "2", "3", "4" give "1234".
                    inputCode="";
                    for (int i = 0; i <4 ; i++) {
                        inputCode +=passwordViews[i].getText().toString().trim();
                    }
                    listener.onPinComplete();
                }else {
                    indicator4.setImageResource(R.drawable.more_unseclect);
                }
            }
        });
    }

    private void appendDigit(String digit){
        // Accepts digits only while fewer than four are entered. After the fourth, taps are
        // ignored until message 1001 clears the boxes about 200 ms later.
        if (inputIndex>=-1 && inputIndex<3){
            passwordViews[++inputIndex].setText(digit);
        }
    }

    private void initView(){
        closeView=findViewById(R.id.ivClose);
        closeView.setOnClickListener(this);

        skipView=findViewById(R.id.skipView);
        skipView.setOnClickListener(this);
        skipView.setVisibility(View.VISIBLE);

        titleView=findViewById(R.id.titleView);
        hintView=findViewById(R.id.tvDesc);
        deleteView=findViewById(R.id.ivDelete);
        deleteView.setOnClickListener(this);

        errorLayout=findViewById(R.id.password_error_layout);

        pwdBox1=findViewById(R.id.pwdBox1);//密码输入控件
        pwdBox2=findViewById(R.id.pwdBox2);
        pwdBox3=findViewById(R.id.pwdBox3);
        pwdBox4=findViewById(R.id.pwdBox4);

        indicator1=findViewById(R.id.indicator1);
        indicator2=findViewById(R.id.indicator2);
        indicator3=findViewById(R.id.indicator3);
        indicator4=findViewById(R.id.indicator4);

        // onCreate allocates the array before calling initView, so these slots can be filled here
        // before any watcher or click reads them.
        passwordViews[0]=pwdBox1;
        passwordViews[1]=pwdBox2;
        passwordViews[2]=pwdBox3;
        passwordViews[3]=pwdBox4;

        // Each of the first three boxes toggles its own indicator between the selected and
        // unselected images, depending on whether it holds a character.
        pwdBox1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()==1){
                    indicator1.setImageResource(R.drawable.more_seclect);
                }else {
                    indicator1.setImageResource(R.drawable.more_unseclect);
                }
            }
        });
        pwdBox2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()==1){
                    indicator2.setImageResource(R.drawable.more_seclect);
                }else {
                    indicator2.setImageResource(R.drawable.more_unseclect);
                }
            }
        });
        pwdBox3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()==1){
                    indicator3.setImageResource(R.drawable.more_seclect);
                }else {
                    indicator3.setImageResource(R.drawable.more_unseclect);
                }
            }
        });

        digitButton0=findViewById(R.id.ivDigitButton0);
        digitButton1=findViewById(R.id.ivDigitButton1);
        digitButton2=findViewById(R.id.ivDigitButton2);
        digitButton3=findViewById(R.id.ivDigitButton3);
        digitButton4=findViewById(R.id.ivDigitButton4);
        digitButton5=findViewById(R.id.ivDigitButton5);
        digitButton6=findViewById(R.id.ivDigitButton6);
        digitButton7=findViewById(R.id.ivDigitButton7);
        digitButton8=findViewById(R.id.ivDigitButton8);
        digitButton9=findViewById(R.id.ivDigitButton9);

        digitButton0.setOnClickListener(this);
        digitButton1.setOnClickListener(this);
        digitButton2.setOnClickListener(this);
        digitButton3.setOnClickListener(this);
        digitButton4.setOnClickListener(this);
        digitButton5.setOnClickListener(this);
        digitButton6.setOnClickListener(this);
        digitButton7.setOnClickListener(this);
        digitButton8.setOnClickListener(this);
        digitButton9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClose://关闭页面
            // Close and skip both leave without saving a PIN; the first-use flags already written
            // in onCreate stay false.
            case R.id.skipView:
                finish();
                break;
            case R.id.ivDigitButton0:
                appendDigit("0");
                break;
            case R.id.ivDigitButton1:
                appendDigit("1");
                break;
            case R.id.ivDigitButton2:
                appendDigit("2");
                break;
            case R.id.ivDigitButton3:
                appendDigit("3");
                break;
            case R.id.ivDigitButton4:
                appendDigit("4");
                break;
            case R.id.ivDigitButton5:
                appendDigit("5");
                break;
            case R.id.ivDigitButton6:
                appendDigit("6");
                break;
            case R.id.ivDigitButton7:
                appendDigit("7");
                break;
            case R.id.ivDigitButton8:
                appendDigit("8");
                break;
            case R.id.ivDigitButton9:
                appendDigit("9");
                break;
            case R.id.ivDelete://删除
                System.out.println("点击返回了");
                deleteLastDigit();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // "sign" or "seal" chooses the hint text, the first-use flag cleared here and the unlock
        // flag set on success. Any other value still lets the user set the PIN but sets no unlock
        // flag.
        fromType=getIntent().getStringExtra("from");//从sign seal
        // Preference keys are the user's uid followed by a fixed suffix, so each signed-in user
        // has separate flags; with no user nothing is written here.
        if (AppContext.userInfo!=null){
            if (!TextUtils.isEmpty(fromType)){
                if (fromType.equals("sign")){
                    PreferencesUtil.putBoolean(AppContext.userInfo.getUid()+"first_use_sign",false);
                }
            }
            if (!TextUtils.isEmpty(fromType)){
                if (fromType.equals("seal")){
                    PreferencesUtil.putBoolean(AppContext.userInfo.getUid()+"first_use_seal",false);
                }
            }
        }
        // Allocated before initView, which writes into it.
        passwordViews=new TextView[4];
        initView();
        titleView.setText("设置密码");
        if ("sign".equals(fromType)){
            hintView.setText("为保证签名使用安全，请您设置密码");
        }else if ("seal".equals(fromType)){
            hintView.setText("为保证印章使用安全，请您设置密码");
        }
        currentUser=AppContext.userInfo;
        // Worked flow: entering 1234 makes the listener store "1234" and move to stage 2, and 200
        // ms later the boxes clear under the confirm hint. Entering 1234 again finishes the
        // screen, while entering 1235 shows the error banner and restarts at stage 1.
        addCompletionWatcher(new SettingNumberActivity.PinCompleteListener() {
            @Override
            public void onPinComplete() {
                // Without a user there is no uid to key the stored PIN, so the screen just closes.
                if (currentUser==null){
                    finish();
                    return;
                }
                if (stage==1){
                    //存储密码到本地
                    PreferencesUtil.putString(currentUser.getUid()+"number_code",inputCode);
                    stage=2;
                }else if (stage==2){
                    //进行比较
                    String psw=PreferencesUtil.getString(currentUser.getUid()+"number_code");
                    // Compares the confirmation with the value saved in stage 1, reading it back
                    // from preferences rather than from a field.
                    if (psw.equals(inputCode)){
                        Toast.makeText(activity, "设置密码成功", Toast.LENGTH_SHORT).show();
                        // Marks the numeric PIN as turned on for this user, then unlocks only the
                        // feature named by fromType.
                        PreferencesUtil.putBoolean(currentUser.getUid()+"open_number",true);

                        if ("sign".equals(fromType)){
                            PreferencesUtil.putBoolean(currentUser.getUid()+"unlock_sign",true);
                        }else if ("seal".equals(fromType)){
                            PreferencesUtil.putBoolean(currentUser.getUid()+"unlock_seal",true);
                        }
                        finish();
                        return;
                    }else {
                        //清空输入的密码
                        PreferencesUtil.putString(currentUser.getUid()+"number_code","");
                        //显示错误提示
                        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                        // The banner slides down from one own-height above its place into position
                        // over 500 ms.
                        translateAnimation.setDuration(500);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setAnimation(translateAnimation);
                        // Returning to stage 1 makes the next four digits a new first entry, which
                        // matches the start-over hint shown by message 1001.
                        stage=1;
                        // Sleeps off the UI thread, then asks uiHandler to hide the banner about 2
                        // seconds after it appeared.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    Message message=new Message();
                                    message.what=1002;
                                    uiHandler.sendMessage(message);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
                // Reached after a first entry and after a mismatch, but not after success, which
                // returns early. The 200 ms delay lets the fourth digit show before message 1001
                // clears the boxes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            Message message=new Message();
                            message.what=1001;
                            uiHandler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
}
