/*
 * Lets the signed-in user replace the four-digit number code kept in PreferencesUtil under their
 * uid: first the old code is checked, then the new code is entered twice. Keypad clicks go through
 * onClick to appendDigit or deleteLastDigit, which fill or clear four digit TextViews; watchers on
 * those views switch the matching dots. The watcher on the fourth view joins the digits into
 * inputCode and fires the completion listener, which calls verifyOldCode while attemptCount is
 * nonzero and submitNewCode once it is zero. Background threads only sleep, then post 1001 (reset
 * the pad and hint) or 1002 (hide the error panel) to messageHandler.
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
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.utils.DataCleaner;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;

/**
 * 修改数字密码界面
 */
public class ModifyNumberCodeActivity extends BaseActivity implements View.OnClickListener{

    private TextView backButton, errorView;
    private TextView titleView, hintView;

    private TextView deleteButton, firstDigitView, secondDigitView, thirdDigitView, fourthDigitView;

    private ImageView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
    private ImageView firstDotView, secondDotView, thirdDotView, fourthDotView;

    /**
     * The four digit views in entry order, so index i holds digit i + 1; onCreate creates the
     * array before initView writes into it.
     */
    private TextView[] codeViews;

    private int currentIndex = -1; //当前的位置，未输入时值为-1，每输入一个值+1
    /**
     * Starting at 1, the error text shows 5 - attemptCount tries left, so the first wrong entry
     * reports 4 and the fifth wrong entry logs the user out.
     */
    private int attemptCount = 1; //当前第几次输入旧密码，旧密码校验通过后置为0
    /**
     * 1 while waiting for the first entry of the new code, 2 while waiting for the confirming
     * entry; a mismatch sets it back to 1.
     */
    private int step = 1;

    /**
     * Built by the fourth view's watcher just before the listener runs, then read by verifyOldCode
     * or submitNewCode.
     */
    private String inputCode;
    /**
     * First entry of the new code, compared with the second entry and saved when they match.
     */
    private String firstCode = "";
    /**
     * Created on the main thread in onCreate, so its handleMessage may touch views while the
     * worker threads only post 1001 or 1002.
     */
    private Handler messageHandler;

    /**
     * Makes the first 1001 after the old code is accepted show the "set new code" prompt and its
     * colour, exactly once.
     */
    private boolean firstTime = true;
    /**
     * AppContext.userInfo taken in onCreate; its uid prefixes every preferences key this screen
     * reads or writes.
     */
    private UserInfo user;
    private LinearLayout errorPanel;

    /**
     * 点击了0-9的数字，根据当前的序列填入相应的值，并且长度+1
     */
    private void appendDigit(String digit){
        //还没有达到最大长度
        if (currentIndex >= -1 && currentIndex < 3){
            // Increment before writing so currentIndex points at the view just filled; from -1 the
            // first key fills codeViews[0] and leaves 0, and once it is 3 further keys are
            // ignored.
            currentIndex++;
            codeViews[currentIndex].setText(digit);
        }
    }

    /**
     * 从尾部删除一个数字，并且长度-1
     */
    private void deleteLastDigit(){
        // True only when currentIndex >= 0; the post-decrement clears the last filled view and
        // then steps back, e.g. 2 clears the third view and leaves 1, and with nothing entered
        // nothing happens.
        if (currentIndex -1 >= -1){
            codeViews[currentIndex--].setText("");
        }
    }

    /**
     * 监听第四位数字的输入，四位输满后回调listener
     */
    private void setCodeCompleteCallback(final SettingNumberActivity.PinCompleteListener listener){
        // Only the fourth view carries the completion check, since digits fill strictly in order
        // and a character there means all four are present.
        codeViews[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int textLength = text.length();
                if (textLength == 1){
                    // Length 1 means a digit was written; clearing to "" by delete or by message
                    // 1001 goes to the else branch, which only blanks the dot and never fires the
                    // listener.
                    fourthDotView.setImageResource(R.drawable.bttn_full);
                    inputCode = "";
                    // Joins all four views in order, e.g. 1, 2, 3, 4 gives "1234".
                    for (int i=0; i<4; i++) inputCode += codeViews[i].getText().toString().trim();
                    listener.onPinComplete();
                }else fourthDotView.setImageResource(R.drawable.bttn_blank);
            }
        });
    }

    /**
     * 设置新密码：第一次记录输入的密码，第二次输入一致时保存到本地
     */
    private void submitNewCode(){
        // First entry of the pair: keep it and wait for the confirmation; the following 1001 then
        // shows "请再次输入密码".
        if (step == 1){
            firstCode = inputCode;
            step++;
            return;
        }
        if (step == 2){
            // On a mismatch the error panel is shown and step returns to 1, so the next entry
            // starts a new pair and 1001 shows "请重新设置新密码".
            if (!firstCode.equals(inputCode)){
                // Moves from one own height above (-1.0) down to its place over 500 ms, sliding
                // the panel into view.
                TranslateAnimation mHiddenAction = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF,
                        0.0f);
                mHiddenAction.setDuration(500);
                errorView.setText(getResources().getString(R.string.wrong_two_input));
                errorPanel.setVisibility(View.VISIBLE);
                errorPanel.setAnimation(mHiddenAction);
                step = 1;
                // After 2000 ms, message 1002 asks the handler to slide the panel away on the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            Thread.sleep(2000);
                            Message message = new Message();
                            message.what = 1002;
                            messageHandler.sendMessage(message);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }).start();
                return;
            }else{
                // On a match the code is stored under uid + "number_code", the same key
                // verifyOldCode reads, and the open_number and unlock_wellsign flags for this user
                // are set before closing.
                PreferencesUtil.putString(user.getUid() + "number_code", firstCode);
                Toast.makeText(activity, "修改密码成功", Toast.LENGTH_SHORT).show();
                PreferencesUtil.putBoolean(user.getUid() + "open_number", true); //打开了密码
                PreferencesUtil.putBoolean(user.getUid() + "unlock_wellsign", true);
                finish();
            }
        }
    }

    /**
     * 校验输入的旧密码是不是正确
     */
    private void verifyOldCode(){
        // Read from the key that submitNewCode writes for this uid.
        String correctCode = PreferencesUtil.getString(user.getUid() + "number_code");
        if (!correctCode.equals(inputCode)){
            // On the fifth wrong entry, all of this user's lock flags are turned off, the user is
            // logged out and no error panel is shown. attemptCount is not incremented here.
            if (attemptCount == 5){
                PreferencesUtil.putBoolean(user.getUid() + "open_number", false);
                PreferencesUtil.putBoolean(user.getUid() + "open_fingerprint", false);
                PreferencesUtil.putBoolean(user.getUid() + "unlock_wellsign", false);
                PreferencesUtil.putBoolean(user.getUid() + "unlock_file", false);
                PreferencesUtil.putBoolean(user.getUid() + "unlock_sign", false);
                PreferencesUtil.putBoolean(user.getUid() + "unlock_seal", false);
                Toast.makeText(activity, "密码错误次数过多", Toast.LENGTH_SHORT).show();
                DataCleaner.clearUserData();
                startActivity(new Intent(activity, LoginTypeActivity.class));
                finish();
                return;
            }
            // Any wrong entry before the fifth shows the remaining count, e.g. attemptCount 2
            // gives "还剩余3次", then counts this attempt.
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f);
            mHiddenAction.setDuration(500);
            errorView.setText("密码不正确，您还剩余" + (5 - attemptCount) + "次尝试次数");
            errorPanel.setVisibility(View.VISIBLE);
            errorPanel.setAnimation(mHiddenAction);
            // Raised after the text is built, so the message reflects the attempt just made.
            attemptCount++;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Thread.sleep(2000);
                        Message message = new Message();
                        message.what = 1002;
                        messageHandler.sendMessage(message);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }).start();
        }else attemptCount = 0; //校验成功，可以重置次数
    }

    /**
     * 先设置各个控件
     */
    private void initView(){
        backButton = (TextView) findViewById(R.id.more_back);
        backButton.setOnClickListener(this);

        errorView = (TextView) findViewById(R.id.error_view);
        titleView = (TextView) findViewById(R.id.middle_title);
        hintView = (TextView) findViewById(R.id.small_title);

        deleteButton = (TextView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        errorPanel = (LinearLayout) findViewById(R.id.error_panel);

        firstDigitView = (TextView) findViewById(R.id.digit1);
        secondDigitView = (TextView) findViewById(R.id.digit2);
        thirdDigitView = (TextView) findViewById(R.id.digit3);
        fourthDigitView = (TextView) findViewById(R.id.digit4);

        firstDotView = (ImageView) findViewById(R.id.dot1);
        secondDotView = (ImageView) findViewById(R.id.dot2);
        thirdDotView = (ImageView) findViewById(R.id.dot3);
        fourthDotView = (ImageView) findViewById(R.id.dot4);

        // Fill the array by index so appendDigit and deleteLastDigit can address views by
        // currentIndex.
        codeViews[0] = firstDigitView;
        codeViews[1] = secondDigitView;
        codeViews[2] = thirdDigitView;
        codeViews[3] = fourthDigitView;

        // The first three watchers only toggle their dots; completion is handled on the fourth
        // view alone.
        firstDigitView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int textLength = text.length();
                if (textLength == 1) firstDotView.setImageResource(R.drawable.bttn_full);
                else firstDotView.setImageResource(R.drawable.bttn_blank);
            }
        });

        secondDigitView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int textLength = text.length();
                if (textLength == 1) secondDotView.setImageResource(R.drawable.bttn_full);
                else secondDotView.setImageResource(R.drawable.bttn_blank);
            }
        });

        thirdDigitView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int textLength = text.length();
                if (textLength == 1) thirdDotView.setImageResource(R.drawable.bttn_full);
                else thirdDotView.setImageResource(R.drawable.bttn_blank);
            }
        });

        // All ten keys share this activity as their click listener and are told apart by id in
        // onClick.
        key1 = (ImageView) findViewById(R.id.key_1);
        key2 = (ImageView) findViewById(R.id.key_2);
        key3 = (ImageView) findViewById(R.id.key_3);
        key4 = (ImageView) findViewById(R.id.key_4);
        key5 = (ImageView) findViewById(R.id.key_5);
        key6 = (ImageView) findViewById(R.id.key_6);
        key7 = (ImageView) findViewById(R.id.key_7);
        key8 = (ImageView) findViewById(R.id.key_8);
        key9 = (ImageView) findViewById(R.id.key_9);
        key0 = (ImageView) findViewById(R.id.key_0);

        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each digit key passes its own digit as a one-character string to appendDigit.
        switch (v.getId()){
            case R.id.more_back:
                // Leaves without writing anything to preferences.
                finish();
                break;

            case R.id.delete:
                System.out.println("点击返回了");
                deleteLastDigit();
                break;

            case R.id.key_0:
                appendDigit("0");
                break;

            case R.id.key_1:
                appendDigit("1");
                break;

            case R.id.key_2:
                appendDigit("2");
                break;

            case R.id.key_3:
                appendDigit("3");
                break;

            case R.id.key_4:
                appendDigit("4");
                break;

            case R.id.key_5:
                appendDigit("5");
                break;

            case R.id.key_6:
                appendDigit("6");
                break;

            case R.id.key_7:
                appendDigit("7");
                break;

            case R.id.key_8:
                appendDigit("8");
                break;

            case R.id.key_9:
                appendDigit("9");
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_number_code);
        // The array must exist before initView stores the views into it.
        codeViews = new TextView[4];
        initView();
        titleView.setText("修改密码");
        hintView.setText("请输入旧密码");
        user = AppContext.userInfo;
        // Runs once per completed four-digit entry, on the UI thread from the fourth view's
        // watcher.
        setCodeCompleteCallback(new SettingNumberActivity.PinCompleteListener() {
            @Override
            public void onPinComplete() {
                // Zero only after verifyOldCode accepted the old code, so from then on every entry
                // belongs to the new-code pair.
                if (attemptCount == 0){
                    submitNewCode();
                }else {
                    verifyOldCode(); //校验输入的旧密码是否正确
                }
                // The pad is reset 200 ms later rather than at once, so the fourth dot is seen
                // filled briefly before everything clears.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            Thread.sleep(200); //200毫秒后执行
                            Message message = new Message();
                            message.what = 1001;
                            messageHandler.sendMessage(message);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Assigned after the listener is registered but before any key press can complete an
        // entry, so the threads always find it set.
        messageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1001:
                        //所有的数字输入框都要清空暂时存储的信息
                        for (int i=0; i<4; i++){
                            // Clears from the last filled view backwards; after a full entry
                            // currentIndex is 3, so views 3, 2, 1, 0 are cleared and it ends at
                            // -1, ready for the next entry.
                            if (currentIndex - 1 >= -1){
                                codeViews[currentIndex--].setText("");
                            }
                        }
                        // The hint depends on which phase the entry just handled belonged to.
                        if (attemptCount == 0){
                            if (firstTime){
                                hintView.setText("请设置新密码");
                                hintView.setTextColor(getResources().getColor(R.color.hint3));
                                firstTime = false;
                            }
                            else{
                                // step is 1 here only after a mismatch reset, and 2 right after
                                // the first entry of a pair.
                                if (step == 1) hintView.setText("请重新设置新密码");
                                else if (step == 2) hintView.setText("请再次输入密码");
                            }
                        }else {
                            // The old code is still being asked for; after any failed check
                            // attemptCount is at least 2, so the hint turns red.
                            hintView.setText("请重新输入旧密码");
                            if (attemptCount != 1) hintView.setTextColor(getResources().getColor(R.color.word_red));
                        }
                        break;
                    case 1002:
                        // Only acts while the panel is shown; it is set GONE and given an upward
                        // slide from 0 to -1 of its own height.
                        if (errorPanel.getVisibility() == View.VISIBLE){
                            TranslateAnimation mHiddenAction = new TranslateAnimation(
                                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                                    -1.0f);
                            mHiddenAction.setDuration(500);
                            errorPanel.setVisibility(View.GONE);
                            errorPanel.setAnimation(mHiddenAction);
                        }
                        break;
                }
            }
        };
    }
}
