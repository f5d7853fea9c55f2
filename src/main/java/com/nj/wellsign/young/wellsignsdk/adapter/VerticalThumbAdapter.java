/*
 * Binds page thumbnails to rows of a BaseQuickAdapter list. Each row shows the page image, a
 * background that marks the selected page, and a page-number badge colored by whether the page has
 * unsaved or saved data. The library calls convert for each visible row, and convert reads only
 * the item's fields, so a change to an item's flags takes effect when that row is rebound.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.VerticalThumbnailInfo;
import com.nj.wellsign.ui.view.AvatarImageView;

import java.util.List;

/**
 * 竖向页面缩略图适配器
 */

public class VerticalThumbAdapter extends BaseQuickAdapter<VerticalThumbnailInfo, BaseViewHolder> {

    public VerticalThumbAdapter(int layoutResId, List<VerticalThumbnailInfo> data) {
        super(layoutResId, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, VerticalThumbnailInfo item) {
        AvatarImageView showImage = helper.getView(R.id.iv_page_thumbnail);
        // Glide loads the item's bitmap into the thumbnail view, replacing whatever a reused row
        // showed before.
        Glide.with(mContext).load(item.showBitmap).into(showImage);
        TextView tvPageNum = helper.getView(R.id.tv_page_number);
        RelativeLayout llItem = helper.getView(R.id.ll_thumbnail_info_root);

        if(item.isSelected){
            llItem.setBackground(mContext.getResources().getDrawable(R.drawable.item_thumbnail_all_radius_selected));
        }
        else {
            llItem.setBackground(mContext.getResources().getDrawable(R.drawable.item_thumbnail_all_radius));
        }

        // Unsaved data takes precedence, so a page with both flags set gets the unsaved badge
        // colors. A page with neither flag gets the default badge drawable and its own text color.
        if (item.haveUnsavedData) {
            tvPageNum.setBackgroundColor(Color.parseColor("#df4257"));
            tvPageNum.setTextColor(Color.parseColor("#ffffff"));
        } else if(item.haveSavedData){
            tvPageNum.setBackgroundColor(Color.parseColor("#666666"));
            tvPageNum.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tvPageNum.setBackground(mContext.getResources().getDrawable(R.drawable.pagenumber_rect));
            tvPageNum.setTextColor(Color.parseColor("#000000"));
        }
        // Shown as stored, with no offset added, unlike the signature lists.
        tvPageNum.setText(item.pageNum + "");
    }
}
