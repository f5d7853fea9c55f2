/*
 * Fills a team row with the team's name, its description on one line, its member count and its
 * head image. Glide shows the default head image while loading and on failure.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.TeamsListData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class TeamListAdapter extends BaseQuickAdapter<TeamsListData.DataBean.TeamBean, BaseViewHolder> {

    public TeamListAdapter(int layoutResId, @Nullable List<TeamsListData.DataBean.TeamBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamsListData.DataBean.TeamBean item) {
        helper.setText(R.id.tv_team_name, item.getName());
        // Newlines in the description are replaced by spaces so the intro stays on one line. A
        // null description would throw here.
        helper.setText(R.id.tv_team_intro, item.getDesc().replace("\n", " "));
        helper.setText(R.id.tv_team_num, item.getCurrentMemberNum());

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_head_image)
                .error(R.drawable.default_head_image);
        AvatarImageView headView = helper.getView(R.id.head_image_view);
        // Glide is scoped to the head view itself, so the request follows that view's lifecycle.
        Glide.with(headView).load(item.getHeadImage()).apply(options).into(headView);

    }

}
