/*
 * Shows a full-screen popup offering three signature templates. Tapping one records the click with
 * TrackInstrument, reports a template number to the callback and closes the popup. The constructor
 * inflates the layout and wires the three image views in initView, then builds the PopupWindow
 * around that view, so initView must run after bottom_view is inflated.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.entrance.EditFormSignTemplateCallBack;

public class SignTemplatePopuWindowUtil extends BaseWindowUtil {

    /**
     * 根视图
     */
    View rootView;
    /**
     * Receives the chosen template number; every image tap calls it, so it must be non-null.
     */
    private EditFormSignTemplateCallBack editFormSignTemplateCallBack;

    public SignTemplatePopuWindowUtil(Context mContext, View rootView, EditFormSignTemplateCallBack editFormSignTemplateCallBack) {
        this.mContext = mContext;
        this.rootView = rootView;
        this.editFormSignTemplateCallBack = editFormSignTemplateCallBack;
        layoutInflater = LayoutInflater.from(mContext);//获取系统解析
        bottom_view = layoutInflater.inflate(R.layout.pop_change_sign_template, null, false);//View布局文件
        llContent = bottom_view.findViewById(R.id.ll_content);
        initView();
        //********初始化弹窗
        bottom_popu = new PopupWindow(mContext);
        //内容
        bottom_popu.setContentView(bottom_view);
        //点击手机的返回键或非PopupWindow事件处隐藏
        bottom_popu.setFocusable(true);
        // Taps outside the content do not close this popup, unlike the sync seal popup.
        bottom_popu.setOutsideTouchable(false);
        //*********添加宽高和对齐方式
        bottom_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // PopupWindow relies on a background to handle the back key and outside touches; an empty
        // BitmapDrawable keeps it invisible.
        bottom_popu.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ImageView iv_template2 = bottom_view.findViewById(R.id.iv_template2);
        ImageView iv_template3 = bottom_view.findViewById(R.id.iv_template3);
        ImageView iv_template4 = bottom_view.findViewById(R.id.iv_template4);
        // The numbers run in reverse of the view names: iv_template2 sends 3, iv_template3 sends 2
        // and iv_template4 sends 1.
        iv_template2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler reports the tap for tracking before notifying the callback, then
                // closes the popup.
                TrackInstrument.trackViewOnClick(v);
                editFormSignTemplateCallBack.onChange(3);
                SignTemplatePopuWindowUtil.this.dismiss();
            }
        });
        iv_template3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                editFormSignTemplateCallBack.onChange(2);
                SignTemplatePopuWindowUtil.this.dismiss();
            }
        });
        iv_template4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                editFormSignTemplateCallBack.onChange(1);
                SignTemplatePopuWindowUtil.this.dismiss();
            }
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
        super.show();
    }
}
