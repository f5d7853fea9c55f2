/*
 * Renders each approval template as an icon, a name and a creation time. Glide loads the icon URL,
 * with the default head image as placeholder and on error, and the icon view's background is
 * filled with the template's colour.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalTempletListData;
import com.nj.wellsign.ui.view.AvatarImageView;

import java.util.List;

public class ApprovalTempletAdapter extends BaseQuickAdapter<ApprovalTempletListData.DataBean.TemplateListBean, BaseViewHolder> {

    public ApprovalTempletAdapter(int layoutResId, List<ApprovalTempletListData.DataBean.TemplateListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalTempletListData.DataBean.TemplateListBean item) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_head_image)
                .placeholder(R.mipmap.default_head_image);
        AvatarImageView aivHeader = helper.getView(R.id.aiv_header);
        Glide.with(mContext).load(item.getFlowIcon()).apply(options).into(aivHeader);
        // getFlowColor must be a colour string that Color.parseColor accepts, such as #RRGGBB;
        // otherwise it throws IllegalArgumentException during binding.
        aivHeader.setBackgroundColor(Color.parseColor(item.getFlowColor()));
        helper.setText(R.id.tv_templet_name, item.getName());
        // The creation time is shown exactly as the model holds it, with no formatting applied
        // here.
        helper.setText(R.id.tv_time, item.getCreateTime());
    }
}
