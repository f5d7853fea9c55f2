/*
 * Lets the user pick people for a team and then delete them from it or add them to it, depending
 * on the "type" extra: 0 lists current team members for deletion, and any other value lists
 * addable contacts. onCreate reads the team id and mode, then initViews builds two lists: a
 * checkbox list of members and a horizontal strip of chosen heads. It then calls loadMembers to
 * fetch data. Taps in either list flip a member's isSelected flag and keep selectedMembers, the
 * head strip and the action button label in step. The search box filters by nickname through
 * afterTextChanged, and a successful delete or add reloads the list, which clears all selections.
 */
package com.nj.wellsign.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.ChooseMemberCheckboxAdapter;
import com.nj.wellsign.adapter.ChooseMemberHeadAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TeamMemberListData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.utils.ContactIndexHelper;
import com.nj.wellsign.young.wellsignsdk.image.BaseActivity;
import com.othershe.groupindexlib.helper.SortHelper;
import com.othershe.groupindexlib.weiget.SideBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the item-click listener for the member list and as the text watcher for the search
 * box.
 */
public class DeleteOrAddTeamMemberActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, TextWatcher {

    @BindView(R.id.chooseMemberRv)
    RecyclerView chooseMemberRv;
    @BindView(R.id.headRv)
    RecyclerView headRv;
    @BindView(R.id.dialog_add_member_tv_ok)
    TextView deleteOrAddTv;
    @BindView(R.id.dialog_add_member_et_search)
    EditText searchEt;
    @BindView(R.id.activity_delete_or_add_team_side_bar)
    SideBar sideBar;
    @BindView(R.id.dialog_add_member_clean_iv)
    ImageView cleanIv;
    @BindView(R.id.tv_toolbar_title)
    TextView title;
    /**
     * Members shown when the search box is empty; after a load it is the same list object as
     * fetchedMembers, with the logged-in user removed.
     */
    private List<TeamMemberListData.DataBean.MemberInfoBean> allMembers = new ArrayList<TeamMemberListData.DataBean.MemberInfoBean>();

    /**
     * Members whose nickname contains the current search key; a new list is made on every text
     * change, and onItemClick indexes it while a search is active.
     */
    private List<TeamMemberListData.DataBean.MemberInfoBean> searchResults = new ArrayList<TeamMemberListData.DataBean.MemberInfoBean>();

    private List<TeamMemberListData.DataBean.MemberInfoBean> fetchedMembers = new ArrayList<TeamMemberListData.DataBean.MemberInfoBean>();

    private ChooseMemberCheckboxAdapter memberAdapter;
    /**
     * Members the user has ticked, in tap order; the head strip adapter is built over this list,
     * so it is changed in place and then notified rather than replaced.
     */
    private List<TeamMemberListData.DataBean.MemberInfoBean> selectedMembers = new ArrayList<TeamMemberListData.DataBean.MemberInfoBean>();
    private ChooseMemberHeadAdapter headAdapter;
    /**
     * 0 means delete mode and any other value add mode; read from the "type" extra in onCreate.
     */
    private int operationType;
    private long teamId;
    public boolean trialTeam;
    /**
     * Empty-state view chosen in onCreate, which must happen before initViews hands it to the
     * member adapter.
     */
    private View emptyView;
    private LoadingDialog loadingDialog;


    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    private void hideActionButton() {
        deleteOrAddTv.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(mContext);
        // Starts over the still-empty allMembers; the boolean tells the adapter whether it is in
        // delete mode.
        memberAdapter = new ChooseMemberCheckboxAdapter(R.layout.item_choose_member_checkbox, trialTeam, operationType == 0, allMembers);
        memberAdapter.setEmptyView(emptyView);
        memberAdapter.setOnItemClickListener(this);
        chooseMemberRv.setAdapter(memberAdapter);
        chooseMemberRv.setLayoutManager(new LinearLayoutManager(mContext));
        chooseMemberRv.setHasFixedSize(true);

        headAdapter = new ChooseMemberHeadAdapter(R.layout.item_choose_team_member_head, selectedMembers);
        headAdapter.setOnItemClickListener(new HeadItemClickListener());
        headRv.setAdapter(headAdapter);
        headRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        headRv.setHasFixedSize(true);

        searchEt.addTextChangedListener(this);
        // Add mode replaces the toolbar title, while delete mode keeps the title from the layout.
        if (operationType == 1) {
            title.setText("选择联系人");
        }
        loadMembers();
    }

    private void loadMembers() {
        // The dialog is dismissed in every callback branch, including failure and a null body.
        loadingDialog.show();
        if (operationType == 0) {
            // Delete mode asks for the team's current members; succeed == 1 replaces the list, and
            // any other value shows the server's message.
            ApprovalApi.getTeamMembers(teamId, new Callback<TeamMemberListData>() {

                @Override
                public void onFailure(Call<TeamMemberListData> call, Throwable t) {
                    loadingDialog.dismiss();
                    Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<TeamMemberListData> call, Response<TeamMemberListData> response) {
                    loadingDialog.dismiss();
                    TeamMemberListData teamMemberListData = response.body();
                    if (teamMemberListData == null) {
                        Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only this branch passes the status code to CheckUserUtils before acting on
                    // it.
                    CheckUserUtils.checkUser(teamMemberListData.succeed, mContext);
                    if (teamMemberListData.succeed == 1) {
                        fetchedMembers = teamMemberListData.data.getMemberInfoList();
                        updateMemberList();
                    } else {
                        Toast.makeText(mContext, teamMemberListData.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Add mode asks for contacts that can join the team, with the same success and error
            // handling as delete mode.
            ApprovalApi.getAddableContacts(teamId, new Callback<TeamMemberListData>() {
                @Override
                public void onFailure(Call<TeamMemberListData> call, Throwable t) {
                    loadingDialog.dismiss();
                    Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<TeamMemberListData> call, Response<TeamMemberListData> response) {
                    loadingDialog.dismiss();
                    TeamMemberListData teamMemberListData = response.body();
                    if (teamMemberListData == null) {
                        Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (teamMemberListData.succeed == 1) {
                        fetchedMembers = teamMemberListData.data.getMemberInfoList();
                        updateMemberList();
                    } else {
                        Toast.makeText(mContext, teamMemberListData.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Resets every fetched member to unselected, adopts the list, drops the logged-in user, and
     * rebuilds the side-bar index and the adapter. It then reapplies the text already in the
     * search box, so a reload keeps the active filter. Selections are cleared last and the button
     * hidden, since none of the new objects are ticked.
     */
    private void updateMemberList() {
        for (TeamMemberListData.DataBean.MemberInfoBean fetchedMember : fetchedMembers) {
            fetchedMember.isSelected = false;
        }
        // allMembers is reassigned here, so the adapter must be handed the new list below.
        allMembers = fetchedMembers;
        removeSelf();
        ContactIndexHelper.setupIndex(mContext, chooseMemberRv, sideBar, sortHelper, allMembers);
        memberAdapter.setNewData(allMembers);
        afterTextChanged(searchEt.getText());
        selectedMembers.clear();
        headAdapter.notifyDataSetChanged();

        hideActionButton();
    }

    // Drops the logged-in user from the list.
    private void removeSelf() {
        // Matches by comparing uid with the logged-in uid parsed as a long. The break ends the
        // loop right after remove, so iteration never continues over the changed list.
        for (TeamMemberListData.DataBean.MemberInfoBean allMember : allMembers) {
            if (allMember.uid == Long.parseLong(AppContext.userInfo.getUid())) {
                allMembers.remove(allMember);
                break;
            }
        }
    }


    /**
     * Supplies nickName as the field used to sort and group members for the side-bar index.
     */
    private SortHelper<TeamMemberListData.DataBean.MemberInfoBean> sortHelper = new SortHelper<TeamMemberListData.DataBean.MemberInfoBean>() {
        @Override
        public String sortField(TeamMemberListData.DataBean.MemberInfoBean t) {
            return t.nickName;
        }
    };


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.e("DeleteOrAddTeamMemberAc", "onItemClick: " + position);
        try {
            TeamMemberListData.DataBean.MemberInfoBean member;
            // The position refers to whichever list afterTextChanged last gave the adapter:
            // allMembers when the trimmed search text is empty, searchResults otherwise.
            if (TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                member = allMembers.get(position);
            } else {
                member = searchResults.get(position);
            }
            member.isSelected = !member.isSelected;
            if (member.isSelected) {
                selectedMembers.add(member);
            } else {
                selectedMembers.remove(member);
            }
            int size = selectedMembers.size();
            updateActionCount(size);
            headAdapter.notifyDataSetChanged();
            adapter.notifyItemChanged(position);
            // Once more than four heads are shown, the strip scrolls to the newest one; for
            // example, the fifth pick scrolls to index 4.
            if (size > 4) {
                headRv.scrollToPosition(selectedMembers.size() - 1);
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e("🚫越界了", "越界了tag2");
        }
    }

    /**
     * Tapping a head in the strip deselects that member.
     */
    class HeadItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                TeamMemberListData.DataBean.MemberInfoBean selectedMember = selectedMembers.get(position);
                selectedMembers.remove(selectedMember);

                // Clears the flag on the member in allMembers with the same uid; searchResults
                // holds those same objects, so a filtered view shows the change too.
                for (TeamMemberListData.DataBean.MemberInfoBean member : allMembers) {
                    if (member.uid == selectedMember.uid) {
                        member.isSelected = false;
                    }
                }
                headAdapter.notifyDataSetChanged();
                // Whole-list refresh, since the member's row position in the checkbox list is not
                // known here.
                memberAdapter.notifyDataSetChanged();
                updateActionCount(selectedMembers.size());
            } catch (IndexOutOfBoundsException e) {
                Log.e("🚫越界了", "越界了tag1");
            }

        }
    }

    /**
     * Builds the button label from the mode and the count; for example, 3 picks in delete mode
     * give 删除（3）. The button is shown only when at least one member is picked.
     */
    private void updateActionCount(int size) {
        StringBuilder stringBuilder;
        if (operationType == 0) {
            stringBuilder = new StringBuilder("删除（");
        } else {
            stringBuilder = new StringBuilder("添加（");
        }
        stringBuilder.append(size);
        stringBuilder.append("）");
        deleteOrAddTv.setText(stringBuilder.toString());
        if (size == 0) {
            hideActionButton();
        } else {
            deleteOrAddTv.setVisibility(View.VISIBLE);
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
        // Also called directly by updateMemberList. An empty or whitespace-only key hides the
        // clear icon and shows allMembers. Otherwise each member whose nickname contains the key
        // as a case-sensitive substring goes into a fresh searchResults, and members with no
        // nickname never match. The side-bar index is rebuilt over whichever list is shown.
        cleanIv.setVisibility(s.toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
        searchResults = new ArrayList<TeamMemberListData.DataBean.MemberInfoBean>();
        String searchKey = s.toString().trim();
        if (searchKey.isEmpty()) {
            memberAdapter.setNewData(allMembers);
            ContactIndexHelper.setupIndex(mContext, chooseMemberRv, sideBar, sortHelper, allMembers);
        } else {
            for (TeamMemberListData.DataBean.MemberInfoBean allGroup : allMembers) {
                if (!TextUtils.isEmpty(allGroup.nickName) && allGroup.nickName.contains(searchKey)) {
                    searchResults.add(allGroup);
                }
            }
            memberAdapter.setNewData(searchResults);
            ContactIndexHelper.setupIndex(mContext, chooseMemberRv, sideBar, sortHelper, searchResults);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_delete_team_member);
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        // Missing extras fall back to team id 0, delete mode and a non-trial team.
        teamId = intent.getLongExtra("cid", 0);
        operationType = intent.getIntExtra("type", 0);
        trialTeam = intent.getBooleanExtra("isTrialTeam", false);
        // Each mode inflates its own empty-state layout.
        if (operationType == 0) {
            emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_is_empty_view_with_title_none, null);
        } else {
            emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_is_empty_view, null);
        }
        initViews();
    }

    /**
     * Set in onCreate and released in onDestroy.
     */
    Unbinder unbinder;

    @OnClick({R.id.dialog_add_member_ib_back, R.id.dialog_add_member_tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_add_member_ib_back:
                finish();
                break;
            case R.id.dialog_add_member_tv_ok:
                if (operationType == 0) {
                    // Sends selectedMembers for the current team. On succeed == 1 the list is
                    // reloaded, which clears selections and hides the button. Unlike loading,
                    // these requests show no loading dialog.
                    ApprovalApi.deleteTeamMembers(teamId, selectedMembers, new Callback<TokenData>() {
                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            TokenData tokenData = response.body();
                            if (tokenData == null) {
                                Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (tokenData.succeed == 1) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                loadMembers();
                            } else {
                                Toast.makeText(mContext, tokenData.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Same flow as delete, sending the picked contacts to be added to the team.
                    ApprovalApi.addTeamMembers(teamId, selectedMembers, new Callback<TokenData>() {
                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            TokenData tokenData = response.body();
                            if (tokenData == null) {
                                Toast.makeText(mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (tokenData.succeed == 1) {
                                Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                                loadMembers();
                            } else {
                                Toast.makeText(mContext, tokenData.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the activity is destroyed.
        unbinder.unbind();
    }

}
