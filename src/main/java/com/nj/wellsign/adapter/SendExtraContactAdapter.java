/*
 * Binds a friend entry into a selectable contact row: name and phone, with optional red search
 * highlights, a check box that mirrors isSelected, and an avatar. The avatar is loaded from
 * imageUrl when one exists and otherwise drawn locally with BitmapUtils.createAvatar.
 */
package com.nj.wellsign.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.FriendData;
import com.nj.wellsign.utils.BitmapUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SendExtraContactAdapter extends BaseQuickAdapter<FriendData.Data.Friend, BaseViewHolder> {
    /**
     * When this is null or empty, plain name and phone text is shown with no highlighting.
     */
    private String searchKeyword;


    @Override
    protected void convert(BaseViewHolder helper, FriendData.Data.Friend item) {


        CircleImageView headImage = helper.getView(2131296808);

        if (TextUtils.isEmpty(searchKeyword)) {
            helper.setText(2131297555, item.friendName);
            helper.setText(2131297556, item.phone);
        } else {
            CharSequence nickname = StringUtils.highlight(item.friendName, searchKeyword, Color.RED);
            helper.setText(2131297555, nickname);
            CharSequence phone = StringUtils.highlight(item.phone, searchKeyword, Color.RED);
            helper.setText(2131297556, phone);
        }
        CheckBox cbCheck = helper.getView(2131296484);

        // Unlike the company member list, every row here shows its check box. Its state is reset
        // from isSelected on each bind.
        cbCheck.setChecked(item.isSelected);

        if (TextUtils.isEmpty(item.imageUrl)) {
            int size = (int) mContext.getResources().getDimension(R.dimen.dp_25);
            Bitmap bitmap;
            // When the friend has no phone, a constant digit string is passed to createAvatar
            // instead of the empty phone. The name and size are still used as usual.
            if (StringUtils.isEmpty(item.phone)) {
                bitmap = BitmapUtils.createAvatar(item.friendName, "00000000000", size);
            } else {

                bitmap = BitmapUtils.createAvatar(item.friendName, item.phone, size);
            }
            headImage.setImageBitmap(bitmap);
        } else {
            // A non-empty URL goes straight to Glide, with no placeholder or error image set here.
            Glide.with(mContext).load(item.imageUrl).into(headImage);
        }
    }

    protected SendExtraContactAdapter() {
        super(0);
    }


}
