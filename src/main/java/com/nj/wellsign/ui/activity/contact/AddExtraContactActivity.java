/*
 * Shows the phone's contacts that the server accepts and lets the user send a friend request from
 * any row. onCreate wires the list, search box and side index, then initData either asks for
 * contacts permissions or starts LoadContactsTask; a granted read permission in the permission
 * result starts the task too. The task reads name and number rows in the background, posts them as
 * JSON to checkContactList on the UI thread, and rebuilds contacts from the reply. Typing filters
 * contacts and rebuilds the side index. A row's add button calls addFriend with that row's phone.
 */
package com.nj.wellsign.ui.activity.contact;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.AddExtraContactByAddressAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.contact.CompanyMember;
import com.nj.wellsign.model.network.CheckContactListData;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.ContactIndexHelper;
import com.othershe.groupindexlib.helper.SortHelper;
import com.nj.wellsign.utils.ToastUtils;
import com.othershe.groupindexlib.weiget.SideBar;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddExtraContactActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.tb_add_contact_activity)
    TitleBar tbAddContactActivity;
    @BindView(R.id.et_add_contact_activity_search)
    EditText etAddContactActivitySearch;
    @BindView(R.id.iv_add_contact_activity_clean)
    ImageView ivAddContactActivityClean;
    @BindView(R.id.rv_add_contact_activity)
    RecyclerView rvAddContactActivity;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    private AddExtraContactByAddressAdapter contactAdapter;
    /**
     * Backing list of the adapter and side index; processContacts clears and refills this same
     * object.
     */
    private List<CompanyMember> contacts = new ArrayList<>();
    /**
     * Filled only by doInBackground and read by onPostExecute; each provider row is one phone
     * number, so a contact with two numbers yields two entries.
     */
    private List<CompanyMember> phoneContacts = new ArrayList<>();
    /**
     * Side-index grouping and order come from nickname, which holds the provider's display name or
     * the server's nickName.
     */
    private SortHelper<CompanyMember> sorter = new SortHelper<CompanyMember>() {
        @Override
        public String sortField(CompanyMember companyMember) {
            return companyMember.nickname;
        }
    };
    /**
     * 加载中
     */
    private LoadingDialog loadingDialog;
    private CompanyMember selectedMember;
    /**
     * Null until the first search; after that it holds the last filter result, which
     * onItemChildClick uses to turn a row position into a member.
     */
    private List<CompanyMember> searchResults;

    private void refreshIndex() {
        // Rebuilds the side bar and list grouping from the full contacts list, not from any search
        // result.
        ContactIndexHelper.setupIndex(activity, rvAddContactActivity, sideBar, sorter, contacts);
    }

    private void initData() {
        // Loads directly only when read and write are both granted; otherwise both are requested
        // together under code 15, which onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AddExtraContactActivity.this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 15);
        } else {
            LoadContactsTask loadContactsTask = new LoadContactsTask();
            loadContactsTask.execute();
        }
    }

    private void initView() {
        // Runs after processContacts has refilled contacts, so the adapter and the index both see
        // the server-filtered list.
        contactAdapter.setNewData(contacts);
        refreshIndex();
    }

    /**
     * Case-sensitive substring match on nickname or phone. Example: with members Ann (phone 123)
     * and Bob (phone 456), text "45" keeps only Bob. Empty text keeps every member in order,
     * because contains("") is true.
     */
    private List<CompanyMember> filterContacts(String searchText) {
        searchResults = new ArrayList<>();
        if (contacts != null) {
            for (CompanyMember companyMember : contacts) {
                if (companyMember.nickname.contains(searchText) || companyMember.phone.contains(searchText)) {
                    searchResults.add(companyMember);
                }
            }
        }
        // The index follows the same list the adapter will show, so side bar letters match the
        // visible rows.
        if (TextUtils.isEmpty(searchText)) {
            ContactIndexHelper.setupIndex(activity, rvAddContactActivity, sideBar, sorter, contacts);
        } else {
            ContactIndexHelper.setupIndex(activity, rvAddContactActivity, sideBar, sorter, searchResults);
        }

        return searchResults;

    }

    public void onSearchTextChanged(String searchText) {
        // The keyword reaches the adapter before the new rows, so rows bound by setNewData are
        // drawn with the current keyword.
        contactAdapter.setKeyword(searchText);
        List<CompanyMember> resultFriendList = filterContacts(searchText);
        contactAdapter.setNewData(resultFriendList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        // bind must follow setContentView, or the @BindView ids would not be found in the layout.
        ButterKnife.bind(this);
        // Created before initData, because LoadContactsTask shows this dialog in onPreExecute.
        loadingDialog = new LoadingDialog(AddExtraContactActivity.this);
        tbAddContactActivity.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built on the same contacts list that the task later refills.
        contactAdapter = new AddExtraContactByAddressAdapter(R.layout.item_address_friend, contacts);
        contactAdapter.setOnItemChildClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAddContactActivity.setLayoutManager(linearLayoutManager);
        rvAddContactActivity.setAdapter(contactAdapter);
        etAddContactActivitySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivAddContactActivityClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Text is trimmed, so input made only of spaces matches every member and shows the
                // full list.
                onSearchTextChanged(s.toString().trim());
            }
        });
        // Called last, since the task needs the adapter, the dialog and the RecyclerView already
        // set up.
        initData();
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        if (view.getId() == R.id.tv_add_friend) {
            // Once a search has produced rows, the adapter shows searchResults, so the position
            // must be looked up there. Example: filter "45" shows only Bob, and a tap at position
            // 0 selects Bob, not contacts.get(0).
            if (searchResults != null && searchResults.size() > 0) {
                selectedMember = searchResults.get(position);
            } else {
                selectedMember = contacts.get(position);
            }
            // Captured as a final local so the callback updates this member even if selectedMember
            // changes before the reply.
            final CompanyMember member = selectedMember;
            ApprovalApi.addFriend(selectedMember.phone, new Callback<TokenData>() {
                @Override
                public void onFailure(@NonNull Call<TokenData> call, @NonNull Throwable t) {
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                }

                @Override
                public void onResponse(@NonNull Call<TokenData> call, @NonNull Response<TokenData> response) {
                    TokenData data = response.body();
                    if (data == null) {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        return;
                    }

                    // checkUser sees every non-null reply, whether or not succeed is 1.
                    CheckUserUtils.checkUser(data.succeed, activity);
                    if (data.succeed == 1) {
                        ToastUtils.showSuccess("添加成功");
                        // Marks the row as a friend and redraws only that row; the contact list
                        // reloads when it shows again.
                        member.friendType = 1;
                        adapter.notifyItemChanged(position);
                        AppContext.contactListChanged = true;
                    } else {
                        ToastUtils.showError(data.msg);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 15 is the request code that initData uses.
        if (requestCode == 15) {
            // A grant of the first permission, read contacts, loads the contacts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new LoadContactsTask().execute();
            } else {
                ToastUtils.showError("通讯录权限被拒绝");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_add_contact_activity_clean)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_contact_activity_clean:
                // Setting empty text fires afterTextChanged, which hides this icon and restores
                // the full list and index.
                etAddContactActivitySearch.setText("");
                break;
        }
    }

    /**
     * 异步查询联系人的类
     */
    class LoadContactsTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; every exit from onPostExecute and its
            // callback dismisses the dialog.
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // The displayed list's data is emptied here and is filled again only by
                // processContacts, after a successful server reply.
                contacts.clear();
                // 获得所有的联系人
                Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, null);
                // 循环遍历
                if (cur != null) {
                    // Each Phone.CONTENT_URI row holds one number together with its contact's
                    // display name.
                    while (cur.moveToNext()) {
                        int nameFeildColumnIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String name = cur.getString(nameFeildColumnIndex);
                        int numberFeildColumnIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String number = cur.getString(numberFeildColumnIndex);
                        CompanyMember companyMember = new CompanyMember();
                        companyMember.nickname = name;
                        companyMember.phone = number;
                        phoneContacts.add(companyMember);
                    }
                    cur.close();
                }
            } catch (Exception e) {
                // Any exception is logged and reported to Bugly, and null is returned, so
                // onPostExecute still runs with whatever rows were read before the failure.
                System.out.println("doInBackground 发生崩溃了," +
                        String.valueOf(e.getClass()) + "," +
                        e.getMessage());
                CrashReport.postCatchedException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Object result) {
            // With no rows, from an empty address book or a failed query, the load ends without
            // any server call.
            if (phoneContacts.size() == 0) {
                loadingDialog.dismiss();
                return;
            }
            // Each contact becomes a two-key map, so Gson produces an array such as
            // [{"nickname":"Ann","phone":"123"}].
            List<Map<String, String>> mapList = new ArrayList<>();
            for (CompanyMember companyMember : phoneContacts) {
                Map<String, String> map = new HashMap<>();
                map.put("nickname", companyMember.nickname);
                map.put("phone", companyMember.phone);
                mapList.add(map);
            }
            Gson gson = new Gson();
            String json = gson.toJson(mapList);
            ApprovalApi.checkContactList(json, new Callback<CheckContactListData>() {
                @Override
                public void onFailure(@NonNull Call<CheckContactListData> call, @NonNull Throwable t) {
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    loadingDialog.dismiss();
                }

                @Override
                public void onResponse(@NonNull Call<CheckContactListData> call, @NonNull Response<CheckContactListData> response) {
                    CheckContactListData checkContactListData = response.body();
                    if (checkContactListData == null) {
                        loadingDialog.dismiss();
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        return;
                    }

                    CheckUserUtils.checkUser(checkContactListData.succeed, activity);
                    if (checkContactListData.succeed == 1) {
                        // contacts is rebuilt only when succeed is 1; any other value shows the
                        // server message and leaves the list as it is.
                        processContacts(checkContactListData.data);
                    } else {
                        ToastUtils.showError(checkContactListData.msg);
                    }
                    loadingDialog.dismiss();
                }
            });
        }

        /**
         * Entries whose checked value is "false" are skipped, and for the rest the checked value
         * is used as the phone. Example: checked "123" with nickName "Ann" gives member Ann with
         * phone 123 and the server's friendType.
         */
        private void processContacts(List<CheckContactListData.DataBean> data) {
            contacts.clear();
            for (CheckContactListData.DataBean dataBean : data) {
                if (dataBean.getChecked().equals("false")) continue;
                CompanyMember contactMember = new CompanyMember();
                contactMember.phone = dataBean.getChecked();
                contactMember.nickname = dataBean.getNickName();
                contactMember.friendType = dataBean.getFriendType();
                contacts.add(contactMember);
            }
            initView();
        }
    }
}
