/*
 * Binds a team member's nickname and avatar. Items with a uid of -1 or -2 stand for the add and
 * delete tiles and get fixed icons. For real members, HeadImageUtils gets the first chance to show
 * the image, and Glide loads the remote head image only when it declines.
 */
package com.nj.wellsign.adapter;

import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.TeamMemberListData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class TeamMembersListAdapter extends BaseQuickAdapter<TeamMemberListData.DataBean.MemberInfoBean, BaseViewHolder> {

    public TeamMembersListAdapter(int layoutResId, @Nullable List<TeamMemberListData.DataBean.MemberInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamMemberListData.DataBean.MemberInfoBean item) {
        helper.setText(R.id.tv_team_nickname, item.nickName);
        AvatarImageView headImage = helper.getView(R.id.iv_member_head);
        // The placeholder and error image are both the default head, and DiskCacheStrategy.ALL
        // caches both the source and the transformed image on disk.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_head_image).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)

                .error(R.drawable.default_head_image);
        RequestBuilder<Drawable> drawableRequestBuilder = null;
        // A uid of -1 loads the add-member icon and -2 loads the delete-member icon. These tiles
        // skip the placeholder options.
        if (item.uid == -1) {
            drawableRequestBuilder = Glide.with(headImage).load(R.drawable.icon_add_member_2);
        } else if (item.uid == -2) {
            drawableRequestBuilder = Glide.with(headImage).load(R.drawable.icon_del_member_2);
        } else {
            // If HeadImageUtils reports that it has shown the image, the method returns at once,
            // so the Glide request below is never built.
            if (HeadImageUtils.showHeadImage(mContext, item.getHeadImage(), headImage)) {
                return;
            } else {
                drawableRequestBuilder = Glide.with(headImage).load(item.getHeadImage()).apply(options);
            }
        }
        // Every path that reaches this line has assigned the builder, so it is never null here.
        drawableRequestBuilder.into(headImage);
    }

}
