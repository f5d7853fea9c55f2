/*
 * Shows company members with their name and phone, highlighting keyword in red in both fields when
 * it is non-empty. Members with teamType 3 get an add button, reported through the child-click
 * listener. Other types show a status label, which is set to the common_partners text for type 1
 * and the accompany_partners text for type 2.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.model.contact.CompanyMember;
import com.nj.wellsign.core.utils.StringUtils;

public class AddContactByAddressAdapter extends BaseQuickAdapter<CompanyMember, BaseViewHolder> {

    private String keyword;

    @Override
    protected void convert(BaseViewHolder helper, CompanyMember item) {
        helper.addOnClickListener(R.id.tv_add_friend);
        CharSequence searchStr;
        if (!TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_nick_name, StringUtils.highlight(item.nickname, keyword, Color.RED));
            searchStr = StringUtils.highlight(item.phone, keyword, Color.RED);
        } else {
            helper.setText(R.id.tv_nick_name, item.nickname);
            searchStr = item.phone;
        }
        helper.setText(R.id.tv_phone, searchStr);
        // The add button and the status label never show together: type 3 shows only the button,
        // and every other type only the label.
        helper.getView(R.id.tv_add_friend).setVisibility(item.teamType == 3 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_status).setVisibility(item.teamType == 3 ? View.GONE : View.VISIBLE);
        switch (item.teamType) {
            case 1:
                helper.setText(R.id.tv_status, R.string.common_partners);
                break;
            case 2:
                helper.setText(R.id.tv_status, R.string.accompany_partners);
                break;
        }
    }

    protected AddContactByAddressAdapter() {
        super(0);
    }
}
