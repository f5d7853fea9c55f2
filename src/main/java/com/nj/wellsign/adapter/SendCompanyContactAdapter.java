/*
 * Shows a company member as a pickable contact with name, phone, check box and avatar. When
 * searchKeyword is non-empty, StringUtils.highlight marks matches in the name and phone in red;
 * otherwise plain text is shown. The signed-in user's own row is found by phone number, and it
 * gets no check box and cannot be clicked.
 */
package com.nj.wellsign.adapter;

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

public class SendCompanyContactAdapter extends BaseQuickAdapter<CompanyMember, BaseViewHolder> {
    /**
     * When this is null or empty, highlighting is off and raw text is bound.
     */
    private String searchKeyword;


    @Override
    protected void convert(BaseViewHolder helper, CompanyMember item) {


        CircleImageView headImage = helper.getView(2131296808);

        CheckBox checkBox = helper.getView(2131296484);

        if (TextUtils.isEmpty(searchKeyword)) {
            helper.setText(2131297555, item.remarkName);
            helper.setText(2131297556, item.phone);
        } else {
            CharSequence nickname = StringUtils.highlight(item.remarkName, searchKeyword, Color.RED);
            helper.setText(2131297555, nickname);
            CharSequence phone = StringUtils.highlight(item.phone, searchKeyword, Color.RED);
            helper.setText(2131297556, phone);
        }
        View item1 = helper.getView(2131297272);
        // The user's own row is matched by phone, not by uid, so its check box is hidden and it
        // cannot be selected.
        if (AppContext.userInfo.getPhone().equals(item.phone)) {
            //选择自己
            checkBox.setVisibility(View.GONE);
            // Clickability is set in both branches because rows are recycled, and the user's row
            // must not leave a row disabled.
            item1.setClickable(false);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isSelected);
            item1.setClickable(true);

        }
        // With no image URL, an avatar bitmap is drawn from the remark name and phone at the dp_25
        // size. Otherwise Glide loads the URL into the circle view.
        if (TextUtils.isEmpty(item.imageUrl)) {
            int size = (int) mContext.getResources().getDimension(R.dimen.dp_25);
            headImage.setImageBitmap(BitmapUtils.createAvatar(item.remarkName, item.phone, size));
        } else {
            Glide.with(mContext).load(item.imageUrl).into(headImage);
        }

    }

    /**
     * Passes 0 as the layout resource id. The constructor is protected, so it can only be called
     * from a subclass or this package.
     */
    protected SendCompanyContactAdapter() {
        super(0);
    }


}
