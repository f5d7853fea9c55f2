/*
 * Binds file search results. Each row shows the file name, highlighted in red when a keyword is
 * set, along with a formatted date, a readable size and the file type. The date string is
 * normalised to milliseconds before it is formatted.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.core.utils.DateFormat;
import com.nj.wellsign.core.utils.DateUtils;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.young.wellsignsdk.R;

public class FileSearchAdapter extends BaseQuickAdapter<BaseFile, BaseViewHolder> {
    private String keyword;

    protected FileSearchAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseFile item) {
        CharSequence fileName;
        if (!TextUtils.isEmpty(keyword)) {
            fileName = StringUtils.highlight(item.getFileName(), keyword, Color.RED);
        } else {
            fileName = item.getFileName();
        }
        helper.setText(R.id.textViewFileName, fileName);
        long timestamp;
        // a 10-digit date is in seconds, otherwise milliseconds
        if (item.getDate().length() == 10) {
            // A date string of length 10 is multiplied by 1000 to turn seconds into milliseconds;
            // a string of any other length is used as is.
            timestamp = Long.valueOf(item.getDate()) * 1000;
        } else {
            timestamp = Long.valueOf(item.getDate());
        }
        // Long.valueOf throws NumberFormatException if the date or size string is not a plain
        // integer.
        helper.setText(R.id.textViewDate, DateUtils.INSTANCE.format(timestamp, DateFormat.StandardDate.INSTANCE))
                .setText(R.id.textViewSize, FileUtils.formatFileSize(Long.valueOf(item.getFileSize())))
                .setText(R.id.textViewType, item.getFileType());
    }
}
