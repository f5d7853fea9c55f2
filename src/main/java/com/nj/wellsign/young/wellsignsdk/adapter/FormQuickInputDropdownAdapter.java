/*
 * Renders each option of the dropdown quick-fill dialog as a check-box row, so several options can
 * show as checked at once. The box mirrors the option's selected flag and the label shows its
 * value.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.FormListBoxOpts;

import java.util.List;

/**
 * @Description: dropdown类型一键填充弹框的适配器
 */
public class FormQuickInputDropdownAdapter extends BaseQuickAdapter<FormListBoxOpts, BaseViewHolder> {
    public FormQuickInputDropdownAdapter(int layoutResId, List<FormListBoxOpts> mList) {
        super(layoutResId, mList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, FormListBoxOpts item) {
        AppCompatCheckBox rbItem = helper.getView(R.id.rb_item);
        // The state is set on every bind so a reused row never keeps the previous option's state.
        // It is only displayed here; no listener writes it back.
        rbItem.setChecked(item.isSelected());
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getOptValue());
    }
}
