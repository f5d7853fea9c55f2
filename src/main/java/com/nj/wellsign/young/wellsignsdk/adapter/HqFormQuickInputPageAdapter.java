/*
 * Builds one card per page for the quick-fill screen from lists of JSON strings. Each string is
 * parsed into a list of HqForm2Json and becomes one HqFormPageItemView, numbered from 1 in list
 * order. The page heading comes from the first parsed list. The root view, image-change subject
 * and callback are passed to every item view.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.entrance.HqFormQuickInputCallback;
import com.nj.wellsign.young.wellsignsdk.listener.FormImageChangeSubject;
import com.nj.wellsign.young.wellsignsdk.view.HqFormPageItemView;

import java.util.List;

/**
 * @Description: 表单一键填充页面适配器
 */
public class HqFormQuickInputPageAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {
    private HqFormQuickInputCallback quickInputCallback;
    private ViewGroup rootView;
    private FormImageChangeSubject formImageChangeSubject;

    public HqFormQuickInputPageAdapter(int layoutResId, List<List<String>> mList, ViewGroup rootView,
                                     FormImageChangeSubject formImageChangeSubject, HqFormQuickInputCallback quickInputCallback) {
        super(layoutResId, mList);
        this.quickInputCallback = quickInputCallback;
        this.formImageChangeSubject = formImageChangeSubject;
        this.rootView = rootView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, List<String> datas) {
        // An empty page yields no heading and no items, so binding stops before the old views are
        // cleared.
        if (datas.isEmpty()) return;
        LinearLayout pageContentView = helper.getView(R.id.ll_page_content);
        pageContentView.removeAllViews();
        TextView tvPageNumber = helper.getView(R.id.tv_page_number);

        for (int i = 0; i < datas.size(); i++) {
            // The strings are parsed again on every bind, so scrolling back to a page re-parses
            // all of its JSON.
            List<HqForm2Json> data = JSONArray.parseArray(datas.get(i), HqForm2Json.class);

            // Only the first string sets the heading. Its first entry is read, so that array needs
            // at least one element; pageIndex 0 is shown as page 1.
            if (i==0) {
                tvPageNumber.setText("第 " + (data.get(0).getPageIndex() + 1) + " 页");
            }

            HqFormPageItemView formPageItemView = new HqFormPageItemView(mContext, data, i+1, rootView,
                    formImageChangeSubject, quickInputCallback);
            pageContentView.addView(formPageItemView);
        }

    }



}
