/*
 * Binds one search hit, either a team or a user, into a list row. The same text views are filled
 * from different fields depending on the item's type, and the add-contact area is styled from the
 * join and contact flags. The avatar is loaded with Glide. A child click on the add button is
 * registered with the base adapter, so the hosting screen handles it through its item-child click
 * listener.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.network.SearchResultData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class SearchAddResultAdapter extends BaseQuickAdapter<SearchResultData.UsersAndTeamsData, BaseViewHolder> {
    public SearchAddResultAdapter(int layoutResId, List<SearchResultData.UsersAndTeamsData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultData.UsersAndTeamsData item) {
        // These three labels are assigned in both type branches and written to the tip views only
        // after the status block, so every branch must set all three.
        String unit;
        String countStr;
        String addTip;
        // Type 0 means a team, and any other value is treated as a user. For a team the name view
        // shows the admin, the title shows the team name and the member count is turned into text
        // by concatenation.
        if (item.type == 0) {
            //是团队
            helper.setText(R.id.tv_name, item.getAdminName());
            helper.setText(R.id.title, item.getName());
            helper.setText(R.id.num, item.currentMemberNum + "");

            helper.setText(R.id.uid, item.getTeamId());

            unit = "团队：";
            countStr = "人数：";
            addTip = "加入团队";
        } else {
            //是用户
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.title, item.getPhone());

            helper.setText(R.id.num, item.getMail());
            helper.setText(R.id.uid, item.getPersonId());

            unit = "手机：";
            countStr = "邮箱：";
            addTip = "添加联系人";
        }

      // The join flag is checked before the contact flag, so a joined team shows the green joined
      // label even if isContact is also true. The add icon is hidden in that case.
      if (item.isJoin) {
            helper.setGone(R.id.iv_add_contacts, false);
            helper.setText(R.id.tv_add_contacts, "已加入此团队");
            helper.setTextColor(R.id.tv_add_contacts, Color.parseColor("#5ECC22"));
        } else if (!item.isContact) {
            //没有加联系人,显示添加
            helper.setGone(R.id.iv_add_contacts, true);
            helper.setTextColor(R.id.tv_add_contacts, Color.parseColor("#DF4247"));
            helper.setText(R.id.tv_add_contacts, addTip);
        } else {
            //已经是联系人
            if (AppContext.userInfo.getUid().equals(item.uid + "")) {
                helper.setText(R.id.tv_add_contacts, "");
            } else {
                helper.setText(R.id.tv_add_contacts, "已添加此联系人");
            }

            helper.setGone(R.id.iv_add_contacts, false);
            helper.setTextColor(R.id.tv_add_contacts, Color.parseColor("#5ECC22"));
        }

        helper.setText(R.id.tv_tip, unit);
        helper.setText(R.id.tv_tip2, countStr);

        AvatarImageView view = helper.getView(R.id.aiv_head);
        // The default head image is used both while loading and on failure, so a row whose image
        // URL is missing or broken still shows an avatar.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_head_image)
                .placeholder(R.drawable.default_head_image);
        Glide.with(mContext).load(item.getHeadImage()).apply(options).into(view);
        helper.addOnClickListener(R.id.btn_add_contacts);
    }

}
