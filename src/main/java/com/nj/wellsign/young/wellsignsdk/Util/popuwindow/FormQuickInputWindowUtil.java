/*
 * Shows a full-screen popup holding a vertical list of form pages, one list entry for each inner
 * List<FormBaseObj>. Its content panel starts at half the screen height and can be dragged to
 * resize it. show() refills totalFormObjList, the list handed to the page adapter, and slides the
 * panel in. dismiss() slides the panel out, clears the observers of formImageChangeSubject and the
 * page data, and reports through quickInputCallback.onDismiss(). notifyImageChange() forwards a
 * title and image content to the observers registered on that subject, which is also handed to the
 * adapter.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.adapter.FormQuickInputPageAdapter;
import com.nj.wellsign.young.wellsignsdk.bean.FormBaseObj;
import com.nj.wellsign.young.wellsignsdk.entrance.FormQuickInputCallback;
import com.nj.wellsign.young.wellsignsdk.listener.FormImageChangeSubject;

import java.util.ArrayList;
import java.util.List;

public class FormQuickInputWindowUtil {
    private PopupWindow bottom_popu;
    private Context mContext;
    private ViewGroup bottom_view;
    private LayoutInflater layoutInflater;
    private RecyclerView recyclerView;
    private LinearLayout llFormContent;
    private FormImageChangeSubject formImageChangeSubject;
    private FormQuickInputCallback quickInputCallback;
    private FormQuickInputPageAdapter formQuickInputPageAdapter;
    public boolean isShow = false;
    private List<List<FormBaseObj>> totalFormObjList = new ArrayList<>();

    /**
     * Builds the view tree once; the same popup and adapter are reused for every show()/dismiss()
     * cycle.
     */
    public FormQuickInputWindowUtil(Context context, FormQuickInputCallback formcallback) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.quickInputCallback = formcallback;
        formImageChangeSubject = new FormImageChangeSubject();
        initUI(context);
    }

    private void initUI(Context context) {
        bottom_view = (ViewGroup) layoutInflater.inflate(R.layout.pop_form_quick_input, null, false);
        llFormContent = bottom_view.findViewById(R.id.ll_form_content);
        // The cast requires llFormContent's parent in pop_form_quick_input to be a
        // ConstraintLayout; any other parent throws ClassCastException here and in the touch
        // handler.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llFormContent.getLayoutParams();
        // Starting height is half the screen, e.g. 1000 px on a 2000 px tall display.
        int height = context.getResources().getDisplayMetrics().heightPixels / 2;
        layoutParams.height = height;
        llFormContent.setLayoutParams(layoutParams);
        ImageButton ibClose = bottom_view.findViewById(R.id.ib_close);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dismiss();
            }
        });
        recyclerView = bottom_view.findViewById(R.id.rv_page);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // totalFormObjList is still empty here; show() later refills this same instance, so the
        // field must not be reassigned to a new list.
        formQuickInputPageAdapter = new FormQuickInputPageAdapter(R.layout.item_form_page, totalFormObjList, bottom_view, formImageChangeSubject, quickInputCallback);
        recyclerView.setAdapter(formQuickInputPageAdapter);
        llFormContent.setOnTouchListener(touchListener);
        bottom_popu = new PopupWindow(context);
        bottom_popu.setContentView(bottom_view);
        // Being focusable also lets the popup receive key events such as back, and a back-key
        // close ends in the dismiss listener below.
        bottom_popu.setFocusable(true);//为true时点击popupwindow注意外的区域，popupwindow自动消失，相反，会一直显示，除非手动调用dismiss消失
        bottom_popu.setOutsideTouchable(false);
        bottom_popu.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        bottom_popu.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        bottom_popu.setBackgroundDrawable(new BitmapDrawable());
        bottom_popu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        bottom_popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closed by the system (e.g. back key) while still marked as showing.
                if (isShow) {
                    // isShow is cleared first so dismiss() skips the slide-out for a window that
                    // is already gone, but still clears observers and data and fires onDismiss().
                    // When dismiss() itself closed the window, isShow is already false and nothing
                    // runs here.
                    isShow = false;
                    dismiss();
                }
            }
        });
    }

    //    开始移动手指时的焦点Y
    float startY;
    //    弹出布局可滑动区域的高度
    int contentHeight;


    /**
     * Drag-to-resize: the panel height follows the finger and grows as it moves up. Raw screen Y
     * is used because the view under the finger changes size during the drag.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            TrackInstrument.trackViewOnTouch(view, event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //表、里按下时
                    startY = event.getRawY();
                    // The height at touch-down is the base for every move, so moves don't compound
                    // on each other.
                    contentHeight = llFormContent.getHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //表、里移动
                    float eventY = event.getRawY();
                    int dY = (int) (eventY - startY);
                    // Example: height 1000 with the finger down at rawY 900 and moved to 700 gives
                    // dY -200 and height 1200. Dragging down past the panel's full height clamps
                    // the height at 0 instead of a negative value.
                    int newHeight = Math.max(contentHeight - dY, 0);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llFormContent.getLayoutParams();
                    layoutParams.height = newHeight;
                    llFormContent.setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    //表、里松开时
                    setFinalHeight();
                    break;
                default:
                    // Other actions, such as ACTION_CANCEL, are not consumed and leave the height
                    // where the last move set it, without the 80% cap.
                    return false;
            }
            return true;
        }
    };

    /*
     * 设置最终高度
     * */
    private void setFinalHeight() {
        //设置最终显示相应的布局高度
        contentHeight = llFormContent.getHeight();
        // Only an upper cap is applied, so a panel dragged down to 0 stays collapsed. Example: on
        // a 2000 px screen a 1700 px panel exceeds 1600 and is set to 1600.
        float screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        //contentHeight 大于 80%的 手机屏幕高度 contentHeight=80%的手机屏幕高度
        if (contentHeight > 0.8f * screenHeight) {
            contentHeight = (int) (screenHeight * 8.0f / 10);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llFormContent.getLayoutParams();
        layoutParams.height = contentHeight;
        llFormContent.setLayoutParams(layoutParams);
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
            // Slides the panel down by its own full height over 300 ms.
            Animation mHiddenAction = createVerticalAnimation(0, 1);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The window is closed when the slide-out ends, whatever isShow is at that
                    // moment.
                    bottom_popu.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llFormContent.startAnimation(mHiddenAction);
        }
        // This cleanup runs whether or not the popup was showing, so dismiss() on a hidden popup
        // still clears the data and calls onDismiss(). The page list is emptied at once, so the
        // panel slides out already empty.
        formImageChangeSubject.clearObserver();
        totalFormObjList.clear();
        formQuickInputPageAdapter.notifyDataSetChanged();
        quickInputCallback.onDismiss();
        isShow = false;
    }

    /*
     * 触发图片切换事件通知
     * */
    public void notifyImageChange(String title, String imageContent) {
        // Runs synchronously on the calling thread; with no registered observers it has no effect.
        formImageChangeSubject.notifyObservers(title, imageContent);
    }

    /*
    *  show 弹窗
    * */
    public void show(List<List<FormBaseObj>> allFormData) {
        // isShow is cleared before closing so that the dismiss listener does not run dismiss(),
        // which would wipe the new data's list and fire onDismiss().
        if (isShow) {
            //关闭popwindow
            isShow = false;
            bottom_popu.dismiss();
        }
        totalFormObjList.clear();
        // The caller's pages are copied into the shared list rather than kept, so later edits to
        // allFormData don't reach the adapter; a null argument throws here.
        totalFormObjList.addAll(allFormData);
        formQuickInputPageAdapter.notifyDataSetChanged();
        isShow = true; //设置为true
        // mContext must be an Activity, or this cast throws.
        bottom_popu.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        Animation mHiddenAction = createVerticalAnimation(1, 0);
        llFormContent.startAnimation(mHiddenAction);
    }
}
