/*
 * Shows the contact list with a search box and an alphabetical side index. loadContacts fetches
 * the list through ApprovalApi, stores it as allContacts, and rebuilds the adapter and the index.
 * Typing filters allContacts by nickname substring into filteredContacts, which the adapter then
 * shows. Item clicks read the contact from whichever list matches the current search text and open
 * TeamOrContactMemberActivity. Loads run on activity creation, from the container's refreshPage,
 * and on resume when AppContext.contactListChanged is set.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseFragment;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.ContactListAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.ContactListData;
import com.nj.wellsign.ui.activity.contact.AddContactMemberActivity;
import com.nj.wellsign.ui.activity.contact.TeamOrContactMemberActivity;
import com.nj.wellsign.utils.ContactIndexHelper;
import com.nj.wellsign.utils.KeyboardUtils;
import com.othershe.groupindexlib.helper.SortHelper;
import com.othershe.groupindexlib.weiget.SideBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, TextWatcher {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_addContact)
    LinearLayout llAddContact;

    @BindView(R.id.rv_contac)
    RecyclerView rvContac;
    @BindView(R.id.sideBar)
    SideBar sideBar;//右侧索引按钮
    private ContactListAdapter adapter;

    /**
     * Blocks overlapping requests. Every response and failure path resets it, so a later load can
     * run.
     */
    private boolean loading;//是否正在加载中
    /**
     * Replaced by reference with the list from the response, not copied. Filtering and item clicks
     * read from this list.
     */
    private List<ContactListData.DataBean.UserListBean> allContacts = new ArrayList<>();//请求网络后获取的所有联系人数据
    /**
     * Rebuilt on every text change, and item clicks use it whenever the search text is not blank.
     */
    private List<ContactListData.DataBean.UserListBean> filteredContacts = new ArrayList<>();//搜索框过滤出来的联系人集合
    private View emptyView;//空布局

    /**
     * Groups and sorts the side-bar index by each contact's nickName.
     */
    private SortHelper<ContactListData.DataBean.UserListBean> sortHelper = new SortHelper<ContactListData.DataBean.UserListBean>() {

        @Override
        public String sortField(ContactListData.DataBean.UserListBean entity) {
            return entity.nickName;

            
        }
    };



    private void initViews() {
        // Inflated without a parent because the adapter attaches it as its empty view.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_contacts, null);

        // Starts with no data, so the empty view shows until the first response arrives.
        adapter = new ContactListAdapter(R.layout.item_contact_list, null);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContac.setAdapter(adapter);
        rvContac.setLayoutManager(manager);
        adapter.setOnItemClickListener(this);
        adapter.setEmptyView(emptyView);
        etSearch.addTextChangedListener(this);
        //keybord
        KeyboardUtils.setKeyboardListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow(int i) {
                etSearch.setCursorVisible(false);
            }

            @Override
            public void onKeyboardHide(int i) {
                etSearch.setCursorVisible(true);

            }
        });

    }

    public void loadContacts() {
        //加载联系人
        if (loading) {
            return;
        }
        loading = true;
        // Clearing the text fires afterTextChanged right away with an empty string. This resets
        // the adapter to the current allContacts before the new list arrives.
        etSearch.setText("");
        ApprovalApi.getContactList(new Callback<ContactListData>() {
            @Override
            public void onFailure(Call<ContactListData> call, Throwable t) {
                Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                loading = false;
            }

            @Override
            public void onResponse(Call<ContactListData> call, Response<ContactListData> response) {
                ContactListData contactListData = response.body();
                if (contactListData == null) {
                    Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                    loading = false;
                    return;
                }
                //处理用户存在否
                CheckUserUtils.checkUser(contactListData.succeed, activity);
                // A succeed value of 1 means success. Any other value shows the server's msg and
                // leaves the current list in place.
                if (contactListData.succeed == 1) {
                    //请求成功
                    List<ContactListData.DataBean.UserListBean> userList = contactListData.data.getUserList();
                    adapter.setNewData(userList);
                    // Assigned together with the adapter data, so later item clicks and filters
                    // work on exactly what was displayed.
                    allContacts = userList;
                    ContactIndexHelper.setupIndex(activity, rvContac, sideBar, sortHelper, userList);
                } else {
                    Toast.makeText(activity, contactListData.msg, Toast.LENGTH_SHORT).show();
                }
                loading = false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_contacts, container, false);
        ButterKnife.bind(this, inflate);
        initViews();
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load. onResume can trigger another one, and the loading flag makes it skip while
        // this request is still in flight.
        loadContacts();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String s = etSearch.getText().toString().trim();
        // Uses the same choice afterTextChanged made. A blank trimmed query means the adapter
        // holds allContacts, and otherwise filteredContacts, so adapter positions index the right
        // list.
        List<ContactListData.DataBean.UserListBean> userListBeans = TextUtils.isEmpty(s) ? allContacts : filteredContacts;
        try {
            ContactListData.DataBean.UserListBean userListBean = userListBeans.get(position);
            Intent intent = new Intent(getContext(), TeamOrContactMemberActivity.class);
            intent.putExtra("headPath", userListBean.getHeadImage());
            intent.putExtra("nickName", userListBean.nickName);
            intent.putExtra("personId", userListBean.personId);
            intent.putExtra("phone", userListBean.phone);
            intent.putExtra("department", userListBean.departmentName);
            intent.putExtra("position", userListBean.getPositionName());
            intent.putExtra("type", 1);
            intent.putExtra("uid",userListBean.uid);
            startActivity(intent);
        } catch (IndexOutOfBoundsException e) {
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

    }


    @OnClick(R.id.ll_addContact)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_addContact:
                startActivity(new Intent(activity, AddContactMemberActivity.class));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A fresh list each time, so the list handed to the adapter earlier is never changed in
        // place.
        filteredContacts = new ArrayList<>();
        String trim = s.toString().trim();
        if (trim.isEmpty()) {
            adapter.setNewData(allContacts);
            ContactIndexHelper.setupIndex(activity, rvContac, sideBar, sortHelper, allContacts);
        } else {
            for (ContactListData.DataBean.UserListBean contactListBean : allContacts) {
                // A case-sensitive substring match. For example, the query "ab" matches "xaby" but
                // not "XABY". Contacts with a null or empty nickname never match.
                if (!TextUtils.isEmpty(contactListBean.nickName) && contactListBean.nickName.contains(trim)) {
                    filteredContacts.add(contactListBean);
                }
            }
            adapter.setNewData(filteredContacts);
            ContactIndexHelper.setupIndex(activity, rvContac, sideBar, sortHelper, filteredContacts);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so one change causes one reload attempt.
        if (AppContext.contactListChanged) {
            AppContext.contactListChanged=false;
            loadContacts();
        }

    }
}
