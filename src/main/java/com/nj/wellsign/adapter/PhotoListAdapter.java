/*
 * Binds a grid of photos to pick from: each cell loads its image and, when selected, shows its
 * selection order number. A payload rebind updates only that number, so a change of selection does
 * not reload the image.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.model.photo.Photo;

import java.util.List;

/**
 * 选择照片列表
 */
public class PhotoListAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {

    /**
     * The same list reference passed to super; payload binding reads from it by position, so it
     * matches the rows only while it is the list the adapter shows.
     */
    private List<Photo> photos;

    public PhotoListAdapter(Context context, int layoutResId, @Nullable List<Photo> data) {
        super(layoutResId, data);
        this.photos = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Photo item) {
        ImageView photo = helper.getView(R.id.photo);
        Glide.with(mContext).load(item.photoPath).into(photo);
        if (item.isSelected) {
            TextView countTv = helper.getView(R.id.tv_count);
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(item.orderOdSelection + "");
        } else {
            helper.setGone(R.id.tv_count, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payload the full bind runs, including the image load.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Photo photo = photos.get(position);
            if (photo.isSelected) {
                TextView countTv = holder.getView(R.id.tv_count);
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(photo.orderOdSelection + "");
            } else {
                holder.setGone(R.id.tv_count, false);
            }
        }
    }
}
