/*
 * Base for bottom-sheet style popups: show() places bottom_popu at the top of the activity's decor
 * view and slides llContent up from below, and dismiss() slides it back down before closing the
 * window. This class never assigns bottom_popu, llContent or mContext, so they must be set before
 * show() or dismiss() runs. isShow holds the logical visible state and is changed at once, before
 * the animations finish.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class BaseWindowUtil {
    LinearLayout llContent;
    protected PopupWindow bottom_popu;
    protected View bottom_view;
    protected LayoutInflater layoutInflater;
    protected Context mContext;
    public boolean isShow = false;


    /*
     *  向上或者向下平移动画
     * */
    protected Animation createVerticalAnimation(float startPos, float endPos) {
        // Only the Y axis moves, in multiples of the view's own height: (0, 1) slides from rest to
        // one full height below, and (1, 0) slides back up to rest.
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
                    // isShow is checked again because show() may have been called during the 300
                    // ms slide-out; closing the window then would hide the popup that was just
                    // shown.
                    if (!isShow) {
                        bottom_popu.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llContent.startAnimation(mHiddenAction);
        }
        // Cleared even when it is already false, so a second dismiss() during the slide-out starts
        // no second animation.
        isShow = false;
    }
    /*
    *  show 弹窗
    * */
    public void show() {
        // A popup that is still open, or still sliding out, is closed first so that it is shown
        // again from scratch with a fresh slide-in.
        if (isShow || bottom_popu.isShowing()) {
            bottom_popu.dismiss();
        }
        isShow = true; //设置为true
        // mContext must be an Activity, or this cast throws.
        bottom_popu.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        Animation mHiddenAction = createVerticalAnimation(1, 0);
        llContent.startAnimation(mHiddenAction);
    }
}
