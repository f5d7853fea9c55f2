/*
 * Renders one file of a saved approval workflow as a selectable row showing its name, source and
 * creation time. The item's isSelect flag drives both the row background and the check box. To
 * change the selection, the caller sets that flag and rebinds the row.
 */
package com.nj.wellsign.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class SelectApprovalFileAdapter extends BaseQuickAdapter<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean, BaseViewHolder> {
    public SelectApprovalFileAdapter(int layoutResId, List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean item) {

        helper.setText(R.id.tv_file_name, item.fileNameBase64);
        helper.setText(R.id.tv_come_from, item.comeFrom);
        helper.setText(R.id.tv_time, item.createDate);

        // A selected row gets a translucent dark background and any other row gets white. The
        // color is set on every bind, so a recycled view never keeps an old highlight.
        helper.setBackgroundColor(2131297245, Color.parseColor(item.isSelect ? "#17000000" : "#FFFFFF"));

        CheckBox check = helper.getView(2131296483);
        // A file that is locked or has a nonzero fileResult is greyed out and loses its check box.
        // The else branch restores the normal colors and visibility, which recycled rows depend
        // on.
        if (item.isLocked || item.fileResult != 0) {
            helper.setTextColor(R.id.tv_file_name, Color.parseColor("#8e8e8e"));
            helper.setTextColor(R.id.tv_come_from, Color.parseColor("#b0b0b0"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#b0b0b0"));
            check.setVisibility(View.GONE);
        } else {
            helper.setTextColor(R.id.tv_file_name, Color.parseColor("#212121"));
            helper.setTextColor(R.id.tv_come_from, Color.parseColor("#666666"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#666666"));
            check.setVisibility(View.VISIBLE);
        }
        // The checked state follows isSelect even when the check box is hidden.
        check.setChecked(item.isSelect);
    }
}
