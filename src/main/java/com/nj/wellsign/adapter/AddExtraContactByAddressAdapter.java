/*
 * Lists company members with their name and phone, marking the current search keyword in red in
 * both fields. A member whose friendType is 1 shows the status label. Any other value shows the
 * add button instead, whose clicks go to the child-click listener.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.model.contact.CompanyMember;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

public class AddExtraContactByAddressAdapter extends BaseQuickAdapter<CompanyMember, BaseViewHolder>  {
    private String keyword;
    public AddExtraContactByAddressAdapter(int layoutResId, @Nullable List<CompanyMember> data) {
        super(layoutResId, data);
    }

    /**
     * Takes effect on the next bind, so the host must refresh the list for rows already on screen
     * to re-highlight.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyMember item) {
        helper.addOnClickListener(R.id.tv_add_friend);
        CharSequence searchStr;
        // A null or empty keyword shows the plain text, so clearing the search removes the
        // highlight.
        if (!TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_nick_name, StringUtils.highlight(item.nickname, keyword, Color.RED));
            searchStr = StringUtils.highlight(item.phone, keyword, Color.RED);
        } else {
            helper.setText(R.id.tv_nick_name, item.nickname);
            searchStr = item.phone;
        }
        helper.setText(R.id.tv_phone, searchStr);
        // The add button and the status label are driven by the same test, so exactly one of them
        // is visible per row.
        helper.getView(R.id.tv_add_friend).setVisibility(item.friendType == 1 ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_status).setVisibility(item.friendType == 1 ? View.VISIBLE : View.GONE);
    }
}
