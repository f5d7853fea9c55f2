/*
 * Binds approval templates to list rows. Each row shows the name, a publisher line and the
 * template's icon, which Glide loads over the flow color. A template whose isSelected flag is set
 * shows a check mark and a light grey row background.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.ApprovalTempletListData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ChooseApprovalTempletAdapter extends BaseQuickAdapter<ApprovalTempletListData.DataBean.TemplateListBean, BaseViewHolder> {

    public ChooseApprovalTempletAdapter(int layoutResId, List<ApprovalTempletListData.DataBean.TemplateListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalTempletListData.DataBean.TemplateListBean item) {
        // The publisher line is the "发布：" prefix followed by the creator's user name.
        String publish = "发布：" + item.getCreateUsername();
        helper.setText(R.id.ctTextViewName, item.getName()).setText(R.id.ctTextViewPublish, publish);

        ImageView checkImageView = helper.getView(R.id.ctImageViewCheck);
        RelativeLayout templateContainerViewWrapper = helper.getView(R.id.haLayoutContainer);
        AvatarImageView avatarImageView = helper.getView(R.id.ctImageViewAvatar);
        Glide.with(mContext).load(item.getFlowIcon()).into(avatarImageView);
        // The icon draws over this color. parseColor throws IllegalArgumentException if the flow
        // color string cannot be parsed.
        avatarImageView.setBackgroundColor(Color.parseColor(item.getFlowColor()));

        // White is the default and only a selected row changes it, so every bind resets a recycled
        // row's color.
        int backgroundColor = Color.WHITE;
        if(item.isSelected){
            checkImageView.setVisibility(View.VISIBLE);
            backgroundColor = Color.rgb(0xf1, 0xf1, 0xf1);
        }else {
            // INVISIBLE, unlike GONE, keeps the check mark's space, so the row layout does not
            // shift when selection changes.
            checkImageView.setVisibility(View.INVISIBLE);
        }

        templateContainerViewWrapper.setBackgroundColor(backgroundColor);
    }
}
