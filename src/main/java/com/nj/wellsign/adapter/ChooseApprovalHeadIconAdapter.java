/*
 * Binds each selectable head icon. Glide loads the icon image from its URL into the cell's image
 * view, and the container's background drawable marks whether this icon is selected. Selection is
 * read from the item's own isSelected flag, so callers change that flag and refresh the adapter to
 * move the highlight.
 */
package com.nj.wellsign.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.ApprovalHeadIconAndColorData;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ChooseApprovalHeadIconAdapter extends BaseQuickAdapter<ApprovalHeadIconAndColorData.DataBean.IconInfoListBean, BaseViewHolder> {
    public ChooseApprovalHeadIconAdapter(int layoutResId, List<ApprovalHeadIconAndColorData.DataBean.IconInfoListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalHeadIconAndColorData.DataBean.IconInfoListBean item) {
        RelativeLayout layoutContainer = helper.getView(R.id.haLayoutContainer);
        ImageView avatarImageView = helper.getView(R.id.haImageView);
        Glide.with(mContext).load(item.getSelectIconUrl()).into(avatarImageView);
        // Both branches set a background, so a recycled cell never keeps the highlight of the item
        // it showed before.
        layoutContainer.setBackgroundResource(item.isSelected ?
                R.drawable.background_approval_head_checked : R.drawable.background_approval_head_normal);
    }
}
