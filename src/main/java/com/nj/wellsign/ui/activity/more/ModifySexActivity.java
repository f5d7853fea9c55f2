/*
 * Shows a male/female choice that starts from the signed-in user's stored sex and moves a check
 * mark between the two rows on click. The screen's back button and the back key close it only
 * while the choice still equals the stored value.
 */
package com.nj.wellsign.ui.activity.more;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.model.UserInfo;

/**
 * 设置性别
 */
public class ModifySexActivity extends BaseActivity implements View.OnClickListener{

    private TextView backButton;
    private ImageView maleCheckView;
    private ImageView femaleCheckView;
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    /**
     * "1" for male, "2" for female; it starts as the user's stored value.
     */
    private String selectedSex;

    private UserInfo user;

    private void initView(){
        backButton = (TextView) findViewById(R.id.more_back);
        maleCheckView = (ImageView) findViewById(R.id.male_check);
        femaleCheckView = (ImageView) findViewById(R.id.female_check);
        maleLayout = (RelativeLayout) findViewById(R.id.male_layout);
        femaleLayout = (RelativeLayout) findViewById(R.id.female_layout);
        backButton.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.male_layout:
                maleCheckView.setVisibility(View.VISIBLE);
                femaleCheckView.setVisibility(View.GONE);
                selectedSex = "1";
                break;

            case R.id.female_layout:
                maleCheckView.setVisibility(View.GONE);
                femaleCheckView.setVisibility(View.VISIBLE);
                selectedSex = "2";
                break;

            case R.id.more_back:
                // Finishes only when the selection equals the stored sex; after a change this
                // click does nothing here.
                if (TextUtils.equals(user.getSex(), selectedSex)) finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sex);
        user = AppContext.userInfo;
        initView();
        selectedSex = user.getSex();
        // An empty stored value leaves both check marks as the layout defines them; any value
        // other than "1" shows the female check.
        if (!TextUtils.isEmpty(selectedSex)){
            if (selectedSex.equals("1")){ //如果是男的，让男的出现对勾
                maleCheckView.setVisibility(View.VISIBLE);
                femaleCheckView.setVisibility(View.GONE);
            }else{
                maleCheckView.setVisibility(View.GONE);
                femaleCheckView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as the back button; when the choice differs, the key event goes to
        // super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && TextUtils.equals(user.getSex(), selectedSex)){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
