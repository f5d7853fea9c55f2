/*
 * Builds one card per document page for the quick-fill screen, where each item is the list of form
 * objects on that page. convert regroups the objects and then creates one FormPageItemView per
 * group. Type "1" objects that share a field name become one entry, all type "5" objects on the
 * page become a single entry, and other types pass through unchanged. The root view, image-change
 * subject and callback given to the constructor are handed to every item view.
 */
package com.nj.wellsign.young.wellsignsdk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.FormBaseObj;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;
import com.nj.wellsign.young.wellsignsdk.entrance.FormQuickInputCallback;
import com.nj.wellsign.young.wellsignsdk.listener.FormImageChangeSubject;
import com.nj.wellsign.young.wellsignsdk.view.FormPageItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 表单一键填充页面适配器
 */
public class FormQuickInputPageAdapter extends BaseQuickAdapter<List<FormBaseObj>, BaseViewHolder> {
    private FormQuickInputCallback quickInputCallback;
    private ViewGroup rootView;
    private FormImageChangeSubject formImageChangeSubject;

    public FormQuickInputPageAdapter(int layoutResId, List<List<FormBaseObj>> mList, ViewGroup rootView,
                                     FormImageChangeSubject formImageChangeSubject, FormQuickInputCallback quickInputCallback) {
        super(layoutResId, mList);
        this.quickInputCallback = quickInputCallback;
        this.formImageChangeSubject = formImageChangeSubject;
        this.rootView = rootView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, List<FormBaseObj> datas) {
        // An empty page has no first object to read the page number from, so binding stops here.
        if (datas.isEmpty()) return;
        LinearLayout pageContentView = helper.getView(R.id.ll_page_content);
        // The holder may be recycled from another page, so its old item views are removed first.
        pageContentView.removeAllViews();
        TextView tvPageNumber = helper.getView(R.id.tv_page_number);
        // The page index is zero-based: page 0 is shown as page 1.
        tvPageNumber.setText("第 " + (datas.get(0).getObj().getPage() + 1) + " 页");
        //类型1按字段名合并，类型5合并为一项，其余保持原样
        List<FormBaseObj> orderDatas = new ArrayList<>();
        Map<String, List<FormObjContent>> checkboxMap = new HashMap<>();
        List<FormObjContent> signSeals = new ArrayList<>();
        for (FormBaseObj item : datas) {
            if (item.getType().equals("1")) {
                List<FormObjContent> objContents = checkboxMap.get(item.getObj().getFieldName());
                if (objContents == null) {
                    objContents = new ArrayList<>();
                }
                objContents.add(item.getObj());
                checkboxMap.put(item.getObj().getFieldName(), objContents);
            } else if (item.getType().equals("5")) {
                signSeals.add(item.getObj());
            } else {
                orderDatas.add(item);
            }
        }
        // Merged check-box groups come after the pass-through items, in HashMap key order rather
        // than their order on the page. The combined type "5" entry always comes last.
        for (String key : checkboxMap.keySet()) {
            FormBaseObj formBaseObj = new FormBaseObj();
            formBaseObj.setType("1");
            formBaseObj.setMultiObjList(checkboxMap.get(key));
            orderDatas.add(formBaseObj);
        }
        if (signSeals.size() > 0) {
            FormBaseObj obj = new FormBaseObj();
            obj.setType("5");
            obj.setMultiObjList(signSeals);
            orderDatas.add(obj);
        }
        // subIndex starts at 1 and always equals i + 1, so the item views are numbered 1, 2, 3 in
        // display order.
        for (int i = 0, subIndex = 0; i < orderDatas.size(); i++) {
            FormBaseObj data = orderDatas.get(i);
            int j = ++subIndex;
            FormPageItemView formPageItemView = new FormPageItemView(mContext, data, rootView,
                    formImageChangeSubject, j, quickInputCallback);
            pageContentView.addView(formPageItemView);
        }
    }



}
