/*
 * Binds signature records to rows of a BaseQuickAdapter list, filling each row with the signer
 * name, the type or real-name reason, the page and the date, and highlighting one record. The
 * library calls convert for each row it shows, and convert looks up that row's views and fills
 * them. The highlight is matched against each record's own index, not its place in the list.
 * setSelectPosition only stores the value, so the caller must ask the adapter to refresh before
 * the highlight shows.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;

import java.util.List;

/**
 * 签名信息适配器
 */

public class SignInfoAdapter extends BaseQuickAdapter<SignInfo, BaseViewHolder> {
    /**
     * Index of the highlighted record, compared with SignInfo.getIndex; -1 highlights nothing
     * unless some record's index is -1.
     */
    public int selectPosition = -1;
    public SignInfoAdapter(int layoutResId, List<SignInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the value only; no notify call is made here, so the rows keep their old highlight
     * until rebound.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, SignInfo item) {
        // Views are fetched through the library's holder on each bind rather than kept in fields,
        // because one adapter serves many rows.
        LinearLayout llRoot = (LinearLayout) helper.getView(R.id.ll_sign_info_root);

        LinearLayout llRealNamekind;
        LinearLayout llSignType;
        TextView tvSignName;
        TextView tvSignType;
        TextView tvRealNameKind;
        TextView tvSignPageNum;
        TextView tvSignDate;

        TextView tvTitleSignName;
        TextView tvTitleSignType;
        TextView tvTitleRealNameKind;
        TextView tvTitleSignPageNum;
        TextView tvTitleSignDate;

            llRealNamekind = (LinearLayout) helper.getView(R.id.ll_real_name_kind);
            llSignType = (LinearLayout) helper.getView(R.id.ll_sign_type);
            tvSignName = (TextView) helper.getView(R.id.tv_sign_name);
            tvSignType = (TextView) helper.getView(R.id.tv_sign_type);
            tvRealNameKind = (TextView) helper.getView(R.id.tv_real_name_kind);
            tvSignPageNum = (TextView) helper.getView(R.id.tv_sign_page_num);
            tvSignDate = (TextView) helper.getView(R.id.tv_sign_date);

            tvTitleSignName = (TextView) helper.getView(R.id.tv_title_name);
            tvTitleSignType = (TextView) helper.getView(R.id.tv_title_sign_type);
            tvTitleRealNameKind = (TextView) helper.getView(R.id.tv_title_real_name_kind);
            tvTitleSignPageNum = (TextView) helper.getView(R.id.tv_title_page);
            tvTitleSignDate = (TextView) helper.getView(R.id.tv_title_date);

            tvSignName.setText(item.getSignerName());
            String signType = "";
            // Real-name records hide the type section and show their reason, while every other
            // record hides the reason section. Both sections are set each time because rows are
            // reused.
            if (item.isReal()) {
                llSignType.setVisibility(View.GONE);
                llRealNamekind.setVisibility(View.VISIBLE);
                tvRealNameKind.setText(item.getReason());
            } else {
                llSignType.setVisibility(View.VISIBLE);
                llRealNamekind.setVisibility(View.GONE);
                // Same code-to-label table as the ListView adapter: 4 and 6 share a label, 11 to
                // 17 share the form label, and unlisted codes leave the label empty.
                switch (item.getType()) {
                    case 0:
                        signType = "签名";
                        break;
                    case 1:
                        signType = "图片";
                        break;
                    case 2:
                        signType = "文本";
                        break;
                    case 3:
                        signType = "批注";
                        break;
                    case 4:
                        signType = "印章";
                        break;
                    case 5:
                        signType = "骑缝章";
                        break;
                    case 6:
                        signType = "印章";
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        signType = "表单";
                        break;
                    case 20:
                        signType = "表单签名";
                        break;
                    case 21:
                        signType = "表单图片";
                        break;
                    case 22:
                        signType = "表单文本";
                        break;
                    case 23:
                        signType = "表单印章";
                        break;
                    case 24:
                        signType = "表单骑缝章";
                        break;
                    case 25:
                        signType = "表单复选框";
                        break;
                    case 26:
                        signType = "表单单选框";
                        break;
                    case 27:
                        signType = "表单日期";
                        break;
                    case 28:
                        signType = "表单下拉菜单";
                        break;
                }
                tvSignType.setText(signType);
            }
            // Shown one higher than stored, so a page number of 2 appears as 3.
            tvSignPageNum.setText((item.getPageNum() + 1) + "");
            tvSignDate.setText(item.getSignDate());

            // Matching by record index keeps the highlight on the same record if the data is
            // reordered; two records with the same index would both be highlighted.
            if (selectPosition == item.getIndex()) {
                llRoot.setBackgroundResource(R.drawable.item_sign_info_all_radius_selected);

                tvTitleSignName.setTextColor(Color.parseColor("#bfbfbf"));
                tvTitleRealNameKind.setTextColor(Color.parseColor("#bfbfbf"));
                tvTitleSignPageNum.setTextColor(Color.parseColor("#bfbfbf"));
                tvTitleSignType.setTextColor(Color.parseColor("#bfbfbf"));
                tvTitleSignDate.setTextColor(Color.parseColor("#bfbfbf"));

            } else {
                // Rows that are not selected get their background and title colors reset
                // explicitly, so a reused row drops an earlier highlight.
                llRoot.setBackgroundResource(R.drawable.item_sign_info_all_radius);

                tvTitleSignName.setTextColor(Color.parseColor("#dbdbdb"));
                tvTitleRealNameKind.setTextColor(Color.parseColor("#dbdbdb"));
                tvTitleSignType.setTextColor(Color.parseColor("#dbdbdb"));
                tvTitleSignPageNum.setTextColor(Color.parseColor("#dbdbdb"));
                tvTitleSignDate.setTextColor(Color.parseColor("#dbdbdb"));
            }
    }
}
