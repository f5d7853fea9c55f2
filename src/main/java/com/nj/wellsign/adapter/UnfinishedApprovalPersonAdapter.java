/*
 * Shows each person of an unfinished draft as a name beside an avatar image.
 */
package com.nj.wellsign.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.HeadImageUtils;

import java.util.List;

public class UnfinishedApprovalPersonAdapter extends BaseQuickAdapter<List<String>,BaseViewHolder>{

    public UnfinishedApprovalPersonAdapter(int layoutResId, List<List<String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> item) {
        // Each item holds the name at index 0 and the image source at index 1; a list with fewer
        // than two entries throws IndexOutOfBoundsException.
        helper.setText(R.id.tv_person,item.get(0));
        AvatarImageView head = helper.getView(R.id.iv_head);
        // When HeadImageUtils reports that it did not show the image, Glide loads the same source,
        // showing the default avatar while loading and on failure.
        if (HeadImageUtils.showHeadImage(mContext, item.get(1), head)==false) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar);
            Glide.with(mContext).load(item.get(1)).apply(options).into(head);
        }
    }
}
