/*
 * Renders the options of the combo-box quick-fill dialog as plain text rows. Unlike list-box rows
 * there is no icon, so the selected option is marked only by its text colour.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.FormListBoxOpts;

import java.util.List;

/**
 * @Description: combobox类型一键填充弹框的适配器
 */
public class FormQuickInputComboBoxAdapter extends BaseQuickAdapter<FormListBoxOpts, BaseViewHolder> {
    public FormQuickInputComboBoxAdapter(int layoutResId, List<FormListBoxOpts> mList) {
        super(layoutResId, mList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, FormListBoxOpts item) {
        TextView tvItem = helper.getView(R.id.tv_item);
        tvItem.setText(item.getOptValue());
        // Unselected options are set back to black because a recycled row keeps whatever colour it
        // last had.
        if (item.isSelected()) {
            tvItem.setTextColor(Color.parseColor("#576895"));
        } else {
            tvItem.setTextColor(Color.BLACK);
        }
    }
}
