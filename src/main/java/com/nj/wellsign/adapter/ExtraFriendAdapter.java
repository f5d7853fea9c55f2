/*
 * Binds friend entries to rows showing name and phone, with the search keyword highlighted in red
 * when one is set. It registers the row and the delete icon for the adapter's child click
 * listener, and also the delete text when showDelete is true. The avatar is always drawn from name
 * and phone, because no image URL is read.
 */
package com.nj.wellsign.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.FriendData;
import com.nj.wellsign.utils.BitmapUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExtraFriendAdapter extends BaseQuickAdapter<FriendData.Data.Friend, BaseViewHolder> {
    private String keyword;//搜索联系人时的条件（keyword）
    private boolean showDelete;
    protected ExtraFriendAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendData.Data.Friend item) {
        helper.addOnClickListener(R.id.friendRelativeLayout);
        helper.addOnClickListener(R.id.deleteImageView);
        helper.addOnClickListener(R.id.friendRelativeLayout);
        CircleImageView imageViewHead = helper.getView(2131296809);
        CharSequence name, phone;
        if (TextUtils.isEmpty(keyword)) {
            name = item.friendName;
            phone = item.phone;
            helper.setText(2131297611, name)
                    .setText(2131297612, phone);
        } else {
            name = StringUtils.highlight(item.friendName, keyword, Color.RED);
            phone = StringUtils.highlight(item.phone, keyword, Color.RED);
            helper.setText(2131297611, name)
                    .setText(2131297612, phone);
        }
        // The delete text is registered for clicks only while showDelete is true.
        if(showDelete){
            helper.addOnClickListener(R.id.tvDelete);
        }
        // An entry with no phone gets its image cleared, so a recycled row does not show the
        // previous friend's avatar.
        if (!TextUtils.isEmpty(item.phone)) {
            Bitmap bitmap = BitmapUtils.createAvatar(item.friendName, item.phone,
                    (int) mContext.getResources().getDimension(R.dimen.dp_25));
            imageViewHead.setImageBitmap(bitmap);
        } else {
            imageViewHead.setImageBitmap(null);
        }
    }
}
