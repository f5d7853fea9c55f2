/*
 * Binds each list-box option to one row: the option value goes into the name text, and a selected
 * option gets a highlight colour and a visible check icon.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.FormListBoxOpts;

import java.util.List;

/**
 * @Description: listbox类型适配器
 */
public class FormListBoxAdapter extends BaseQuickAdapter<FormListBoxOpts, BaseViewHolder> {
    public FormListBoxAdapter(int layoutResId, List<FormListBoxOpts> mList) {
        super(layoutResId, mList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, FormListBoxOpts item) {
        TextView fieldName = helper.getView(R.id.tv_name);
        ImageView ivSelected = helper.getView(R.id.iv_selected);
        fieldName.setText(item.getOptValue());
        // Both branches set colour and visibility because rows are recycled, and a reused row
        // would otherwise keep the previous option's selected look.
        if (item.isSelected()) {
            fieldName.setTextColor(Color.parseColor("#576895"));
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            fieldName.setTextColor(Color.BLACK);
            ivSelected.setVisibility(View.GONE);
        }
    }
}
