/*
 * Shows each String item as the text of the view with id text, passing layout id 0 to
 * BaseQuickAdapter's constructor.
 */
package com.nj.wellsign.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.parse.R;

public class TradeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected TradeListAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text, item);
    }
}
