/*
 * Shows one avatar per user in the given list. For each row, HeadImageUtils first tries to render
 * the head image into the AvatarImageView. Only when it returns false does the row fall back to
 * loading headImg through Glide, with the default head image used both as placeholder and on
 * error.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.TeamAndContactUserListData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.HeadImageUtils;

import java.util.List;

public class AddApprovalHeadAdapter extends BaseQuickAdapter<TeamAndContactUserListData.DataBean.ShowData, BaseViewHolder>  {
    public AddApprovalHeadAdapter(int layoutResId, @Nullable List<TeamAndContactUserListData.DataBean.ShowData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamAndContactUserListData.DataBean.ShowData item) {
        AvatarImageView avatarImageView = helper.getView(R.id.iv_head);
        // A true result means the utility has already filled the view, so Glide is skipped
        // entirely for that row.
        if (!HeadImageUtils.showHeadImage(mContext, item.headImg, avatarImageView)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_head_image)
                    .error(R.mipmap.default_head_image);
            // Loading into the view replaces any earlier request on the same recycled view, so an
            // avatar from a previous row does not land on the new one.
            Glide.with(avatarImageView).load(item.headImg).apply(options).into(avatarImageView);
        }
    }
}
