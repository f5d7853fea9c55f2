/*
 * Binds each saved-workflow file entry to a row that shows its file name, with a view button and a
 * delete button. The adapter only renders the row and wires the clicks; the host that registers
 * the child-click listener performs the actions.
 */
package com.nj.wellsign.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalDraftData;

import java.util.List;

public class AddApprovalFileAdapter extends BaseQuickAdapter<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean, BaseViewHolder> {
    /**
     * The layout resource must contain tv_file_name, tv_look and iv_delete, because convert looks
     * each of them up by id.
     */
    public AddApprovalFileAdapter(int layoutResId, List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean item) {
        helper.setText(R.id.tv_file_name, item.fileNameBase64);
        // Both buttons report through the child-click listener, so the host tells them apart by view
        // id.
        helper.addOnClickListener(R.id.tv_look);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
