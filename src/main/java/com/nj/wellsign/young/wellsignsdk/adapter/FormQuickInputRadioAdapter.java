/*
 * Fills one row of the radio quick-fill dialog for each form object, showing its value and
 * checking the button when its selection flag is "1".
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;

import java.util.List;

/**
 * @Description: Radio类型一键填充弹框的适配器
 */
public class FormQuickInputRadioAdapter extends BaseQuickAdapter<FormObjContent, BaseViewHolder> {
    public FormQuickInputRadioAdapter(int layoutResId, List<FormObjContent> mList) {
        super(layoutResId, mList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, FormObjContent item) {
        RadioButton rbItem = helper.getView(R.id.rb_item);
        // Only the exact string "1" checks the button; "0", an empty string or any other value
        // leaves it unchecked. The state is reset on every bind because rows are recycled.
        rbItem.setChecked(item.getIsSelect().equals("1") ? true : false);
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getValue());
    }
}
