/*
 * Shows HqFormItem options as check-box rows, with a divider beneath every row except the last
 * one.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormItem;

import java.util.List;

public class HqFormQuickInputDropdownAdapter extends BaseQuickAdapter<HqFormItem, BaseViewHolder> {
    public HqFormQuickInputDropdownAdapter(int layoutResId, List<HqFormItem> mList) {
        super(layoutResId, mList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, HqFormItem item) {
        AppCompatCheckBox rbItem = helper.getView(R.id.rb_item);
        rbItem.setChecked(item.isChecked());
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getName());

        View divider = helper.getView(R.id.divider);
        // The layout position is compared directly with the data index. For example, with 3 items
        // only position 2 hides its divider, while positions 0 and 1 show it. Both branches set
        // visibility because rows are recycled.
        if (helper.getLayoutPosition() == getData().size()-1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
