/*
 * Multi-type grid adapter for a team's members. View type 0 is a member tile with an avatar and
 * remark name, type 1 is the add-member tile and type 2 is the delete-member tile. The admin badge
 * is set on every row, whatever its type, from the isAdmin string.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.contact.CompanyMember;
import com.nj.wellsign.utils.BitmapUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeamManagerAdapter extends BaseMultiItemQuickAdapter<CompanyMember, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, CompanyMember item) {
        CircleImageView head = helper.getView(2131296813);
        TextView remarkName = helper.getView(R.id.remarks_name);
        View tvTeamAdmin = helper.getView(R.id.tv_team_admin);
        // Only the exact string "1" counts as admin; null or any other value hides the badge.
        tvTeamAdmin.setVisibility("1".equals(item.isAdmin) ? View.VISIBLE : View.GONE);
        switch (helper.getItemViewType()) {
            case 0:
                // Clearing a pending Glide request before setting the generated bitmap stops a
                // late load from an earlier use of this recycled view from overwriting it.
                if (TextUtils.isEmpty(item.imageUrl)) {
                    Glide.with(mContext).clear(head);
                    int size = (int) mContext.getResources().getDimension(R.dimen.dp_20);
                    head.setImageBitmap(BitmapUtils.createAvatar(item.remarkName, item.phone, size));
                } else {
                    // 加载图片
                    RequestOptions options = new RequestOptions()
                            .centerCrop();
                    Glide.with(mContext).load(item.imageUrl).apply(options).into(head);
                }
                remarkName.setText(item.remarkName);

                break;
            case 1:
                // The add and delete tiles set a background resource and a fixed label and color.
                // The member branch sets no text color, so the color a tile keeps after recycling
                // depends on what it showed before.
                head.setBackgroundResource(R.drawable.icon_add_member_selected_1);
                remarkName.setText(R.string.addMember);
                remarkName.setTextColor(Color.parseColor("#dd444b"));
                break;
            case 2:
                head.setBackgroundResource(R.drawable.icon_del_member_1);
                remarkName.setText(R.string.deleteMember);
                remarkName.setTextColor(Color.parseColor("#666666"));
                break;
        }

    }

    /**
     * Starts with a null data list. The constructor is protected, so it can only be called from a
     * subclass or this package.
     */
    protected TeamManagerAdapter() {
        super(null);
    }
}
