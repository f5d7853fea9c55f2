/*
 * Lists company members by nickname and phone with a check box. When searchKeyword is non-empty,
 * matches are highlighted in red.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.contact.CompanyMember;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.R;

public class SendPhoneNumberAdapter extends BaseQuickAdapter<CompanyMember, BaseViewHolder> {
    private String searchKeyword;


    @Override
    protected void convert(BaseViewHolder helper, CompanyMember item) {

        // An empty or null keyword binds plain text. Otherwise both fields go through
        // StringUtils.highlight with red as the color.
        if (TextUtils.isEmpty(searchKeyword)) {
            helper.setText(2131297632, item.nickname);
            helper.setText(2131297633, item.phone);
        } else {
            CharSequence nickname = StringUtils.highlight(item.nickname, searchKeyword, Color.RED);
            helper.setText(2131297632, nickname);
            CharSequence phone = StringUtils.highlight(item.phone, searchKeyword, Color.RED);
            helper.setText(2131297633, phone);
        }
        CheckBox cbCheck = helper.getView(2131296496);

        cbCheck.setChecked(item.isSelected);

        // The contact marker shows only when userType is 1. BaseViewHolder.setVisible makes the
        // view invisible rather than gone, so its space stays in the row.
        helper.setVisible(R.id.contact, item.userType == 1);
    }

    protected SendPhoneNumberAdapter() {
        super(0);
    }


}
