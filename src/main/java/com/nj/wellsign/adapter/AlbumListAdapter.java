/*
 * Shows one row per photo album, built from a map with fileName, fileNum and filePath keys. Each
 * row gets the album name, the image count as text, and a cover that Glide loads from the path. A
 * request listener logs whether each cover load failed or succeeded, together with the album name
 * and path.
 */
package com.nj.wellsign.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;

import java.util.List;
import java.util.Map;

public class AlbumListAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    public AlbumListAdapter(Context context, int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        helper.setText(R.id.tv_album_name, item.get("fileName"));
        // fileNum must already be a string; it is shown as stored.
        helper.setText(R.id.tv_image_num, item.get("fileNum"));
        ImageView ivAlbumImage = helper.getView(R.id.iv_album_image);
        Glide.with(mContext).load(item.get("filePath")).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.e("photoDirectorys", "onLoadFailed   " + item.get("fileName") + "  " + item.get("filePath") + e.toString());
                // Returning false leaves the failure unhandled here, so Glide still goes on with
                // its own error handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Log.e("photoDirectorys", "成功   " + item.get("fileName") + "  " + item.get("filePath"));
                // Returning false lets Glide set the loaded drawable on the ImageView itself; true
                // would leave the view untouched.
                return false;
            }
        }).into(ivAlbumImage);
    }
}
