/*
 * Binds company members to a friend list. Each row shows name and phone, with the keyword
 * highlighted in red when one is set, plus an admin badge. The head image is loaded by Glide from
 * the member's URL, or drawn from name and phone when the URL is empty.
 */
package com.nj.wellsign.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.contact.CompanyMember;
import com.nj.wellsign.utils.BitmapUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendListAdapter extends BaseQuickAdapter<CompanyMember, BaseViewHolder> {
    private String keyword;//搜索联系人时的条件（keyword）

    protected FriendListAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyMember item) {
        String remarkName = item.remarkName;
        // The plain values are the default, and highlighting replaces both only when a keyword is
        // set.
        CharSequence name = remarkName, phone = item.phone;
        if (!TextUtils.isEmpty(keyword)) {
            name = StringUtils.highlight(remarkName, keyword, Color.RED);
            phone = StringUtils.highlight(item.phone, keyword, Color.RED);
        }
        helper.setText(2131297537, name).setText(2131297538, phone);
        View adminImageView = helper.getView(R.id.imageViewAdmin);
        // The badge shows only when isAdmin is exactly "1". A null, empty or other value hides it,
        // and the emptiness check keeps equals from being called on null.
        adminImageView.setVisibility(!TextUtils.isEmpty(item.isAdmin)&&item.isAdmin.equals("1") ? View.VISIBLE : View.GONE);
        CircleImageView imageViewHead = helper.getView(2131296775);
        // Both branches set the image, so a recycled row always shows the current member's avatar.
        if (TextUtils.isEmpty(item.imageUrl)) {
            Bitmap bitmap = BitmapUtils.createAvatar(item.remarkName, item.phone,
                    (int) mContext.getResources().getDimension(R.dimen.dp_25));
            imageViewHead.setImageBitmap(bitmap);
        } else {
            Glide.with(mContext).load(item.imageUrl).into(imageViewHead);
        }
    }
}
