/*
 * Binds a local document row: size, date, title with an optional highlighted keyword, and an icon
 * chosen by file extension.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.model.file.FileLocal;
import com.nj.wellsign.core.utils.DateFormat;
import com.nj.wellsign.core.utils.DateUtils;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

/**
 * Office文件列表
 */

public class OfficeListAdapter extends BaseQuickAdapter<FileLocal, BaseViewHolder> {

    /**
     * Null or empty shows the plain title; set through setKeyword.
     */
    private String keyword;

    public OfficeListAdapter(int layoutResId, @Nullable List<FileLocal> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileLocal item) {
        helper.setText(R.id.office_size, "大小:" + FileUtils.formatFileSize(Long.valueOf(item.size)));
        // A date string shorter than 13 characters is read as seconds and multiplied by 1000, a
        // longer one as milliseconds; for example "1600000000" has 10 characters and becomes
        // 1600000000000 ms.
        helper.setText(R.id.office_time, DateUtils.INSTANCE.format(item.date.length() < 13 ?
                Long.valueOf(item.date) * 1000 : Long.valueOf(item.date), DateFormat.ShortDateTime.INSTANCE));
        ImageView icon = helper.getView(R.id.icon);
        helper.setText(R.id.office_title, !TextUtils.isEmpty(keyword) ? StringUtils.highlight(item.name, keyword, Color.RED) : item.name);
        // Extension checks are case-sensitive and only pdf also matches an upper-case form, so a
        // name ending ".DOCX" gets the generic icon.
        if (item.name.endsWith(".doc") || item.name.endsWith(".docx")) {
            Glide.with(mContext).load(R.mipmap.chengpin_wenjian_word).into(icon);
        } else if (item.name.endsWith(".xls") || item.name.endsWith(".xlsx")) {
            Glide.with(mContext).load(R.mipmap.xls_icon).into(icon);
        } else if (item.name.endsWith(".ppt") || item.name.endsWith(".pptx")) {
            Glide.with(mContext).load(R.mipmap.chengpin_wenjian_ppt).into(icon);
        } else if (item.name.endsWith(".pdf") || item.name.endsWith(".PDF")) {
            Glide.with(mContext).load(R.mipmap.chengpin_wenjian_pdf).into(icon);
        } else {
            Glide.with(mContext).load(R.mipmap.other_icon).into(icon);
        }

    }

    /**
     * 设置标题中高亮显示的关键字
     */
    public void setKeyword(String keyword) {
        // Only stores the keyword; rows change on their next bind, so the caller must refresh the
        // list for it to show.
        this.keyword = keyword;
    }
}
