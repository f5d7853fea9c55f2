/*
 * Shows a bottom popup whose content panel is sized to 60 percent of the screen height and whose
 * confirm button asks the callback to sync. The constructor inflates the layout, sets that height
 * and wires the button. It then wraps the view in a full-screen PopupWindow, which show places at
 * the bottom of the activity window.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.entrance.PopuSyncSealCallback;

public class SyncSealWindowUtil extends BaseWindowUtil {
    private PopuSyncSealCallback syncSealCallback;

    public SyncSealWindowUtil(Context mContext, PopuSyncSealCallback syncSealCallback) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);//获取系统解析
        bottom_view = layoutInflater.inflate(R.layout.pop_sync_seal_size, null, false);//View布局文件
        llContent = bottom_view.findViewById(R.id.ll_content);
        this.syncSealCallback=syncSealCallback;
        //测量底部弹出控件高度
        // 获取屏幕高度
        ConstraintLayout.LayoutParams bottomSheetLp = (ConstraintLayout.LayoutParams) llContent.getLayoutParams();
        DisplayMetrics displayMetrics1 = mContext.getResources().getDisplayMetrics();
        int height = displayMetrics1.heightPixels;
        // Integer math: a 2000px screen gives 1200px, while 1999px gives 11994/10 = 1199, with the
        // fraction dropped.
        bottomSheetLp.height = height * 6/10;
        llContent.setLayoutParams(bottomSheetLp);

        initView();
        //********初始化弹窗
        bottom_popu = new PopupWindow(mContext);
        //内容
        bottom_popu.setContentView(bottom_view);
        //点击手机的返回键或非PopupWindow事件处隐藏
        bottom_popu.setFocusable(true);
        bottom_popu.setOutsideTouchable(true);
        //*********添加宽高和对齐方式
        bottom_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 初始化视图
     */
    private void initView() {
        TextView tvConifrm=bottom_view.findViewById(R.id.tvConifrm);
        // Confirm only calls onSync; it does not dismiss the popup.
        tvConifrm.setOnClickListener((v)->{
            syncSealCallback.onSync();
        });
    }


    /**
     * 消失
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // If the popup is already marked as shown, it is dismissed first so showAtLocation starts
        // from a closed window.
        if (isShow) {
            bottom_popu.dismiss();
        }
        isShow = true;
        // mContext must be an Activity here, because its window's decor view is the anchor.
        bottom_popu.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        llContent.startAnimation(createVerticalAnimation(1f, 0f));

    }
}
