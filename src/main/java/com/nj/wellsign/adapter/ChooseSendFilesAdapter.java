/*
 * Binds each file as a list of two strings: index 0 is the name shown in the row, and index 1 is
 * the checked flag as text.
 */
package com.nj.wellsign.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ChooseSendFilesAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {
    public ChooseSendFilesAdapter(int layoutResId, List<List<String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> item) {
        helper.setText(R.id.textView3, item.get(0));
        CheckBox checkBox = helper.getView(R.id.csf_checkBox);
        // Only the exact string "true" checks the box; any other value, "TRUE" included, leaves it
        // unchecked. An item with fewer than two elements makes get throw.
        if (item.get(1).equals("true"))
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);
    }
}
