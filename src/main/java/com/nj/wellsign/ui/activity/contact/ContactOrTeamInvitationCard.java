/*
 * Shows an invitation card built from Intent extras and lets the user either add the person as a
 * contact or join a team, chosen by the integer "type" extra: 1 means contact, any other value
 * means team. onCreate copies every extra into fields and then calls renderCard to fill the bound
 * views. The click handler reads those same fields to choose which ApprovalApi call to make. The
 * strings phoneOrAdminName and mailOrTeamSize hold phone and mail in contact mode, but admin name
 * and team size in team mode.
 */
package com.nj.wellsign.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactOrTeamInvitationCard extends BaseActivity {
    @BindView(R.id.head_img)
    AvatarImageView headImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hq_num)
    TextView tvHqNum;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_mail)
    TextView tvMail;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rl_card)
    RelativeLayout rlCard;
    Unbinder binder;
    private long userId;
    private String avatarPath, nickName, displayId, phoneOrAdminName, mailOrTeamSize;
    private boolean joinedTeam, alreadyContact;
    private int contactType;

    private void renderCard() {
        // The same circle image shows while the avatar loads and again if loading fails.
        RequestOptions options = new RequestOptions().error(R.mipmap.head_circle).placeholder(R.mipmap.head_circle);
        Glide.with(activity).load(avatarPath).apply(options).into(headImg);

        tvName.setText(nickName);
        // A missing extra leaves displayId null, and string concatenation then renders it as the
        // text "null" after the prefix.
        String hqNum = "好签号：" + displayId;
        tvHqNum.setText(hqNum);
        String phoneNum, mail, addText;
        // contactType defaults to 1 in onCreate, so a missing "type" extra shows the contact
        // layout; any value such as 2 falls to the team branch.
        if (contactType == 1) {
            tvTitle.setText("添加联系人");
            rlCard.setBackgroundResource(R.mipmap.yqzc_home_icon_add_contacts);

            phoneNum = "手机号码：" + phoneOrAdminName;
            mail = "邮箱：" + mailOrTeamSize;

            // An existing contact gets the edit-style background and a done label; onViewClicked
            // also returns early on this flag, so tapping does nothing.
            if (alreadyContact) {
                tvAdd.setBackgroundResource(R.drawable.bg_btn_mine_edit);
                addText = "已添加";
            } else {
                addText = "添加到联系人";
            }
        } else {
            tvTitle.setText("加入团队");
            rlCard.setBackgroundResource(R.mipmap.yqzc_home_icon_invited_join_team);

            phoneNum = "管理员：" + phoneOrAdminName;
            mail = "团队人数：" + mailOrTeamSize;

            if (joinedTeam) {
                tvAdd.setBackgroundResource(R.drawable.bg_btn_mine_edit);
                addText = "已加入该团队";
            } else {
                addText = "加入该团队";
            }
        }

        // Each branch assigns all three strings, so they are always set by this point.
        tvPhone.setText(phoneNum);
        tvMail.setText(mail);
        tvAdd.setText(addText);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        binder = ButterKnife.bind(this);
        // The defaults matter: without extras the screen is in contact mode with uid 1, and both
        // booleans are false, so the action button stays active.
        contactType = getIntent().getIntExtra("type", 1);
        userId = getIntent().getLongExtra("uid", 1);
        avatarPath = getIntent().getStringExtra("headPath");
        nickName = getIntent().getStringExtra("nickName");
        displayId = getIntent().getStringExtra("personOrTeamId");
        phoneOrAdminName = getIntent().getStringExtra("phoneOrAdminName");
        mailOrTeamSize = getIntent().getStringExtra("mailOrTeamSize");
        joinedTeam = getIntent().getBooleanExtra("isJoin", false);
        alreadyContact = getIntent().getBooleanExtra("isContact", false);
        // Must run after ButterKnife.bind and after reading the extras, since it writes to the
        // bound views using those fields.
        renderCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields and click listeners; a second unbind on the same binding throws
        // IllegalStateException.
        binder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://back
                finish();
                break;

            case R.id.tv_add:
                if (contactType == 1) {
                    // Guards against re-adding someone already flagged as a contact.
                    if (alreadyContact) return;
                    List<String> userIds = new ArrayList<>();
                    // The API takes string ids, so a uid of 42 is sent as the single-element list
                    // ["42"].
                    userIds.add(userId + "");
                    ApprovalApi.addContacts(userIds, new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            TokenData result = response.body();
                            // A null body is reported with the same network toast as onFailure,
                            // and checkUser is skipped.
                            if (result == null) {
                                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Runs on every non-null reply with the raw succeed code, before the
                            // success check.
                            CheckUserUtils.checkUser(result.succeed, activity);
                            if (result.succeed == 1) {
                                ToastUtils.showSuccess("添加联系人成功");
                                // The static flag is set before finish so it is already true when
                                // the previous screen resumes.
                                AppContext.flagV = true;
                                ContactOrTeamInvitationCard.this.finish();
                            } else {
                                ToastUtils.showError(result.msg);
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    if (joinedTeam) return;
                    // In team mode the uid extra is treated as the team id: it goes to joinTeam
                    // here and is passed on as "cid" below.
                    ApprovalApi.joinTeam(userId, new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            TokenData tokenData = response.body();
                            if (tokenData == null) {
                                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            CheckUserUtils.checkUser(tokenData.succeed, activity);
                            if (tokenData.succeed == 1) {
                                AppContext.flagU = true;
                                ToastUtils.showSuccess("加入团队成功");
                                // After a successful join, opens the team screen as a non-admin
                                // and closes this card, so back navigation skips it.
                                Intent intent1 = new Intent(activity, EditTeamActivity.class);
                                intent1.putExtra("cid", userId);
                                intent1.putExtra("adminFlag", false);
                                startActivity(intent1);
                                ContactOrTeamInvitationCard.this.finish();
                            } else {
                                ToastUtils.showError(tokenData.msg);
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }
}
