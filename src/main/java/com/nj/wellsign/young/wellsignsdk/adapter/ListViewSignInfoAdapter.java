/*
 * Shows a list of signature records in an Android ListView, one row per SignInfo, and highlights
 * one row chosen by the caller. getView inflates a new row or reuses a recycled one, then passes
 * the record and its list position to a ViewHolder, whose showData fills the row. The highlighted
 * row is the one whose position equals selectPosition. That value starts at -1, so no row is
 * highlighted until setSelectPosition is called. The setter only stores the value, so the caller
 * must refresh the list for a new highlight to appear.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;

import java.util.List;

/**
 * 列表展示签字信息的adapter
 */

public class ListViewSignInfoAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so adding to or removing from the caller's list changes
     * getCount and the rows once the list is refreshed.
     */
    private List<SignInfo> signInfoList;
    private final Context context;
    /**
     * Position of the highlighted row; -1 matches no list position, so nothing is highlighted. It
     * is public, so it can also be written directly without the setter.
     */
    public int selectPosition = -1;

    /**
     * 列表展示签字信息的adapter
     */
    public ListViewSignInfoAdapter(final Context context, List<SignInfo> signInfoList) {
        this.context = context;
        this.signInfoList = signInfoList;
    }

    /**
     * 获取列表总数量
     */
    @Override
    public int getCount() {
        return signInfoList.size();
    }

    /**
     * 通过下标获取列表中指定位置的数据
     */
    @Override
    public Object getItem(int position) {
        return signInfoList.get(position);
    }

    /**
     * 获取列表项的id
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    /**
     * 获取列表上已选择的选项
     */
    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * 获取列表中指定位置的view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated. Its
        // ViewHolder is kept in the view's tag so that later reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context.getApplicationContext(), R.layout.item_show_sign_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so showData has to set every view it touches on
        // every path.
        viewHolder.showData(signInfoList.get(position), position);
        return convertView;
    }

    /**
     * 设置列表上已选择的选项
     */
    public void setSelectPosition(int selectPosition) {
        // Only stores the position; rows are not redrawn until the caller refreshes the list, for
        // example with notifyDataSetChanged.
        this.selectPosition = selectPosition;
    }

    /**
     * Caches one row's views: the value fields and, separately, their title labels, whose text
     * color marks the selected row.
     */
    private class ViewHolder {
        TextView tvSignName;            //名称
        TextView tvSignType;            //标签类型
        TextView tvRealNameKind;        //实名方式
        TextView tvSignPageNum;         //页码
        TextView tvSignDate;            //签字时间

        TextView tvTitleSignName;            //名称
        TextView tvTitleSignType;            //标签类型
        TextView tvTitleRealNameKind;        //实名方式
        TextView tvTitleSignPageNum;         //页码
        TextView tvTitleSignDate;            //签字时间

        LinearLayout llRoot;
        LinearLayout llRealNamekind;
        LinearLayout llSignType;

        ViewHolder(View view) {
            llRoot = (LinearLayout) view.findViewById(R.id.ll_sign_info_root);
            llRealNamekind = (LinearLayout) view.findViewById(R.id.ll_real_name_kind);
            llSignType = (LinearLayout) view.findViewById(R.id.ll_sign_type);
            tvSignName = (TextView) view.findViewById(R.id.tv_sign_name);
            tvSignType = (TextView) view.findViewById(R.id.tv_sign_type);
            tvRealNameKind = (TextView) view.findViewById(R.id.tv_real_name_kind);
            tvSignPageNum = (TextView) view.findViewById(R.id.tv_sign_page_num);
            tvSignDate = (TextView) view.findViewById(R.id.tv_sign_date);

            tvTitleSignName = (TextView) view.findViewById(R.id.tv_title_name);
            tvTitleRealNameKind = (TextView) view.findViewById(R.id.tv_title_real_name_kind);
            tvTitleSignType = (TextView) view.findViewById(R.id.tv_title_sign_type);
            tvTitleSignPageNum = (TextView) view.findViewById(R.id.tv_title_page);
            tvTitleSignDate = (TextView) view.findViewById(R.id.tv_title_date);
        }

        /**
         * A real-name record shows its reason in place of the type label; other records show a
         * label chosen from the type code. Both branches set the visibility of both sections, and
         * both selection branches set the background and all five title colors, so a recycled row
         * never keeps state from its earlier record.
         */
        public void showData(SignInfo signInfo, int position) {
            tvSignName.setText(signInfo.getSignerName());
            String signType = "";
            if (signInfo.isReal()) {
                llSignType.setVisibility(View.GONE);
                llRealNamekind.setVisibility(View.VISIBLE);
                tvRealNameKind.setText(signInfo.getReason());
            } else {
                llSignType.setVisibility(View.VISIBLE);
                llRealNamekind.setVisibility(View.GONE);
                // Maps the type code to a label. For example, 5 gives the cross-page seal label, 4
                // and 6 give the same seal label, and 11 through 17 all give the plain form label.
                // A code not listed keeps the empty string, so the label is blank.
                switch (signInfo.getType()) {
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
            // Adds one before display, so a stored page number of 0 is shown as 1.
            tvSignPageNum.setText((signInfo.getPageNum() + 1) + "");
            tvSignDate.setText(signInfo.getSignDate());

            // Compared with the list position, so the highlight follows the row's place in the
            // list rather than the record itself.
            if(selectPosition == position){
                llRoot.setBackgroundResource(R.drawable.item_sign_info_all_radius_selected);

                tvTitleSignName.setTextColor(Color.parseColor("#bfbfbf"));
                tvTitleRealNameKind.setTextColor(Color.parseColor("#bfbfbf"));
                tvTitleSignPageNum.setTextColor(Color.parseColor("#bfbfbf"));
                tvTitleSignType.setTextColor(Color.parseColor("#bfbfbf"));
                tvTitleSignDate.setTextColor(Color.parseColor("#bfbfbf"));
            }else {
                llRoot.setBackgroundResource(R.drawable.item_sign_info_all_radius);

                tvTitleSignName.setTextColor(Color.parseColor("#dbdbdb"));
                tvTitleRealNameKind.setTextColor(Color.parseColor("#dbdbdb"));
                tvTitleSignType.setTextColor(Color.parseColor("#dbdbdb"));
                tvTitleSignPageNum.setTextColor(Color.parseColor("#dbdbdb"));
                tvTitleSignDate.setTextColor(Color.parseColor("#dbdbdb"));
            }
        }
    }
}
