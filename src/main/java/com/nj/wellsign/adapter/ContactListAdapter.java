/*
 * Binds contact users to rows with a nickname, a department line and a head image. Glide loads the
 * head image and shows the default avatar while loading and on error.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.ContactListData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ContactListAdapter extends BaseQuickAdapter<ContactListData.DataBean.UserListBean, BaseViewHolder> {

    public ContactListAdapter(int layoutResId, @Nullable List<ContactListData.DataBean.UserListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactListData.DataBean.UserListBean item) {
        String department = item.departmentName;
        String position =item.getPositionName();
        // Department and position are joined only when both are non-empty: "Sales" and "Manager"
        // give "Sales/Manager". If either one is empty, the line shows the department alone, which
        // may itself be empty.
        if (StringUtils.isEmpty(department) || StringUtils.isEmpty(position)) {
            department = item.departmentName;
        } else {
            department = item.departmentName + "/" + item.getPositionName();
        }
        helper.setText(R.id.ccTextViewName, item.nickName);
        helper.setText(R.id.ccTextViewDepartment, department);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_man)
                .error(R.mipmap.default_man);
        AvatarImageView headImageView = helper.getView(R.id.ccImageViewHead);
        Glide.with(headImageView).load(item.getHeadImage()).apply(options).into(headImageView);
    }
}
