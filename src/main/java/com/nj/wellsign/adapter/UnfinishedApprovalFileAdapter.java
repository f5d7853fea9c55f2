/*
 * Lists the files of one unfinished draft, one row per file, inside the draft row's nested list.
 */
package com.nj.wellsign.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.R;
import com.nj.wellsign.model.network.ApprovalDraftData;

import java.util.List;

public class UnfinishedApprovalFileAdapter extends BaseQuickAdapter<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean,BaseViewHolder>{

    public UnfinishedApprovalFileAdapter(int layoutResId, List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean item) {
        // The fileNameBase64 value goes into the text view as it is; nothing here converts it.
        helper.setText(R.id.tv_file,item.fileNameBase64);
    }
}
