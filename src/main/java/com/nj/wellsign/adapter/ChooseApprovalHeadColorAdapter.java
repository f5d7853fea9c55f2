/*
 * Binds each color option from the approval head icon-and-color data to a cell, and paints the
 * avatar view's background with that option's color string.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.ApprovalHeadIconAndColorData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ChooseApprovalHeadColorAdapter extends BaseQuickAdapter<ApprovalHeadIconAndColorData.DataBean.ColorInfoListBean, BaseViewHolder> {
    public ChooseApprovalHeadColorAdapter(int layoutResId, List<ApprovalHeadIconAndColorData.DataBean.ColorInfoListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalHeadIconAndColorData.DataBean.ColorInfoListBean item) {
        AvatarImageView avatarImageView = helper.getView(R.id.imageView2);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". It throws
        // IllegalArgumentException for a string it cannot parse, so the bind fails on such a
        // value.
        avatarImageView.setBackgroundColor(Color.parseColor(item.getColor()));
    }
}
