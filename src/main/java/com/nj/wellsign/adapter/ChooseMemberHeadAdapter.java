/*
 * Shows each member's head image in a row of avatars. HeadImageUtils.showHeadImage gets the first
 * try. If it returns false, Glide loads the member's head image URL with the default avatar as
 * placeholder and error image, so a missing or failing URL still shows a picture.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.TeamMemberListData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ChooseMemberHeadAdapter extends BaseQuickAdapter<TeamMemberListData.DataBean.MemberInfoBean, BaseViewHolder> {

    public ChooseMemberHeadAdapter(int layoutResId, @Nullable List<TeamMemberListData.DataBean.MemberInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamMemberListData.DataBean.MemberInfoBean item) {
        AvatarImageView headImageView = helper.getView(R.id.iv_member_head);
        if (!HeadImageUtils.showHeadImage(mContext, item.getHeadImage(), headImageView)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_man)
                    .error(R.mipmap.default_man);
            // Glide.with(view) ties the request to the lifecycle of the view's host, so the
            // request is cleared when that host goes away.
            Glide.with(headImageView).load(item.getHeadImage()).apply(options).into(headImageView);
        }

    }
}
