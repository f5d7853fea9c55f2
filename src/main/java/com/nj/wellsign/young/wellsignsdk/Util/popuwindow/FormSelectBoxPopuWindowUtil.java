/*
 * Shows a full-screen option picker for one form field and passes the choice to a
 * PopuDismissCallback when the slide-out ends. The constructor builds one FormListBoxOpts for each
 * option in popuShowInfo, marks the preselected ones and sets a click handler that edits the
 * selected flags. When boxType is "3" the picker is single choice: Finish is hidden, a tap selects
 * a row and closes the popup, and the callback gets that one value. For any other boxType,
 * getMultiSelect() chooses single or multiple selection, the popup closes through Finish or a tap
 * outside the panel, and the callback gets the list of selected values.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.adapter.FormListBoxAdapter;
import com.nj.wellsign.young.wellsignsdk.bean.FormListBoxOpts;
import com.nj.wellsign.young.wellsignsdk.bean.FormPopuShowInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.PopuDismissCallback;

import java.util.ArrayList;
import java.util.List;

public class FormSelectBoxPopuWindowUtil {
    private PopupWindow bottom_popu;
    private Context mContext;
    private View bottom_view;
    private LayoutInflater layoutInflater;
    private RecyclerView recyclerView;
    private LinearLayout llContent;
    private PopuDismissCallback dismissCallback;
    private FormListBoxAdapter listBoxAdapter;
    public boolean isShow = false;
    private String mBoxType;
    private List<FormListBoxOpts> optsList = new ArrayList<>();
    /**
     * Indexes are kept as decimal strings, e.g. "0" and "2", so remove(position + "") removes by
     * equality, not by index.
     */
    List<String> selectList = new ArrayList<>(); //获取选择的index
    /**
     * Used only when boxType is "3". It stays 0 when no option matches the field content, so the
     * first option is then reported on close.
     */
    private int selectPosition;

    public FormSelectBoxPopuWindowUtil(Context context, String boxType, FormPopuShowInfo popuShowInfo, PopuDismissCallback callback) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.dismissCallback = callback;
        // The same popup, with its option list built here, is reused by every show(), so earlier
        // selections persist between openings.
        bottom_view = layoutInflater.inflate(R.layout.pop_form_listbox, null, false);
        View viewOutside = bottom_view.findViewById(R.id.view_outside);
        mBoxType = boxType;
        viewOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dismiss();
            }
        });
        llContent = bottom_view.findViewById(R.id.content);
        TextView tvTitle = bottom_view.findViewById(R.id.tv_title);
        tvTitle.setText(popuShowInfo.getFiledName());
        TextView tvFinish = bottom_view.findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dismiss();
            }
        });
        if (mBoxType.equals("3")) {
            tvFinish.setVisibility(View.GONE);
        } else {
            tvFinish.setVisibility(View.VISIBLE);
        }
        recyclerView = bottom_view.findViewById(R.id.rv_opts);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With no options no adapter is set, and dismiss() later skips the callback because
        // optsList is empty.
        if (!popuShowInfo.getOpts().isEmpty()) {
            List<String> iptOpts = popuShowInfo.getOpts();
            int index = 0;
            for (String opt : iptOpts) {
                FormListBoxOpts formListBoxOpts = new FormListBoxOpts();
                formListBoxOpts.setOptValue(opt);
                if (mBoxType.equals("3")) {
                    // Preselection compares each option with the field's current content. If
                    // several options match, all of them are flagged but selectPosition keeps the
                    // index of the last one.
                    if (opt.equals(popuShowInfo.getContent())) {
                        formListBoxOpts.setSelected(true);
                        selectPosition = index;
                    }
                } else {
                    // Every option found in getSelOpts() is flagged and its index recorded.
                    if (popuShowInfo.getSelOpts().contains(opt)) {
                        formListBoxOpts.setSelected(true);
                        selectList.add(index + "");
                    }
                }
                index += 1;
                optsList.add(formListBoxOpts);
            }
            listBoxAdapter = new FormListBoxAdapter(R.layout.item_form_listbox, optsList);
            recyclerView.setAdapter(listBoxAdapter);
            listBoxAdapter.notifyDataSetChanged();
            listBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Exactly the tapped row is flagged and the popup closes at once; the
                    // notifyDataSetChanged below still runs during the slide-out.
                    if (mBoxType.equals("3")) {
                        selectPosition = position;
                        int index = 0;
                        for (FormListBoxOpts listBoxOpts : optsList) {
                            if (index == position) {
                                listBoxOpts.setSelected(true);
                            } else {
                                listBoxOpts.setSelected(false);
                            }
                            index += 1;
                        }
                        dismiss();
                    } else {
                        if (popuShowInfo.getMultiSelect().equals("1")) {
                            //多选模式
                            if (selectList.contains(position + "")) {
                                optsList.get(position).setSelected(false);
                                selectList.remove(position + "");
                            } else {
                                optsList.get(position).setSelected(true);
                                selectList.add(position + "");
                            }
                        } else {
                            // Single selection without closing: only the tapped row stays flagged,
                            // and the user confirms with Finish or a tap outside.
                            int index = 0;
                            for (FormListBoxOpts listBoxOpts : optsList) {
                                if (index == position) {
                                    listBoxOpts.setSelected(true);
                                } else {
                                    listBoxOpts.setSelected(false);
                                }
                                index += 1;
                            }
                            selectList.clear();
                            selectList.add(position + "");
                        }
                    }
                    listBoxAdapter.notifyDataSetChanged();
                }
            });
        }
        bottom_popu = new PopupWindow(context);
        bottom_popu.setContentView(bottom_view);
        // No dismiss listener is set on this popup, so isShow and the callback change only through
        // dismiss().
        bottom_popu.setFocusable(false);//为true时点击popupwindow注意外的区域，popupwindow自动消失，相反，会一直显示，除非手动调用dismiss消失
        bottom_popu.setOutsideTouchable(false);
        bottom_popu.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        bottom_popu.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        bottom_popu.setBackgroundDrawable(new BitmapDrawable());
    }


    /*
     *  向上或者向下平移动画
     * */
    private Animation createVerticalAnimation(float startPos, float endPos) {
        Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, startPos, Animation.RELATIVE_TO_SELF, endPos);
        mHiddenAction.setDuration(300);
        mHiddenAction.setInterpolator(new DecelerateInterpolator());
        return mHiddenAction;
    }

    /*
     *  关闭弹窗
     * */

    public void dismiss() {
        if (isShow) {
            //关闭popwindow
            Animation mHiddenAction = createVerticalAnimation(0, 1);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The callback runs only after the window closes and only when there were
                    // options. Type "3" reports the value at selectPosition; other types report
                    // every flagged option in list order, not tap order, possibly as an empty
                    // list.
                    bottom_popu.dismiss();
                    if (dismissCallback != null && !optsList.isEmpty()) {
                        if (mBoxType.equals("3")) {
                            dismissCallback.trigger(optsList.get(selectPosition).getOptValue(), null);
                        } else {
                            List<String> selectOpts = new ArrayList<>();
                            for (FormListBoxOpts listBoxOpts : optsList) {
                                if (listBoxOpts.isSelected()) {
                                    selectOpts.add(listBoxOpts.getOptValue());
                                }
                            }
                            dismissCallback.trigger(null, selectOpts);
                        }

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llContent.startAnimation(mHiddenAction);
        }
        // Cleared immediately, so a second dismiss() during the slide-out neither animates again
        // nor fires the callback twice.
        isShow = false;
    }

    /*
    *  show 弹窗
    * */
    public void show() {
        // Closing here fires no callback, since the callback is attached only to the animation in
        // dismiss().
        if (isShow) {
            bottom_popu.dismiss();
        }
        isShow = true; //设置为true
        // mContext must be an Activity, or this cast throws.
        bottom_popu.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        Animation mHiddenAction = createVerticalAnimation(1, 0);
        llContent.startAnimation(mHiddenAction);
    }

}
