/*
 * Binds team members to checkbox rows: head image, nickname and a checked state taken from
 * isSelected. A hint line and the checkbox style are chosen from the adapter's two flags together
 * with the member's isUpdate2_5 and trial fields. HeadImageUtils.showHeadImage gets the first try
 * at the head image. Only when it returns false does Glide load the URL, with the default avatar
 * as placeholder and as error image.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.model.network.TeamMemberListData;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.List;

public class ChooseMemberCheckboxAdapter extends BaseQuickAdapter<TeamMemberListData.DataBean.MemberInfoBean, BaseViewHolder> {

    /**
     * Set from the constructor's editable argument. It matters only for trial-team members when
     * showStatus is false.
     */
    private boolean trialEnabled;
    /**
     * When true, every row hides the hint and uses the larger checkbox, whatever the member's
     * fields say.
     */
    private boolean showStatus;

    public ChooseMemberCheckboxAdapter(int layoutResId, boolean editable, boolean showStatus, @Nullable List<TeamMemberListData.DataBean.MemberInfoBean> data) {
            super(layoutResId, data);
        this.trialEnabled = editable;
        this.showStatus = showStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamMemberListData.DataBean.MemberInfoBean item) {
        AvatarImageView headImageView = helper.getView(R.id.iv_member_check_head);
        if (!HeadImageUtils.showHeadImage(mContext, item.getHeadImage(), headImageView)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_man)
                    .error(R.mipmap.default_man);
            Glide.with(headImageView).load(item.getHeadImage()).apply(options).into(headImageView);
        }
        helper.setText(R.id.tv_member_name, item.nickName);

        CheckBox checkBox = helper.getView(R.id.cb_member_check);
        checkBox.setChecked(item.isSelected);
        TextView textView = helper.getView(R.id.tv_member_hint);
        // Cases when showStatus is false. If isUpdate2_5 is 1 and the member is on a trial team
        // with trialEnabled set, the hint shows the bind-enterprise-mobile text with the normal
        // checkbox. If isUpdate2_5 is 1 without that trial case, the hint is hidden and the
        // checkbox is larger. For any other isUpdate2_5 value, the hint is visible without its
        // text being set here, and the checkbox is normal.
        if (!showStatus) {
            if (item.isUpdate2_5 == 1) {
                textView.setVisibility(View.GONE);
                // The hidden hint and larger checkbox are set first, and only the trial case below
                // replaces them, so each bind starts from the same state.
                checkBox.setButtonDrawable(R.drawable.signer_checkbox_larger);
                if (item.isTrialTeam && trialEnabled) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.bind_enterprise_mobile);
                    checkBox.setButtonDrawable(R.drawable.selector_signer_checkbox_normal);
                }
            } else {
                textView.setVisibility(View.VISIBLE);
                checkBox.setButtonDrawable(R.drawable.selector_signer_checkbox_normal);
            }
        } else {
            textView.setVisibility(View.GONE);
            checkBox.setButtonDrawable(R.drawable.signer_checkbox_larger);
        }
    }
}
