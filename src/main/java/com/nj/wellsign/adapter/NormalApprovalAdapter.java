/*
 * Binds one approval-list row for one of three list kinds fixed by the constructor's type. Each
 * kind sets the two label texts, the name in the center view and a time, and decides whether the
 * message-count and revoke markers show; type 3 also switches between a cancelled layout and a
 * finished one with start and end users. After the switch every row gets its title, flow icon and
 * flow background color.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.wellsign.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalNormalListData;
import com.nj.wellsign.ui.view.AvatarImageView;

import java.util.List;

/**
 * 审批中心
 * 普通审批
 */
public class NormalApprovalAdapter extends BaseQuickAdapter<ApprovalNormalListData.DataBean.ApprovalListBean, BaseViewHolder> {

    /**
     * Set once in the constructor; only 1, 2 and 3 have branches, so any other value leaves both
     * labels empty and fills only the title, icon and color.
     */
    private int type;

    public NormalApprovalAdapter(int layoutResId, int type, List<ApprovalNormalListData.DataBean.ApprovalListBean> data) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalNormalListData.DataBean.ApprovalListBean item) {
        TextView nameCenterTv = helper.getView(R.id.tv_normal_approval_name_center);

        // Both widths are dp converted to pixels for this screen; the center name gets 150 dp in
        // type 3, where an end-user view may sit to its right, and 250 dp otherwise.
        int widthC1 = DensityUtils.dpToPx(mContext, 150.0F);
        int widthC2 = DensityUtils.dpToPx(mContext, 250.0F);

        String approvalStr1 = "";
        String approvalStr2 = "";
        switch (type) {
            case 1:
                approvalStr1 = "发起人";
                approvalStr2 = "时间";

                nameCenterTv.setMaxWidth(widthC2);

                helper.setText(R.id.tv_normal_approval_name_center, item.getCreateUserName());
                helper.setText(R.id.tv_normal_approval_time, item.getPublishTime());

                helper.setVisible(R.id.tv_message_count, false);
                helper.setVisible(R.id.tv_revoke, false);
                break;

            case 2:

                //待签号
                approvalStr1 = "待签";
                approvalStr2 = "更新时间";

                nameCenterTv.setMaxWidth(widthC2);

                helper.setText(R.id.tv_normal_approval_name_center, item.getWaitSignUserName());
                helper.setText(R.id.tv_normal_approval_time, item.getStartTime());

                // The current user's uid string is parsed as a long to compare with the start
                // user, and a uid that is not a decimal number makes parseLong throw; the
                // message-count marker shows only to the user who started the flow.
                if (item.startUserUid == Long.parseLong(AppContext.userInfo.getUid())) {
                    helper.setVisible(R.id.tv_message_count, true);
                } else {
                    helper.setVisible(R.id.tv_message_count, false);
                }

                helper.setVisible(R.id.tv_revoke, false);
                break;

            case 3:

                nameCenterTv.setMaxWidth(widthC1);

                //已发号
                ImageView headIv1 = helper.getView(R.id.iv_start_user);
                ImageView headIv2 = helper.getView(R.id.iv_end_user);
                TextView statusName = helper.getView(R.id.tv_end_user_txt);
                TextView endUserName = helper.getView(R.id.tv_normal_approval_name_right);

                // The trailing space here and the leading space on the end name keep the names
                // apart from the views beside them.
                String startUserName = item.getStartUserName() + " ";

                //已发 结束时间，已撤销 撤销时间
                helper.setText(R.id.tv_normal_approval_time, item.getEndTime());

                helper.setVisible(R.id.tv_message_count, false);

                // A cancelled flow hides both head images, the status text and the end name, shows
                // the revoke marker and labels the time as the cancel time.
                if (item.cancelStatus) {
                    //已撤销
                    headIv1.setVisibility(View.GONE);
                    statusName.setVisibility(View.GONE);
                    helper.setVisible(R.id.tv_revoke, true);
                    headIv2.setVisibility(View.GONE);
                    endUserName.setVisibility(View.GONE);

                    approvalStr1 = "发起人";
                    approvalStr2 = "撤销时间";

                    nameCenterTv.setText(startUserName);

                } else {
                    //已发  签批人审批过了反馈状态
                    headIv1.setVisibility(View.VISIBLE);
                    statusName.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_end_user_txt, "结束");
                    helper.setVisible(R.id.tv_revoke, false);
                    headIv2.setVisibility(View.VISIBLE);
                    endUserName.setVisibility(View.VISIBLE);

                    String endUserStr = " " + item.getEndUserName();

                    approvalStr1 = "发起";
                    approvalStr2 = "完成时间";
                    // In finished rows, the start user goes in the center view and the end
                    // user in the right-hand view.
                    helper.setText(R.id.tv_normal_approval_name_right, endUserStr);
                    helper.setText(R.id.tv_normal_approval_name_center, startUserName);

                }

                break;
        }
        helper.setText(R.id.tv_name_left, approvalStr1);
        helper.setText(R.id.tv_normal_approval_time_txt, approvalStr2);
        helper.setText(R.id.tv_normal_approval_title, item.getTitle());

        AvatarImageView icon = helper.getView(R.id.iv_avatar_img);
        Glide.with(mContext).load(item.getFlowIcon()).into(icon);
        //设置背景颜色
        icon.setBackgroundColor(Color.parseColor(item.getFlowColor()));
    }

}
