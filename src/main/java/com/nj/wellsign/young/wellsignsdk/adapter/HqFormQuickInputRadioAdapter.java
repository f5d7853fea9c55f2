/*
 * Binds HqForm2Json entries to radio rows, using the detail object's select flag for the button
 * and its form name for the label.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;

import java.util.List;

public class HqFormQuickInputRadioAdapter extends BaseQuickAdapter<HqForm2Json, BaseViewHolder> {
    public HqFormQuickInputRadioAdapter(int layoutResId, List<HqForm2Json> formFieldObj) {
        super(layoutResId, formFieldObj);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, HqForm2Json item) {
        RadioButton rbItem = helper.getView(R.id.rb_item);
        // The checked state is reset on every bind because rows are recycled. No click handling is
        // set here, so any change in selection must come through the data.
        rbItem.setChecked(item.getHqFormDetail().isSelect());
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getHqFormDetail().getFormName());
    }
}
