/*
 * Fills each person row of one approval level: the comment bubble, avatar, display name, sign
 * state and date, and whether a comment icon replaces the date. The level adapter shares the users
 * list and sets stage and canComment, which a bind reads only after notifyDataSetChanged. The
 * signed-in user's row is found by comparing uid with AppContext.userInfo. Tapping the comment
 * icon calls back into the hosting ApprovalDetailActivity.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalDetailData;
import com.nj.wellsign.ui.activity.approval.ApprovalDetailActivity;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

public class TobeSignedApprovalLevelPersonAdapter extends RecyclerView.Adapter<TobeSignedApprovalLevelPersonAdapter.ViewHolder> {


    private Context context;
    private List<ApprovalDetailData.DataBean.WorkflowBean.UserListBean> users;
    //当前状态
    public int stage = 0;//0为已经走过的，1为当前级别，2为待走的
    /**
     * Only the value 1 lets the icon appear, and then only on the current user's row at stage 1.
     */
    public int canComment = 1;//是否显示评论图标


    public TobeSignedApprovalLevelPersonAdapter(Context context, List<ApprovalDetailData.DataBean.WorkflowBean.UserListBean> users) {
        this.context = context;
        this.users = users;
    }


    @NonNull
    @Override
    public TobeSignedApprovalLevelPersonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_approval_level_person, viewGroup, false);
        ViewHolder myHolder = new ViewHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TobeSignedApprovalLevelPersonAdapter.ViewHolder viewHolder, int i) {
        ApprovalDetailData.DataBean.WorkflowBean.UserListBean userListBean = users.get(i);
        // An empty comment hides the bubble, so a recycled row never keeps an earlier person's
        // text visible.
        if (StringUtils.isEmpty(userListBean.comment)) {
            viewHolder.rlBubble.setVisibility(View.GONE);
        } else {
            viewHolder.rlBubble.setVisibility(View.VISIBLE);
            viewHolder.tvBubble.setText(userListBean.comment);
        }
        // 加载头像
        boolean singleHead = HeadImageUtils.showHeadImage(context, userListBean.getHeadImage(), viewHolder.headImg);
        if (!singleHead) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.mipmap.default_headface_bg)
                    .placeholder(R.mipmap.default_headface_bg);
            Glide.with(context)
                    .load(userListBean.getHeadImage())
                    .apply(requestOptions)
                    .into(viewHolder.headImg);
        }

        String nick;
        // The stored uid string is parsed as a long, so a non-numeric one throws
        // NumberFormatException. A match shows a fixed self label; otherwise the row shows the
        // nickname, plus "/positionName" when a position exists.
        if (userListBean.uid == Long.parseLong(AppContext.userInfo.getUid())) {
            nick = "我";
        } else {
            String position = StringUtils.isEmpty(userListBean.positionName) ? "" : "/" + userListBean.positionName;
            nick = userListBean.getNickName() + position;
        }
        viewHolder.tvName.setText(nick);

        // Upcoming levels show no state or date. Other levels show a signed or pending label, and
        // the signedTime when it is non-empty.
        if (stage == 2) {
            viewHolder.tvDate.setText("");
            viewHolder.tvSignState.setText("");
        } else {
            //已走过的和当前级别的
            if (userListBean.signedStatus) {
                //已签
                viewHolder.tvSignState.setText("（已签）");
                if (!StringUtils.isEmpty(userListBean.signedTime)) {
                    viewHolder.tvDate.setText(userListBean.signedTime);
                } else {
                    viewHolder.tvDate.setText("");
                }
            } else {
                viewHolder.tvSignState.setText("（待审批）");
                viewHolder.tvDate.setText("");
            }
        }

        //是否显示评论图标
        switch (stage) {
            case 0:
                viewHolder.ivComment.setVisibility(View.GONE);
                viewHolder.tvDate.setVisibility(View.VISIBLE);
                break;
            case 1:
                // uid is compared here as text, so the icon appears only on the user's own row
                // while canComment is 1. The date is then removed from layout.
                if (("" + userListBean.uid).equals(AppContext.userInfo.getUid()) && canComment == 1) {
                    viewHolder.ivComment.setVisibility(View.VISIBLE);
                    viewHolder.tvDate.setVisibility(View.GONE);
                } else {
                    viewHolder.ivComment.setVisibility(View.GONE);
                    viewHolder.tvDate.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                viewHolder.ivComment.setVisibility(View.GONE);
                // INVISIBLE keeps the date's space on upcoming rows, where GONE would drop it.
                viewHolder.tvDate.setVisibility(View.INVISIBLE);
                break;
            default:

                break;
        }


    }

    @Override
    public int getItemCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_person)
        RelativeLayout rlPerson;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.head_img)
        AvatarImageView headImg;
        @BindView(R.id.iv_comment)
        ImageView ivComment;
        @BindView(R.id.rl_bubble)
        RelativeLayout rlBubble;
        @BindView(R.id.tv_bubble)
        TextView tvBubble;
        @BindView(R.id.tv_signState)
        TextView tvSignState;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Set once per holder rather than per bind. It casts context to
            // ApprovalDetailActivity, so a tap throws ClassCastException with any other context,
            // and it passes -1 for both arguments.
            ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ApprovalDetailActivity) context).refreshApprovalState(-1, -1);
                }
            });


        }
    }
}
