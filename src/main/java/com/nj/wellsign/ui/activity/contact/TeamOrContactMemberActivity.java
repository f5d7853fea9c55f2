/*
 * Shows the profile of a team member or a saved contact and lets the user act on it. The intent
 * extras decide the mode and whether the user is a team admin. A team member's details are fetched
 * from the server, while a contact's details are built from the extras. Both paths store the
 * result in memberInfo and then call showMemberInfo to fill the views. Clicks on the admin switch
 * or the remove label send server requests, and their callbacks report the outcome in toasts.
 */
package com.nj.wellsign.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.network.TeamMemberInfoData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.image.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound in onCreate and unbound in onDestroy. After that the bound fields are null, so
 * any callback that touches a view must check for null first.
 */
public class TeamOrContactMemberActivity extends BaseActivity {

    @BindView(R.id.head_img)
    AvatarImageView headImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.personId_tv)
    TextView personIdTv;
    @BindView(R.id.adminLayout)
    RelativeLayout adminLayout;
    @BindView(R.id.setAdminSwitch)
    Switch setAdminSwitch;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.department_tv)
    TextView departmentTv;
    @BindView(R.id.position_tv)
    TextView positionTv;
    @BindView(R.id.remove_tv)
    TextView removeTv;
    @BindView(R.id.line_1)
    View line1;
    @BindView(R.id.line_2)
    View line2;

    /**
     * Taken from the "adminFlag" extra. It decides whether the admin switch, the remove label and
     * the two divider lines are shown.
     */
    private boolean isAdmin;
    /**
     * Taken from the "cid" extra, which defaults to 0 when missing. It is sent with the member
     * fetch, the admin change and the team removal.
     */
    private long teamId;
    /**
     * Taken from the "uid" extra, which defaults to 0. It identifies the member in every request,
     * including a contact deletion.
     */
    private long userId;
    private int entryType;   // 0: 团队成员  1: 联系人
    /**
     * The fields from headPath to positionName are used only in contact mode. In that mode they
     * replace the server fetch.
     */
    private String headPath;
    private String nickName;
    private String personId;
    private String phone;
    private String departmentName;
    private String positionName;
    /**
     * Filled either by a successful server reply or by the locally built contact bean.
     * showMemberInfo reads it and must not run before it is set.
     */
    private TeamMemberInfoData.DataBean.MemberInfoBean memberInfo;

    Unbinder unbinder;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_contact_member);
        // Binding must come before loadMemberInfo. The contact path calls showMemberInfo
        // synchronously, and that method writes to the bound views.
        unbinder=ButterKnife.bind(this);
        Intent intent=getIntent();
        isAdmin=intent.getBooleanExtra("adminFlag", false);
        teamId=intent.getLongExtra("cid", 0);
        userId=intent.getLongExtra("uid", 0);
        entryType=intent.getIntExtra("type", 0);
        headPath=intent.getStringExtra("headPath");
        nickName=intent.getStringExtra("nickName");
        personId=intent.getStringExtra("personId");
        phone=intent.getStringExtra("phone");
        departmentName=intent.getStringExtra("department");
        positionName=intent.getStringExtra("position");

        // In team mode the views are filled later, when the reply arrives. In contact mode they
        // are filled before onCreate returns.
        loadMemberInfo();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    /**
     * Team mode (entryType 0) asks the server for the member's details. Any other value builds the
     * bean from the intent extras and displays it at once.
     */
    private void loadMemberInfo() {
        if (entryType==0) {
            ApprovalApi.getTeamMemberInfo(teamId, userId, isAdmin, new Callback<TeamMemberInfoData>() {
                @Override
                public void onResponse(Call<TeamMemberInfoData> call, Response<TeamMemberInfoData> response) {
                    // The screen was closed before the answer came: its views are unbound.
                    if (headImg == null) {
                        return;
                    }
                    // A null body, for example after a non-2xx HTTP status, gets the same
                    // network-error toast as a transport failure. memberInfo then stays null and
                    // showMemberInfo is not called.
                    TeamMemberInfoData dataBeans=response.body();
                    if (dataBeans==null) {
                        Toast.makeText(TeamOrContactMemberActivity.this.mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only succeed == 1 counts as success. Any other value shows the server's msg
                    // and leaves the views at their layout defaults.
                    if (dataBeans.succeed==1) {
                        memberInfo=dataBeans.data.memberInfo;
                        showMemberInfo();
                    } else {
                        Toast.makeText(TeamOrContactMemberActivity.this.mContext, dataBeans.msg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<TeamMemberInfoData> call, Throwable t) {
                    Toast.makeText(TeamOrContactMemberActivity.this.mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            TeamMemberInfoData.DataBean.MemberInfoBean memberInfoBean=new TeamMemberInfoData.DataBean.MemberInfoBean();
            memberInfoBean.setHeadImage(headPath);
            memberInfoBean.setNickName(nickName);
            memberInfoBean.setPersonId(personId);
            memberInfoBean.setPhone(phone);
            memberInfoBean.setDepartmentName(departmentName);
            memberInfoBean.setPositionName(positionName);
            // Contacts are never admins here, so the switch is set unchecked.
            memberInfoBean.adminFlag=0;
            memberInfo=memberInfoBean;
            showMemberInfo();
        }

    }

    /**
     * Glide shows ic_load while loading and also when the image fails or the path is missing. Each
     * text field is written only when its value is non-empty; otherwise the layout's own text
     * stays.
     */
    private void showMemberInfo() {
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.ic_load)
                .error(R.mipmap.ic_load);
        Glide.with(mContext)
                .load(memberInfo.getHeadImage())
                .apply(options)
                .into(headImg);
        if (!StringUtils.isEmpty(memberInfo.nickName)) {
            nameTv.setText(memberInfo.nickName);
        }
        if (!StringUtils.isEmpty(memberInfo.personId)) {
            personIdTv.setText(memberInfo.personId);
        }
        if (!StringUtils.isEmpty(memberInfo.phone)) {
            phoneTv.setText(memberInfo.phone);
        }
        if (!StringUtils.isEmpty(memberInfo.departmentName)) {
            departmentTv.setText(memberInfo.departmentName);
        }
        if (!StringUtils.isEmpty(memberInfo.positionName)) {
            positionTv.setText(memberInfo.positionName);
        }
        // The admin controls are shown only for a team admin. For example, a non-admin viewing a
        // team member sees no switch and no remove label.
        if (isAdmin) {
            adminLayout.setVisibility(View.VISIBLE);
            removeTv.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else {
            adminLayout.setVisibility(View.GONE);
            removeTv.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        // This reflects the member's current state, and setting it does not fire the click
        // handler. An adminFlag of 2, or any value other than 1, shows as unchecked.
        setAdminSwitch.setChecked(memberInfo.adminFlag==1);
        // Contact mode always shows the remove label, even when isAdmin is false. With entryType 1
        // and isAdmin false, adminLayout and both lines are gone but the label reads as delete
        // contact.
        if (entryType==1) {
            removeTv.setVisibility(View.VISIBLE);
            removeTv.setText("删除联系人");
        }

    }

    /**
     * A single handler serves the back button, the admin switch and the remove label, and the view
     * id picks the action.
     */
    @OnClick({R.id.back, R.id.setAdminSwitch, R.id.remove_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.setAdminSwitch://设置管理员
                // The Switch has already toggled itself before the click reaches here, so checked
                // is the requested new state. Every failure path below restores !checked while the
                // page is open (a closed page's switch is unbound). That setChecked call does not
                // fire the click listener, so undoing the toggle never sends another request.
                final boolean checked = setAdminSwitch.isChecked();
                ApprovalApi.setTeamAdmin(teamId, userId, checked, new Callback<TokenData>() {
                    @Override
                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                        TokenData dataBeans = response.body();
                        if (dataBeans == null) {
                            Toast.makeText(TeamOrContactMemberActivity.this.mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                            if (setAdminSwitch != null) {
                                setAdminSwitch.setChecked(!checked);
                            }
                            return;
                        }
                        if (dataBeans.succeed == 1) {
                            // On success the switch already shows the new state, so only a toast
                            // is needed. checked picks the set or cancel wording.
                            Toast.makeText(TeamOrContactMemberActivity.this.mContext, (checked ? "设置管理员成功" : "取消管理员成功"), Toast.LENGTH_SHORT).show();
                        } else {
                            if (setAdminSwitch != null) {
                                setAdminSwitch.setChecked(!checked);
                            }
                            Toast.makeText(TeamOrContactMemberActivity.this.mContext, dataBeans.msg, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<TokenData> call, Throwable t) {
                        if (setAdminSwitch != null) {
                            setAdminSwitch.setChecked(!checked);
                        }
                        Toast.makeText(TeamOrContactMemberActivity.this.mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.remove_tv:
                // The choice between the team and contact endpoints again follows entryType. A
                // removal request carries no confirmation step.
                if (entryType==0) {
                    ApprovalApi.removeTeamMember(teamId, userId, new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            TokenData dataBeans=response.body();
                            if (dataBeans==null) {
                                Toast.makeText(TeamOrContactMemberActivity.this.mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (dataBeans.succeed==1) {
                                Toast.makeText(TeamOrContactMemberActivity.this.mContext, "删除成员成功", Toast.LENGTH_SHORT).show();
                                // The page closes only on success. A failure leaves it open so the
                                // user can retry.
                                TeamOrContactMemberActivity.this.finish();
                            } else {
                                Toast.makeText(TeamOrContactMemberActivity.this.mContext, dataBeans.msg, Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            Toast.makeText(TeamOrContactMemberActivity.this.mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // A contact is deleted by userId alone, and teamId is not sent.
                    ApprovalApi.deleteContact(userId, new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {

                            TokenData dataBeans=response.body();
                            if (dataBeans==null) {
                                Toast.makeText(TeamOrContactMemberActivity.this.mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (dataBeans.succeed==1) {
                                // The flag is set in the shared AppContext before the page closes.
                                // Other code can then see that the contact list has changed.
                                AppContext.contactListChanged=true;
                                Toast.makeText(TeamOrContactMemberActivity.this.mContext, "删除成员成功", Toast.LENGTH_SHORT).show();
                                TeamOrContactMemberActivity.this.finish();
                            } else {
                                Toast.makeText(TeamOrContactMemberActivity.this.mContext, dataBeans.msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            Toast.makeText(TeamOrContactMemberActivity.this.mContext, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();


                        }
                    });
                }
                break;
        }
    }
}
