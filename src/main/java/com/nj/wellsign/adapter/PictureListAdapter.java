/*
 * Binds each captured picture to a cell that loads the image from its local path and shows its
 * name.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.file.FileLocal;
import com.parse.R;

import java.util.List;

/**
 * 拍照导入图片列表
 */
public class PictureListAdapter extends BaseQuickAdapter<FileLocal, BaseViewHolder> {

    public PictureListAdapter(int layoutResId, @Nullable List<FileLocal> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileLocal item) {
        // The imported R here is com.parse.R, which supplies the title id below, so the image view
        // id is written with the app's full R class.
        ImageView childIv = helper.getView(com.nj.wellsign.R.id.cl_layout);
        Glide.with(mContext).load(item.path).into(childIv);
        helper.setText(R.id.title, item.name);
    }
}
