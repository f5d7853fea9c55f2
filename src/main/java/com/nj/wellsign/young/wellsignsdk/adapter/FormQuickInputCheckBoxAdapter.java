/*
 * Fills one row of the check-box quick-fill dialog for each form object: the check box reflects
 * the object's selection flag and the text shows its field name.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;

import java.util.List;

/**
 * @Description: checkbox类型一键填充弹框的适配器
 */
public class FormQuickInputCheckBoxAdapter extends BaseQuickAdapter<FormObjContent, BaseViewHolder> {
    public FormQuickInputCheckBoxAdapter(int layoutResId, List<FormObjContent> mList) {
        super(layoutResId, mList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, FormObjContent item) {
        CheckBox rbItem = helper.getView(R.id.rb_item);
        // The box is checked only when the flag is the string "1", and any other value unchecks
        // it. The flag is dereferenced, so it must not be null.
        rbItem.setChecked(item.getIsSelect().equals("1") ? true : false);
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getFieldName());
    }
}
