/*
 * Edits one text field of the signed-in user (nickname, position or department), chosen by the
 * "modify_type" extra. initView fills the title and field from AppContext.userInfo. save, run from
 * the button or the keyboard's done action, validates the text and sends a single-entry map
 * through ApprovalApi.updateUserInfo. On a succeed value of 1 it copies the new value into the
 * cached user and closes.
 */
package com.nj.wellsign.ui.activity.more;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.TokenData;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改用户信息（如：昵称）
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView backButton;
    private TextView titleView;
    private Button saveButton;
    private EditText inputField;

    /**
     * 1 nickname, 2 position, 3 department; 0 when the extra is absent.
     */
    private int modifyType;

    private UserInfo user;

    private String inputValue; //输入的值

    private void initView(){
        backButton = (TextView) findViewById(R.id.more_back);
        titleView = (TextView) findViewById(R.id.middle_title);
        titleView.requestFocus();
        backButton.setOnClickListener(this);
        inputField = (EditText) findViewById(R.id.input_info);
        inputField.setCursorVisible(false);
        inputField.setOnClickListener(this);
        // The keyboard's done action hides the cursor and keyboard, then saves just as the save
        // button does.
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    inputField.setCursorVisible(false);
                    KeyboardUtils.hideSoftInput(ModifyUserInfoActivity.this);
                    save();
                }
                // Returning false leaves the action unconsumed, so default handling still runs.
                return false;
            }
        });
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        user = AppContext.userInfo;
        if (user != null){
            // For any type other than 1 to 3 the title and field stay as the layout defines them.
            switch (modifyType){
                case 1:
                    titleView.setText("昵称");
                    inputField.setText(user.getNickname());
                    break;

                case 2:
                    titleView.setText("职位");
                    inputField.setText(user.getPosition());
                    break;

                case 3:
                    titleView.setText("部门");
                    inputField.setText(user.getDepartment());
                    break;
            }
        }
    }

    private void save(){
        Map<String, String> paramsMap = new HashMap<>();
        inputValue = inputField.getText().toString();
        // Illegal characters are rejected before the type check, for every field.
        if (StringUtils.containsIllegalChars(inputValue)){
            Toast.makeText(activity, "修改失败,含有非法字符", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (modifyType){
            case 1:
                // Only the nickname must be non-empty; position and department may be saved as
                // empty strings.
                if (StringUtils.isEmpty(inputValue)){
                    Toast.makeText(activity, "昵称不可为空，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }else paramsMap.put("nickname", inputValue);
                break;

            case 2:
                paramsMap.put("position", inputValue);
                break;

            case 3:
                paramsMap.put("department", inputValue);
                break;
        }
        // For a type other than 1 to 3 the map stays empty and is still sent.
        ApprovalApi.updateUserInfo(paramsMap, new retrofit2.Callback<TokenData>() {
            @Override
            public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                TokenData tokenData = response.body();
                // A null body, e.g. for a non-2xx reply, is shown as a plain failure.
                if (tokenData != null){
                    if (tokenData.succeed != 1){
                        Toast.makeText(activity, "修改失败：" + tokenData.msg, Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                        // The response reads the inputValue field, so it holds the text from the
                        // most recent save call when the reply arrives.
                        UserInfo user = AppContext.userInfo;
                        if (user != null){
                            switch (modifyType){
                                case 1:
                                    user.setNickname(inputValue);
                                    break;

                                case 2:
                                    user.setPosition(inputValue);
                                    break;

                                case 3:
                                    user.setDepartment(inputValue);
                                    break;
                            }
                            // The screen closes only when the cached user exists; otherwise it
                            // stays open with a failure toast even though the server accepted the
                            // change.
                            finish();
                        }else Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                }else Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<TokenData> call, Throwable t) {
                Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more_back:
                finish();
                break;

            case R.id.input_info:
                inputField.setCursorVisible(true);
                break;

            case R.id.save:
                save();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and initView because initView chooses the title and initial
        // text from it.
        modifyType = getIntent().getIntExtra("modify_type", 0);
        setContentView(R.layout.activity_modify_info);
        initView();
    }
}
