/*
 * Binds HqForm2Json entries to check-box rows. Both the checked state and the label come from each
 * entry's detail object, which must be present.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;

import java.util.List;

public class HqFormQuickInputCheckBoxAdapter extends BaseQuickAdapter<HqForm2Json, BaseViewHolder> {

    public HqFormQuickInputCheckBoxAdapter(int layoutResId, List<HqForm2Json> formFieldObj) {
        super(layoutResId, formFieldObj);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, HqForm2Json item) {
        CheckBox rbItem = helper.getView(R.id.rb_item);
        // The boolean select flag is applied on every bind, so a reused row shows the current
        // entry's state rather than the previous one's.
        rbItem.setChecked(item.getHqFormDetail().isSelect());
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getHqFormDetail().getFormName());
    }
}
