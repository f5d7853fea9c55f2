/*
 * Shows one team's members and details, and routes taps to follow-up screens. onCreate reads the
 * team id, admin flag and a launch type from the Intent. It then sets up a five-column member
 * grid, hides admin-only rows for non-admins, and may show a welcome dialog. Each onResume reloads
 * the member list through ApprovalApi, appends two placeholder cells for admins, and fills the
 * header. The loaded teamData is shared by the click, share, team-ID, edit, renewal and item
 * handlers, and several of them check it for null. Disbanding first re-fetches the list to check
 * the service expiry, then asks for confirmation.
 */
package com.nj.wellsign.ui.activity.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.TeamMembersListAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.dialogs.dialog.BaseDialog;
import com.nj.wellsign.dialogs.dialog.MessageDialog3;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TeamMemberListData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.MyPersonId;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

/**
 * The activity is its own grid item listener. initViews registers it, and onItemClick routes each
 * tap by the tapped entry's uid.
 */
public class EditTeamActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.title)
    TextView title;
    /**
     * Created in initViews with no data. Each successful load replaces its contents through
     * setNewData.
     */
    private TeamMembersListAdapter memberListAdapter;

    @BindView(R.id.team_member_list)
    RecyclerView teamMemberRecycleView;
    /**
     * Five columns, so an admin's two placeholder cells sit right after the last real member.
     */
    private GridLayoutManager layoutManager;
    @BindView(R.id.tv_upgrade)
    TextView tvUpgrade;
    @BindView(R.id.img_4)
    ImageView img4;
    @BindView(R.id.line_4)
    View line4;
    @BindView(R.id.invite_link)
    RelativeLayout inviteLinkLayout;
    @BindView(R.id.team_id)
    RelativeLayout teamIdLayout;
    @BindView(R.id.team_name)
    TextView teamNameTextView;
    @BindView(R.id.team_info)
    TextView teamInfoTextView;
    @BindView(R.id.dismiss)
    TextView dismissTv;
    @BindView(R.id.tv_service)
    TextView serviceTextView;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.img_1)
    ImageView img1;
    /**
     * Set in onCreate and released in onDestroy. After the release the bound view fields no longer
     * point at views.
     */
    Unbinder unbinder;
    /**
     * Kept in a field so the dialog's own button listener can reach it to dismiss it.
     */
    private MessageDialog3 tipDialog;

    /**
     * Team id from the "cid" extra, 0 when absent. It goes to every API call and to each child
     * screen.
     */
    private long cid;
    /**
     * From the "adminFlag" extra. It controls the hidden rows, the placeholder cells and the
     * team-edit gate.
     */
    private boolean adminFlag;
    /**
     * Null until the first successful member-list response, and replaced on each later one.
     */
    private TeamMemberListData.DataBean teamData;
    /**
     * Launch type from the Intent; only the value 4 triggers the invite dialog in
     * showInviteDialog.
     */
    private int type;
    /**
     * Asks for confirmation; on confirm it closes the dialog and asks the server to dismiss team
     * cid. The cancel button only closes the dialog.
     */
    private void showDisbandDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.showConfirm("解散团队", getResources().getColor(R.color.translucence ), "确定解散团队?", getResources().getColor(R.color.translucence ),"取消",getResources().getColor(R.color.blur_white),"确定",getResources().getColor(R.color.translucence ), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                ApprovalApi.dismissTeam(cid, new Callback<TokenData>() {
                                   @Override
                                   public void onFailure(Call<TokenData> call, Throwable t) {
                                       Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                   }

                                   @Override
                                   public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                       TokenData data = response.body();

                                       if (data == null) {
                                           Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                           return;
                                       }

                                       // The result code is passed to the user check before the
                                       // success branch, so it sees failure codes as well.
                                       CheckUserUtils.checkUser(data.succeed, activity);
                                       Toast toma=null;
                                       // On success the screen is closed and the shared
                                       // teamListChanged flag is raised. finish() does not return
                                       // early, so the toast below is still built and shown.
                                       if(data.succeed==1){
                                           finish();
                                           AppContext.teamListChanged=true;
                                           toma= Toast.makeText(activity, "解散团队成功", Toast.LENGTH_SHORT);
                                       }else{
                                           toma= Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT);
                                       }
                                       toma.show();

                                   }
                               }
                );
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        },false);
    }
    /**
     * Placeholder cell with uid -2. onItemClick treats it as "add member" and sends the user to
     * payment if the service has expired.
     */
    private TeamMemberListData.DataBean.MemberInfoBean createAddMemberItem() {
        TeamMemberListData.DataBean.MemberInfoBean item = new TeamMemberListData.DataBean.MemberInfoBean();
        item.nickName = "";
        item.uid = -2;     // uid为-2的代表"+"项

        return item;
    }
    /**
     * Placeholder cell with uid -1. onItemClick opens the member screen with type 0 for it, while
     * the -2 cell uses type 1.
     */
    private TeamMemberListData.DataBean.MemberInfoBean createInviteMemberItem() {
        TeamMemberListData.DataBean.MemberInfoBean item = new TeamMemberListData.DataBean.MemberInfoBean();
        item.nickName = "";
        item.uid = -1;     // uid为-1的代表"-"项

        return item;
    }


    /**
     * Needs adminFlag and type to be read already, which is why onCreate reads the extras before
     * calling it.
     */
    private void initViews() {

        memberListAdapter = new TeamMembersListAdapter(R.layout.team_member_item2, null);
        memberListAdapter.setOnItemClickListener(this);

        layoutManager = new GridLayoutManager(activity, 5);
        teamMemberRecycleView.setAdapter(memberListAdapter);
        teamMemberRecycleView.setLayoutManager(layoutManager);

        // For non-admins the team-ID row, invite-link row, disband button and separators are
        // removed. img1 is only made invisible, so it keeps its space.
        if(adminFlag ==false){
            teamIdLayout.setVisibility(View.GONE);
            inviteLinkLayout.setVisibility(View.GONE);
            dismissTv.setVisibility(View.GONE);
            img1.setVisibility(View.INVISIBLE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }

        // Runs once per creation, before the first member list has arrived, so teamData may still
        // be null when the dialog first shows.
        showInviteDialog();

    }

    /**
     * Looks up an adapter position in teamData's member list and returns null when the position is
     * past its end. onItemClick reports that null as a data failure.
     */
    private TeamMemberListData.DataBean.MemberInfoBean getMemberInfo(int position) {
        if (teamData.getMemberInfoList().size() > position) {
            return teamData.getMemberInfoList().get(position);
        }

        return null;
    }
    /**
     * Appends in place, "+" first and then "-". With three members an admin sees five cells:
     * positions 3 and 4 are the placeholders. Non-admins get the list unchanged.
     */
    private List<TeamMemberListData.DataBean.MemberInfoBean> addPlaceholderMembers(List<TeamMemberListData.DataBean.MemberInfoBean> memberInfoBeanList) {
        if(adminFlag ==true){
            memberInfoBeanList.add(createAddMemberItem());
            memberInfoBeanList.add(createInviteMemberItem());
        }
        return memberInfoBeanList;
    }

    /**
     * Called from onResume, so coming back from the add, remove, edit or payment screens refreshes
     * the grid and header.
     */
    private void loadTeamMembers() {
        ApprovalApi.getTeamMemberList(cid,new Callback<TeamMemberListData>() {
                           @Override
                           public void onFailure(Call<TeamMemberListData> call, Throwable t) {
                               Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                           }

                           @Override
                           public void onResponse(Call<TeamMemberListData> call, Response<TeamMemberListData> response) {
                               TeamMemberListData data = response.body();

                               if (data == null) {
                                   Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                   return;
                               }

                               if (data.succeed == 1) {
                                   // A response can arrive after onDestroy has unbound the views.
                                   // A null title means the screen is gone, so nothing is touched.
                                   if (title == null) {
                                       return;
                                   }
                                   // teamData is stored before the header is updated, because
                                   // updateTeamInfoViews reads only from teamData.
                                   teamData = data.data;
                                   List<TeamMemberListData.DataBean.MemberInfoBean> memberInfoBeanList = data.data.getMemberInfoList();
                                   addPlaceholderMembers(memberInfoBeanList);
                                   memberListAdapter.setNewData(memberInfoBeanList);

                                   updateTeamInfoViews();
                               } else {
                                   Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                               }
                           }
                       }
        );
    }

    /**
     * Shares a join link to QQ. It does nothing beyond a toast until teamData has loaded.
     */
    private void shareTeamToQq() {
        if (teamData == null) {
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        Platform.ShareParams qqParams = new Platform.ShareParams();
        qqParams.setTitle("分享加入团队链接");
        String shareUrl = null;
        try {
            // Each query value is URL-encoded as UTF-8; for example, a team name "A B" becomes
            // "A+B". Team name, admin nickname, cid and the current user's uid are appended to
            // shareTeamUrl.
            shareUrl = AppContext.shareTeamUrl+"teamName="+ URLEncoder.encode(teamData.teamName,"UTF-8")+"&teamAdminName="+URLEncoder.encode(AppContext.userInfo.getNickname(),"UTF-8")+"&cid="+ URLEncoder.encode(""+cid,"UTF-8")+"&uid="+URLEncoder.encode(AppContext.userInfo.getUid(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The catch only leaves the link null; UTF-8 is a charset every Java platform must
            // support.
            shareUrl = null;
            e.printStackTrace();
        }
        // The same link is used both as the title link and as the site link.
        qqParams.setTitleUrl(shareUrl);
        qqParams.setText("对方需要安装云章APP并登录,点击分享后的链接即可加入到本团队!");
        qqParams.setImageUrl("http://cdn.example/image/web/logo%402x.png");
        qqParams.setSite("云章");
        qqParams.setSiteUrl(shareUrl);
        Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        // All three callbacks are left empty, so the share's outcome has no effect on this screen.
        qqPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        qqPlatform.share(qqParams);
    }

    /**
     * Shares the same join link to WeChat. It uses the bundled launcher icon as the thumbnail
     * bitmap and sets the link with setUrl.
     */
    private void shareTeamToWechat() {
        if (teamData == null) {
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        Bitmap logoBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher3);
        params.setImageData(logoBitmap);
        params.setTitle("分享加入团队链接");
        params.setText("对方需要安装云章APP并登录,点击分享后的链接即可加入到本团队!");
        String shareUrl = null;
        try {
            shareUrl = AppContext.shareTeamUrl+"teamName="+URLEncoder.encode(teamData.teamName,"UTF-8")+"&teamAdminName="+URLEncoder.encode(AppContext.userInfo.getNickname(),"UTF-8")+"&cid="+URLEncoder.encode(""+cid,"UTF-8")+"&uid="+URLEncoder.encode(AppContext.userInfo.getUid(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            shareUrl = null;
            e.printStackTrace();
        }
        params.setUrl(shareUrl);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.share(params);
    }
    /**
     * The title shows current over maximum members; for example, 3 and 10 give "团队(3/10)".
     * Newlines in the description become spaces.
     */
    private void updateTeamInfoViews() {//显示团队基本信息
        String teamTitle = "团队(" + teamData.currentMemberNum + "/" + teamData.maxMemberNum + ")";
        title.setText(teamTitle);
        teamNameTextView.setText(teamData.teamName);
        String teamInfo = teamData.getDesc().replace("\n", " ");
        teamInfoTextView.setText(teamInfo);

        String expireTime = teamData.getExpireTime();
        // An empty expiry shows as unpaid. Otherwise the date is compared with now: a future date
        // is shown, a past one shows as expired and unpaid.
        if (StringUtils.isEmpty(expireTime)) {
            serviceTextView.setText("未付费");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            try {
                Date endTime = sdf.parse(expireTime);

                if (endTime.after(new Date())) {
                    serviceTextView.setText("到期：" + expireTime);
                } else {
                    serviceTextView.setText("到期未付费");
                }
            } catch (ParseException e) {
                e.printStackTrace();

                serviceTextView.setText("");

                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                try {
                    Date endTime = sdf.parse(expireTime);

                    if (endTime.after(new Date())) {
                        serviceTextView.setText("到期：" + expireTime);
                    } else {
                        serviceTextView.setText("到期未付费");
                    }
                } catch (ParseException eg) {
                    eg.printStackTrace();

                    serviceTextView.setText("");
                }
            }

        }
    }
   /**
    * Opens the team ID page with type 1 plus the team's id, head image and name. Called from the
    * team-ID row and from the invite menu.
    */
   public void openTeamIdPage() {
        if (teamData == null) {
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, MyPersonId.class);
        intent.putExtra("type", 1);
        intent.putExtra("teamId", teamData.teamId);
        intent.putExtra("teamHeadPath",teamData.headImage);
        intent.putExtra("teamName",teamData.teamName);
        startActivity(intent);
    }
    /**
     * Views are bound before the extras are read, and both happen before initViews, which uses the
     * views, adminFlag and type.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_team);
        unbinder= ButterKnife.bind(this);
        Intent intent = this.getIntent();
        cid = intent.getLongExtra("cid", 0L);
        adminFlag = intent.getBooleanExtra("adminFlag", false);
        type = intent.getIntExtra("type",0);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; the null-title check in loadTeamMembers relies on this.
        unbinder.unbind();
    }

    /**
     * Positions come from the same member list the grid shows, so the placeholder uids -1 and -2
     * can be told apart from real members.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TeamMemberListData.DataBean.MemberInfoBean memberInfo = getMemberInfo(position);
        if (null == memberInfo) {
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // The "-" cell opens the member screen in type 0 for this team.
        if (memberInfo.uid == -1) {
            Intent intent = new Intent(activity, DeleteOrAddTeamMemberActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("cid", cid);
            startActivity(intent);
        } else if (memberInfo.uid == -2) {      //添加
            //如果超过到期时间，则需要跳转支付

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String expireTime = teamData.getExpireTime();
            Intent intent =null;
            try {
                Date endTime = sdf.parse(expireTime);

                if (endTime.after(new Date())) {
                    intent = new Intent(activity, DeleteOrAddTeamMemberActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("cid", cid);
                    intent.putExtra("isTrialTeam",teamData.trialTeam);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, PayActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("teamId", teamData.Id);
                    intent.putExtra("teamName", teamData.teamName);
                    startActivity(intent);
                }
            } catch (ParseException e) {
                intent = new Intent(activity, PayActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("teamId", teamData.Id);
                intent.putExtra("teamName", teamData.teamName);
                startActivity(intent);
                e.printStackTrace();
            }

        } else {
            // A real member opens the member detail screen. It passes the server's adminFlag from
            // teamData, not the flag from this screen's Intent.
            Intent intent = new Intent(activity, TeamOrContactMemberActivity.class);
            intent.putExtra("cid", cid);
            intent.putExtra("uid", memberInfo.uid);
            intent.putExtra("adminFlag", teamData.adminFlag);
            startActivity(intent);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every return to the foreground, not only on first creation.
        loadTeamMembers();
    }

    /**
     * Most cases only prepare an Intent, which is started once at the end. Cases that return early
     * or work on their own leave it null.
     */
    @OnClick({R.id.ivBack, R.id.rlApprove, R.id.teamIdLayout, R.id.inviteLinkLayout, R.id.dismissTv, R.id.rlCert})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Team editing is for admins only and waits for teamData. It passes type 1 with the
            // current name, description and cid.
            case R.id.rlApprove:
                //编辑团队信息，仅管理员可用
                if (!adminFlag) {
                    return;
                }
                if (teamData == null) {
                    Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(activity, AddTeamActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("name", teamData.teamName);
                intent.putExtra("info", teamData.getDesc());
                intent.putExtra("cid", cid);
                break;
            case R.id.teamIdLayout:
                //团队ID
              openTeamIdPage();
                break;
            // Opens a share sheet whose two buttons close it and share the same join link to
            // WeChat or QQ.
            case R.id.inviteLinkLayout:
                //邀请链接
                final BaseDialog dialog = new BaseDialog(activity, R.layout.dialog_share);
                dialog.setViewClickListener(R.id.tv_invite, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        //分享要加入团队的链接
                        shareTeamToWechat();
                    }
                });

                dialog.setViewClickListener(R.id.tv_qq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //分享要加入团队的链接
                        shareTeamToQq();
                    }
                });

                dialog.show();
                break;
            // Fetches a fresh member list instead of using teamData, so the expiry check uses the
            // server's current value.
            case R.id.dismissTv:
                ApprovalApi.getTeamMemberList(cid, new Callback<TeamMemberListData>() {
                    @Override
                    public void onFailure(Call<TeamMemberListData> call, Throwable t) {
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<TeamMemberListData> call, Response<TeamMemberListData> response) {
                        TeamMemberListData data = response.body();

                        if (data == null) {
                            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (data.succeed == 1) {
                            try {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                // An expiry date still in the future blocks disbanding with a
                                // notice. An empty or past expiry goes on to the confirmation
                                // dialog. A value that cannot be read shows a parse-failure toast.
                                if(!TextUtils.isEmpty(data.data.getExpireTime())){
                                    if(df.parse(data.data.getExpireTime()).after(new Date())){
                                        tipDialog = new MessageDialog3(activity, "服务期内团队暂不支持解散", "我知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                tipDialog.dismiss();
                                            }
                                        });

                                        tipDialog.show();
                                    }else{
                                        showDisbandDialog();
                                    }
                                }else{
                                    showDisbandDialog();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.show("解析过期时间失败");
                            }

                        } else {
                            Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Renewal: without a logged-in user it goes to the login screen, otherwise to payment
            // with type 1 and the team's id and name.
            case R.id.rlCert:
                //续费操作
                if (AppContext.userInfo == null) {
                    intent = new Intent(activity, LoginTypeActivity.class);
                } else {
                    intent = new Intent(activity, PayActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("teamId", teamData.Id);
                    intent.putExtra("teamName", teamData.teamName);
                }
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
    /**
     * Only for launch type 4. It congratulates the user on the free team days from userInfo; "add
     * now" opens a bottom menu, and "later" just closes the dialog.
     */
    public void showInviteDialog() {
        if (type == 4) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.showMessageConfirm("恭喜你，已经获得" + AppContext.userInfo.getTeamFreeDay() + "日团队会员" + "\n" + "，快添加团队成员吧~", getResources().getColor(R.color.text_gray), "稍后添加", getResources().getColor(R.color.text_gray), "立即添加", getResources().getColor(R.color.area_color), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    final BottomMenuFragment fragment = new BottomMenuFragment(EditTeamActivity.this);
                    fragment.addMenuItems(new MenuItem("微信邀请"));
                    fragment.addMenuItems(new MenuItem("QQ邀请"));
                    fragment.addMenuItems(new MenuItem("二维码邀请"));
                    fragment.addMenuItems(new MenuItem("从联系人添加"));
                    fragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView itemView, int postion) {
                            // Menu positions match the order items were added: 0 shares to WeChat,
                            // 1 shares to QQ, 2 opens the team ID page, 3 opens the member screen
                            // in type 1.
                            switch (postion) {
                                case 0:
                                    //微信邀请
                                    Log.e("EditTeamActivity", "onItemClick: 微信邀请");
                                    shareTeamToWechat();
                                    break;
                                case 1:
                                    //QQ邀请
                                    Log.e("EditTeamActivity", "onItemClick: QQ邀请");
                                    shareTeamToQq();
                                    break;
                                case 2:
                                    //二维码邀请
                                    openTeamIdPage();
                                    break;
                                case 3:
                                    Intent intent = new Intent(activity, DeleteOrAddTeamMemberActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("cid", cid);
                                    intent.putExtra("isTrialTeam",teamData.trialTeam);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    fragment.show();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            },false);
        }


    }
}
