/*
 * Shows a bottom-sheet popup listing a form field's items for selection and reports the chosen
 * indices through a callback. The constructor turns the item list into option rows in the same
 * order, preselects them, and records their indices in selectList. Item clicks then change the
 * selection in one of three modes, chosen by boxType "3" or by multiSelect "1". show() slides the
 * content up, and dismiss() slides it down and, once the animation ends, closes the popup and
 * passes selectList to the callback.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.adapter.FormListBoxAdapter;
import com.nj.wellsign.young.wellsignsdk.bean.FormListBoxOpts;
import com.nj.wellsign.young.wellsignsdk.bean.FormPopuShowInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormItem;
import com.nj.wellsign.young.wellsignsdk.entrance.PopuHqFormSelectDismissCallback;

import java.util.ArrayList;
import java.util.List;

public class HqFormSelectBoxPopuWindowUtil {

    private Context mContext;
    /**
     * With "3", one tap selects one item and closes the popup, and the finish button is hidden.
     */
    private  String mBoxType;
    private PopuHqFormSelectDismissCallback dismissCallback;
    public boolean isShow = false;
    private PopupWindow bottom_popu;
    private View bottom_view;
    private LinearLayout llContent;
    private LayoutInflater layoutInflater;
    private RecyclerView recyclerView;
    /**
     * One row per item, in the same order, so list positions double as item indices.
     */
    private List<FormListBoxOpts> optsList = new ArrayList<>();
    private FormListBoxAdapter listBoxAdapter;
    /**
     * Indices of the selected rows; this same list object is passed to the callback.
     */
    List<Integer> selectList = new ArrayList<>();
    public HqFormSelectBoxPopuWindowUtil(Context context,String boxType, FormPopuShowInfo showInfo, PopuHqFormSelectDismissCallback dismissCallback) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.dismissCallback = dismissCallback;
        bottom_view = layoutInflater.inflate(R.layout.pop_form_listbox, null, false);
        // A tap outside the content dismisses.
        bottom_view.findViewById(R.id.view_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dismiss();
            }

        });
        mBoxType = boxType;
        llContent = bottom_view.findViewById(R.id.content);
        TextView tvTitle = bottom_view.findViewById(R.id.tv_title);
        tvTitle.setText(showInfo.getFiledName());
        TextView tvFinish = bottom_view.findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                dismiss();
            }
        });
        // The finish button is hidden in mode "3", where a tap already closes the popup.
        if(mBoxType.equals("3")){
            tvFinish.setVisibility(View.GONE);
        }else{
            tvFinish.setVisibility(View.VISIBLE);
        }
        recyclerView = bottom_view.findViewById(R.id.rv_opts);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With no items, no adapter is set, and dismiss() never fires the callback because
        // optsList stays empty.
        if(!showInfo.getItemList().isEmpty()){
            int i=0;
            for(HqFormItem hqFormItem:showInfo.getItemList()){
                FormListBoxOpts opts = new FormListBoxOpts();
                opts.setOptValue(hqFormItem.getName());
                // Mode "3" preselects from isChecked(); the other modes preselect items found in
                // getSelOpts() through List.contains, which uses equals().
                if(mBoxType.equals("3")){
                    if(hqFormItem.isChecked()){
                        opts.setSelected(true);
                        selectList.add(i);
                    }
                }else if(showInfo.getSelOpts().contains(hqFormItem)){
                    opts.setSelected(true);
                    selectList.add(i);
                }
                optsList.add(opts);
                i++;
            }
            listBoxAdapter = new FormListBoxAdapter(R.layout.item_form_listbox,optsList);
            recyclerView.setAdapter(listBoxAdapter);
            listBoxAdapter.notifyDataSetChanged();
            listBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single pick: only the tapped row stays selected, then the popup closes.
                    if (mBoxType.equals("3")) {
                        selectList.clear();
                        selectList.add(position);
                        int i = 0;
                        for (FormListBoxOpts opts : optsList) {
                            if (i == position) {
                                opts.setSelected(true);
                            } else {
                                opts.setSelected(false);
                            }
                            i++;
                        }
                        dismiss();
                    } else if (showInfo.getMultiSelect().equals("1")) {
                        if (selectList.contains(position)) {
                            optsList.get(position).setSelected(false);
                            // The index is removed by value: for selectList [0, 4], tapping 4
                            // removes the value 4, whereas remove(4) as an int would remove the
                            // element at position 4.
                            selectList.remove(Integer.valueOf(position));
                        } else {
                            optsList.get(position).setSelected(true);
                            selectList.add(position);
                        }
                    } else {
                        // Single pick that keeps the popup open until finish or an outside tap.
                        int i = 0;
                        for (FormListBoxOpts opts : optsList) {
                            if (i == position) {
                                opts.setSelected(true);
                            } else {
                                opts.setSelected(false);
                            }
                            i++;
                        }
                        selectList.clear();
                        selectList.add(position);
                    }
                    // Redraws all rows so the changed selection flags show.
                    listBoxAdapter.notifyDataSetChanged();
                }
            });
        }

        bottom_popu = new PopupWindow(context);
        bottom_popu.setContentView(bottom_view);
        // Not focusable, since no text entry is needed.
        bottom_popu.setFocusable(false);
        bottom_popu.setOutsideTouchable(false);
        bottom_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Y values are fractions of the content's own height, so 1 means shifted fully down by its
     * height; the slide takes 300 ms and slows toward its end.
     */
    private Animation createVerticalAnimation(float fromY, float toY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * isShow is cleared at once, so repeated calls during the slide-down start no second
     * animation. The popup closes and the callback fires only when the animation ends.
     */
    public void dismiss() {
        if (isShow) {
                Animation animation = createVerticalAnimation(0, 1);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottom_popu.dismiss();
                        if (dismissCallback != null&&!optsList.isEmpty()) {
                            dismissCallback.trigger(selectList);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                llContent.startAnimation(animation);
            }
        isShow = false;
    }

    /**
     * A popup already showing is closed, then shown again over the Activity's decor view, so
     * mContext must be an Activity.
     */
    public void show() {
        if (isShow) {
            bottom_popu.dismiss();
        }
        isShow = true;
        bottom_popu.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Slides the content up from one height below into place.
        Animation animation = createVerticalAnimation(1, 0);
        llContent.startAnimation(animation);
    }


}
