/*
 * Lets the user set a four-digit numeric password by typing it twice on an on-screen keypad. Key
 * presses go through appendDigit and deleteLastDigit, which fill or clear four digit views in
 * order, tracked by inputIndex. Each digit view's watcher switches its indicator image. The fourth
 * view's watcher also joins all four digits into inputCode and calls the completion listener set
 * up in onCreate. That listener uses step to save the first entry under the user's uid plus
 * "number_code" and to check the second entry against it. Background threads sleep and then post
 * messages to a main-thread Handler, which clears the digits (1001) or hides the error banner
 * (1002).
 */
package com.nj.wellsign.ui.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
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
import com.nj.wellsign.core.utils.ov.PreferencesUtil;

public class SettingNumberActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView backButton;//返回按钮
    private TextView deleteButton;//删除按钮
    private TextView titleText;//标题
    private TextView hintText;//提示文本
    private TextView firstDigitView;//第一位密码
    private TextView secondDigitView;//第二位密码
    private TextView thirdDigitView;//第三位密码
    private TextView fourthDigitView;//第四位密码
    private ImageView key1;
    private ImageView key2;
    private ImageView key3;
    private ImageView key4;
    private ImageView key5;
    private ImageView key6;
    private ImageView key7;
    private ImageView key8;
    private ImageView key9;
    private ImageView key0;
    private UserInfo userInfo;
    /**
     * Each indicator shows shape_winnotice while its digit view holds a digit and shape_winnotice1
     * while it is empty.
     */
    private ImageView indicator1, indicator2, indicator3, indicator4;
    /**
     * Rebuilt from the four digit views each time the fourth one is filled, then read by the
     * completion listener in onCreate.
     */
    private String inputCode;//输入的密码的值
    /**
     * Index of the last filled digit view: -1 means none and 3 means all four. appendDigit
     * pre-increments it and deleteLastDigit post-decrements it, which keeps it within -1..3.
     */
    private int inputIndex = -1;//当前输入密码位数
    private TextView[] pinViews;//四位密码的显示控件
    private LinearLayout errorLayout;//错误提示框

    /**
     * 1 while the first entry is awaited, 2 while the confirming entry is awaited; only the
     * completion listener changes it.
     */
    private int step = 1;//第一次输入进来定义为第一个步骤

    //删除输入的文本
    private void deleteLastDigit() {
        // The test amounts to inputIndex >= 0. With inputIndex 2 it clears view 2 and leaves 1; at
        // -1 nothing is cleared, so delete on an empty entry does nothing.
        if (inputIndex - 1 >= -1) {
            pinViews[inputIndex--].setText("");
        }
    }


    /**
     * Only the fourth view is watched. Digits fill in order, so that view getting one character
     * means all four are entered. The listener runs synchronously inside the setText call made by
     * appendDigit.
     */
    private void addPinCompleteWatcher(final PinCompleteListener listener) {
        pinViews[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 means a digit was just set. When the handler clears the view to empty,
                // the else branch only resets the indicator and does not call the listener again.
                if (s.toString().length() == 1) {
                    indicator4.setImageResource(R.drawable.shape_winnotice);
                    inputCode = "";
                    // Joins views 0..3 in order; for example, digits 1, 2, 3, 4 give "1234".
                    for (int i = 0; i < 4; i++) {
                        String value = pinViews[i].getText().toString().trim();
                        inputCode = inputCode + value;
                    }
                    listener.onPinComplete();
                } else {
                    indicator4.setImageResource(R.drawable.shape_winnotice1);
                }
            }
        });
    }

    /**
     * Callback fired once the fourth digit is entered, after inputCode has been rebuilt.
     */
    public interface PinCompleteListener {
        void onPinComplete();
    }

    //追加输入的数字
    private void appendDigit(String digit) {
        // A digit is accepted only while fewer than four are filled. At inputIndex 3 further
        // presses are ignored until the views are cleared.
        if (inputIndex >= -1 && inputIndex < 3) {
            pinViews[++inputIndex].setText(digit);
        }
    }

    //初始化视图
    private void initView() {
        backButton = (TextView) findViewById(R.id.top_button_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.pwlock_title);
        hintText = (TextView) findViewById(R.id.pwlock_hint);
        deleteButton = (TextView) findViewById(R.id.key_right_down);//删除按钮
        deleteButton.setOnClickListener(this);
        errorLayout = (LinearLayout) findViewById(R.id.error_tip);

        firstDigitView = (TextView) findViewById(R.id.txt_pin_one);
        secondDigitView = (TextView) findViewById(R.id.txt_pin_two);
        thirdDigitView = (TextView) findViewById(R.id.txt_pin_three);
        fourthDigitView = (TextView) findViewById(R.id.txt_pin_four);

        indicator1 = (ImageView) findViewById(R.id.indicator_1);
        indicator2 = (ImageView) findViewById(R.id.indicator_2);
        indicator3 = (ImageView) findViewById(R.id.indicator_3);
        indicator4 = (ImageView) findViewById(R.id.indicator_4);

        // pinViews must already have been allocated in onCreate, otherwise these assignments
        // throw.
        pinViews[0] = firstDigitView;
        pinViews[1] = secondDigitView;
        pinViews[2] = thirdDigitView;
        pinViews[3] = fourthDigitView;

        // The watchers for digits one to three only toggle their indicators. The fourth view gets
        // its watcher in addPinCompleteWatcher so that it can also report completion.
        firstDigitView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    indicator1.setImageResource(R.drawable.shape_winnotice);
                } else {
                    indicator1.setImageResource(R.drawable.shape_winnotice1);
                }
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
                if (s.toString().length() == 1) {
                    indicator2.setImageResource(R.drawable.shape_winnotice);
                } else {
                    indicator2.setImageResource(R.drawable.shape_winnotice1);
                }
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
                if (s.toString().length() == 1) {
                    indicator3.setImageResource(R.drawable.shape_winnotice);
                } else {
                    indicator3.setImageResource(R.drawable.shape_winnotice1);
                }
            }
        });


        key0 = (ImageView) findViewById(R.id.key_0);
        key1 = (ImageView) findViewById(R.id.key_1);
        key2 = (ImageView) findViewById(R.id.key_2);
        key3 = (ImageView) findViewById(R.id.key_3);
        key4 = (ImageView) findViewById(R.id.key_4);
        key5 = (ImageView) findViewById(R.id.key_5);
        key6 = (ImageView) findViewById(R.id.key_6);
        key7 = (ImageView) findViewById(R.id.key_7);
        key8 = (ImageView) findViewById(R.id.key_8);
        key9 = (ImageView) findViewById(R.id.key_9);

        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
    }

    //点击监听
    @Override
    public void onClick(View v) {
        // Number keys set their digit and fall through to appendDigit. The delete and back keys
        // act and return early, and any other id is ignored.
        String digit = "";
        switch (v.getId()) {
            case R.id.key_0:
                digit = "0";
                break;
            case R.id.key_1:
                digit = "1";
                break;
            case R.id.key_2:
                digit = "2";
                break;
            case R.id.key_3:
                digit = "3";
                break;
            case R.id.key_4:
                digit = "4";
                break;
            case R.id.key_5:
                digit = "5";
                break;
            case R.id.key_6:
                digit = "6";
                break;
            case R.id.key_7:
                digit = "7";
                break;
            case R.id.key_8:
                digit = "8";
                break;
            case R.id.key_9:
                digit = "9";
                break;
            case R.id.key_right_down:
                System.out.println("点击返回了");
                deleteLastDigit();
                return;
            case R.id.top_button_left:
                finish();
                return;
            default:
                return;
        }
        appendDigit(digit);
    }

    //主入口
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_number);
        // Allocated before initView, which stores the four digit views into it.
        pinViews = new TextView[4];
        initView();//初始化控件
        //设置标题
        titleText.setText("设置数字密码");
        hintText.setText("请输入初始密码");
        // The user's uid prefixes every preference key written below, so each user keeps separate
        // code and flags.
        userInfo = AppContext.userInfo;
        addPinCompleteWatcher(new PinCompleteListener() {
            @Override
            public void onPinComplete() {
                // First entry: the code is written to preferences at once, before it has been
                // confirmed.
                if (step == 1) {//第一次输入完成密码
                    PreferencesUtil.putString(
                            userInfo.getUid() + "number_code",//这个是密码的索引
                            inputCode);//这里是输入的密码的值
                    step = 2;
                } else if (step == 2) {//第二次输入完密码
                    // Second entry: it is compared with the stored first entry. On a match two
                    // per-user flags are set and the activity finishes, and the return skips the
                    // delayed clear below.
                    if (PreferencesUtil.getString(
                            userInfo.getUid() + "number_code")//这个是密码的索引
                            .equals(inputCode) == true) {
                        //判断获取的密码的值是否相等
                        Toast.makeText(activity, "设置密码成功", Toast.LENGTH_SHORT).show();
                        PreferencesUtil.putBoolean(
                                userInfo.getUid() + "open_number", true);
                        PreferencesUtil.putBoolean(
                                userInfo.getUid() + "unlock_wellsign", true);
                        finish();
                        return;
                    } else {
                        // On a mismatch the stored code is wiped and the error banner slides in.
                        // step goes back to 1 so the next entry starts over, and a 2-second thread
                        // then posts 1002 to hide the banner.
                        PreferencesUtil.putString(
                                userInfo.getUid() + "number_code",//这个是密码的索引
                                "");//清空保存的密码

                        // Y runs from -1 to 0 of the view's own height, so the banner slides down
                        // into place from above.
                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, -1,
                                Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(500);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.setAnimation(animation);

                        step = 1;
                        new Thread(new Runnable() {
                            //开启线程
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);//等待多少毫秒
                                    Message msg = new Message();
                                    msg.what = 1002;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
                // Reached after a first entry and after a mismatch. The 200 ms delay lets the
                // fourth digit show before 1001 clears all views and sets the hint for the current
                // step.
                new Thread(new Runnable() {
                    //开启线程
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);//等待多少毫秒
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

    //自定义handler移动框的位置
    private Handler handler = new Handler() {
        // The handler is built during field initialization on the main thread, so messages from
        // the sleeping threads are handled where views may be changed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {//更新主线程调用
                // Repeats the deleteLastDigit step four times, clearing from the current index
                // down to 0 and leaving inputIndex at -1.
                for (int i = 0; i < 4; i++) {
                    if (inputIndex - 1 >= -1) {
                        pinViews[inputIndex--].setText("");
                    }
                }
                // step was already updated by the listener: 1 after a mismatch asks for the first
                // entry again, 2 after a first entry asks for confirmation.
                if (step == 1) {
                    hintText.setText("请重新输入初始密码");
                } else if (step == 2) {
                    hintText.setText("请再次输入密码");
                } else {
                    return;
                }
            } else {
                if (msg.what == 1002) {//更新主线程调用
                    // A 1002 that arrives when the banner is not visible does nothing.
                    if (errorLayout.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // The reverse slide moves Y from 0 to -1, so the banner moves up by its own
                    // height as it is set to GONE.
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1);
                    animation.setDuration(500);
                    errorLayout.setVisibility(View.GONE);
                    errorLayout.setAnimation(animation);
                }
            }

        }
    };

}
