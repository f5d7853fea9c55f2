/*
 * Drag-reorderable adapter for photos. Each cell shows the photo loaded from its path and a
 * one-based index number. It also registers the delete button for the adapter's child click
 * listener.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.photo.Photo;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ChooseSortAdapter extends BaseItemDraggableAdapter<Photo, BaseViewHolder> {
    public ChooseSortAdapter(Context context, int layoutResId, @Nullable List<Photo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Photo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        Glide.with(mContext).load(item.photoPath).into(imageView);
        // Adapter position 0 displays "1", position 4 displays "5"; appending "" turns the int
        // into text.
        helper.setText(R.id.textViewIndex, helper.getAdapterPosition() + 1 + "");
        helper.addOnClickListener(R.id.ib_delete_rearrange);
    }
}
