/*
 * Binds company members to rows of a delete-contacts list. Name and phone are shown plain, or with
 * the search keyword highlighted in red when a keyword is set. The current user's own row hides
 * its checkbox and disables the checkbox layout, so it cannot be picked. The avatar is loaded by
 * Glide from the member's image URL, or drawn from name and phone when there is no URL.
 */
package com.nj.wellsign.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.contact.CompanyMember;
import com.nj.wellsign.utils.BitmapUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DeleteContactAdapter  extends BaseQuickAdapter<CompanyMember, BaseViewHolder> {

    private String keyword;//搜索联系人时的条件（keyword）

    protected DeleteContactAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyMember item) {
        CircleImageView imageViewHead = helper.getView(2131296808);
        CheckBox checkBox = helper.getView(R.id.checkbox);
        CharSequence name, phone;
        if (TextUtils.isEmpty(keyword)) {
            name = item.remarkName;
            phone = item.phone;
            helper.setText(2131297555, name)
                    .setText(2131297556, phone);
        } else {
            name = StringUtils.highlight(item.remarkName, keyword, Color.RED);
            phone = StringUtils.highlight(item.phone, keyword, Color.RED);
            helper.setText(2131297555, name)
                    .setText(2131297556, phone);
        }
        // Matches the logged-in user's phone against this member's phone; a null member phone
        // makes equals return false.
        if (AppContext.userInfo.getPhone().equals(item.phone)) {
            checkBox.setVisibility(View.GONE);
            helper.getView(R.id.checkBoxLayout).setEnabled(false);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is restored from isSelected on every bind, so a recycled row does
            // not keep another member's check.
            checkBox.setChecked(item.isSelected);
            helper.getView(R.id.checkBoxLayout).setEnabled(true);
        }
        if (TextUtils.isEmpty(item.imageUrl)) {
            // The generated avatar is sized from the dp_26 dimension; the float pixel value is
            // truncated to an int.
            Bitmap bitmap = BitmapUtils.createAvatar(item.remarkName, item.phone,
                    (int) mContext.getResources().getDimension(R.dimen.dp_26));
            imageViewHead.setImageBitmap(bitmap);
        } else
            Glide.with(mContext).load(item.imageUrl).into(imageViewHead);
    }
}
