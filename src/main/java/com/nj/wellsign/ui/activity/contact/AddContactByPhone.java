/*
 * Adds a contact by phone number using two server calls. The search button sends the trimmed input
 * to searchByPhone. From a successful result only entries of type 1 are kept, and exactly one such
 * match triggers addContact with its uid. A successful add clears the input, raises the shared
 * contact-list flag and closes the screen; every other outcome shows a toast and leaves the screen
 * open. The clear button beside the input appears only while it holds non-blank text.
 */
package com.nj.wellsign.ui.activity.contact;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.network.SearchResultData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddContactByPhone extends BaseActivity implements View.OnClickListener, TextWatcher {


    private TextView tvBack;


    private EditText phoneInput;
    private ImageView clearButton;

    private Button searchButton;




    /**
     * Wires the back, search and clear controls to this activity's onClick and watches the input
     * for text changes.
     */
    private void initViews() {
        tvBack = findViewById(R.id.iv_back);
        tvBack.setOnClickListener(this);
        phoneInput = findViewById(R.id.et_phone_input);
        phoneInput.addTextChangedListener(this);
        searchButton = findViewById(R.id.btn_search_button);
        searchButton.setOnClickListener(this);
        clearButton = findViewById(R.id.iv_clear_button);
        clearButton.setOnClickListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank means empty after trimming, so input of only spaces hides the clear button.
        if(StringUtils.isEmpty(s.toString().trim())){
            clearButton.setVisibility(View.GONE);
        }else{
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_button:
                //开始查询
                ApprovalApi.searchByPhone(phoneInput.getText().toString().trim(), new Callback<SearchResultData>() {
                    @Override
                    public void onResponse(Call<SearchResultData> call, Response<SearchResultData> response) {

                        // A response without a body, such as one with an error status, is reported
                        // as a network failure.
                        SearchResultData searchResultData = response.body();
                        if (searchResultData == null) {
                            Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast toast;
                        // A succeed value of 1 marks success; any other value shows the server's
                        // msg.
                        if (searchResultData.succeed == 1) {
                            List<SearchResultData.UsersAndTeamsData> usersAndTeamsData = searchResultData.data;

                            List<SearchResultData.UsersAndTeamsData> getContact = new ArrayList<>();
                            for (SearchResultData.UsersAndTeamsData usersAndTeamsDataItem : usersAndTeamsData) {
                                // Only type 1 entries are counted; the other results are ignored.
                                if (usersAndTeamsDataItem.type == 1) {
                                    getContact.add(usersAndTeamsDataItem);
                                }
                            }
                            // Exactly one match is required. Zero matches and two or more type 1
                            // matches end in the same failure toast, and nothing is added.
                            if(getContact.size() ==1 ){
                                SearchResultData.UsersAndTeamsData userData = getContact.get(0);
                                ApprovalApi.addContact(userData.uid, new Callback<TokenData>() {
                                    @Override
                                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                        // The add call's body is checked the same way as the
                                        // search's.
                                        TokenData tokenData = response.body();
                                        if(tokenData == null){
                                            Toast.makeText(activity,"网络请求失败，请重试",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if(tokenData.succeed == 1){
                                            Toast.makeText(activity,"添加联系人成功",Toast.LENGTH_SHORT).show();
                                            phoneInput.setText("");
                                            // Raised so the contact list reloads when it shows again.
                                            AppContext.contactListChanged = true;
                                            finish();
                                        }else if (tokenData.succeed == 1040){
                                            Toast.makeText(activity,"此用户已经是你的好友了",Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            Toast.makeText(activity,tokenData.msg,Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<TokenData> call, Throwable t) {
                                        Toast.makeText(activity,"网络请求失败，请重试",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }else{
                                toast = Toast.makeText(activity,"获取数据失败",Toast.LENGTH_SHORT);
                                toast.show();
                            }


                        } else {

                            toast = Toast.makeText(activity, searchResultData.msg, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResultData> call, Throwable t) {
                        Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Back closes without adding anything.
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_button:

                // Clearing the text also hides the clear button through afterTextChanged.
                phoneInput.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_by_phone);
        initViews();
    }
}
