/*
 * Shows only the avatar of a company member chosen as a recipient. When imageUrl is empty it draws
 * a bitmap from the remark name and phone at the dp_20 size; otherwise Glide loads the image. No
 * text views are bound here.
 */
package com.nj.wellsign.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.contact.CompanyMember;
import com.nj.wellsign.utils.BitmapUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SendFileSelectContactAdapter extends BaseQuickAdapter<CompanyMember, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, CompanyMember item) {
        String nickname = item.nickname;
        // 加载图片
        CircleImageView headImage = helper.getView(2131296658);

        // An empty URL means a generated avatar. It uses remarkName, not nickname.
        if (TextUtils.isEmpty(item.imageUrl)) {
            int size = (int) mContext.getResources().getDimension(R.dimen.dp_20);
            headImage.setImageBitmap(BitmapUtils.createAvatar(item.remarkName, item.phone, size));
        } else {
            Glide.with(mContext).load(item.imageUrl).into(headImage);
        }
    }

    /**
     * Passes 0 as the layout resource id. The constructor is protected, so it can only be called
     * from a subclass or this package.
     */
    protected SendFileSelectContactAdapter() {
        super(0);
    }
}
