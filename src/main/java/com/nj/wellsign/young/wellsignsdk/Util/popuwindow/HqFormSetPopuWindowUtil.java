/*
 * Shows a full-screen popup for editing one form item: its name, prompt, type, text alignment,
 * multiline flag and sign template. The constructor works on the object returned by clone() and
 * fills the inflated layout in initView. Edits wait in fields such as textAlignment, isMulti and
 * signTemplateType until dismiss copies them into the clone and hands it to
 * EditFormSaveActionCallback. A type change does not touch the clone; it goes out at once through
 * HqFormTypeChangeCallback. resetSignInfo reuses the same popup for another item by swapping the
 * clone and running initView again.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.SdkToast;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormBaseInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.entrance.EditFormSaveActionCallback;
import com.nj.wellsign.young.wellsignsdk.entrance.EditFormSignTemplateCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.HqFormTypeChangeCallback;

/**
 * mContext, layoutInflater, bottom_view, bottom_popu and llContent are not declared here, so they
 * come from BaseWindowUtil.
 */
public class HqFormSetPopuWindowUtil extends BaseWindowUtil {

    private boolean isRiding = false;
    private boolean isMulti = false;
    /**
     * Small anchored menu for picking a new type; a fresh one is built on each tap of the
     * change-type icon and replaces the previous reference.
     */
    private PopupWindow signTypepopupWindow;
    /**
     * Template choice held until dismiss writes it into the clone; changeTemplateImageResource
     * turns it into an icon, e.g. 2 shows icon_sign_template3.
     */
    private int signTemplateType = 1;
    View rootView;
    EditText etContentName, etLeftTip;
    /**
     * Lets the user drag the content panel to resize it: dragging up makes it taller, dragging
     * down makes it shorter, never below zero height.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TrackInstrument.trackViewOnTouch(v, event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the finger position and panel height at touch start; each MOVE
                    // measures from these rather than from the previous move, so the resize does
                    // not drift.
                    startY = event.getRawY();
                    contentHeight = llContent.getHeight();
                    return true;
                case MotionEvent.ACTION_UP:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float currentY = event.getRawY();
                    float deltaY = currentY - startY;
                    // Example: panel 600 px tall, touch at y=1000; moving to y=900 gives deltaY
                    // -100 and height 700, while moving to y=1700 gives 600-700 = -100, clamped to
                    // 0.
                    int newHeight = Math.max(contentHeight - (int) deltaY, 0);
                    // The cast requires the panel's layout params to be
                    // ConstraintLayout.LayoutParams, or it throws ClassCastException.
                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) llContent.getLayoutParams();
                    params.height = newHeight;
                    llContent.setLayoutParams(params);
                    return true;
            }
            // Other actions, such as CANCEL, are not consumed.
            return false;
        }

    };
    /**
     * Shared between the touch events of one drag: written on ACTION_DOWN and read on every
     * ACTION_MOVE.
     */
    float startY, height;
    int contentHeight;
    HqFormDetail hqFormDetail;
    /**
     * Alignment chosen in the UI, as a Gravity value; seeded from the detail in showTextUI and
     * forced to START when multiline is turned on.
     */
    private int textAlignment = Gravity.START;
    /**
     * Passed unchanged to both callbacks so the receiver knows which object the edits or the type
     * change belong to.
     */
    private String signObjectId;
    private EditFormSaveActionCallback editFormSaveActionCallback;
    private HqFormTypeChangeCallback hqFormTypeChangeCallback;

    /**
     * 表单编辑弹窗
     *
     * @param mContext
     * @param view
     * @param signObjectId                 签章对象id
     * @param hqFormBaseInfo               所有的签章
     * @param hqFormDetail                 当前选中的签章
     * @param editFormSaveActionCallback   回调
     * @param hqFormTypeChangeCallback     类型修改
     */
    public HqFormSetPopuWindowUtil(Context mContext, View view, String signObjectId, HqFormBaseInfo hqFormBaseInfo, HqFormDetail hqFormDetail, boolean serverSaved, EditFormSaveActionCallback editFormSaveActionCallback, HqFormTypeChangeCallback hqFormTypeChangeCallback) {
        this.mContext = mContext;
        this.rootView = view;
        this.signObjectId = signObjectId;
        // Edits go to the clone, not to the passed object; the template type is read from the
        // passed object before any edit is made.
        this.hqFormDetail = hqFormDetail.clone();
        // Must be set before initView runs, because initView reads it to hide the change-type
        // icon.
        this.serverSaved = serverSaved;
        this.signTemplateType = hqFormDetail.getSignTemplateType();
        this.editFormSaveActionCallback = editFormSaveActionCallback;
        this.hqFormTypeChangeCallback = hqFormTypeChangeCallback;

        layoutInflater = LayoutInflater.from(mContext);
        bottom_view = layoutInflater.inflate(R.layout.pop_hq_form_set, null, false);

        initView();

        // The popup fills the screen and is focusable so its EditTexts can take input; outside
        // touches do not close it, so closing goes through view_outside, which calls the
        // overridden dismiss.
        bottom_popu = new PopupWindow(mContext);
        bottom_popu.setContentView(bottom_view);
        bottom_popu.setFocusable(true);
        bottom_popu.setOutsideTouchable(false);
        bottom_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 初始化view
     */
    private void initView() {
        llContent = bottom_view.findViewById(R.id.ll_form_content);
        llContent.setOnTouchListener(touchListener);
        View view_outside = bottom_view.findViewById(R.id.view_outside);
        // Tapping the outside area runs dismiss, which saves the edits; the popup stays open if
        // the name or the prompt is empty.
        view_outside.setOnClickListener(v -> HqFormSetPopuWindowUtil.this.dismiss());
        //签署人信息
        LinearLayout llSign = bottom_view.findViewById(R.id.ll_sign_info);
        // The signer block is shown only when the detail has an assigned user.
        if (hqFormDetail.getAssignUser() == null) {
            llSign.setVisibility(View.GONE);
        } else {
            llSign.setVisibility(View.VISIBLE);
            TextView tvName = bottom_view.findViewById(R.id.tv_signer_name);
            tvName.setText(hqFormDetail.getAssignUser().getShowName());
        }

        //签章类型
        showSignTypeUI();
        //修改签章内容
        etContentName = bottom_view.findViewById(R.id.et_content_tip);
        etContentName.setText(hqFormDetail.getFormName());
        ImageView ivContentClear = bottom_view.findViewById(R.id.iv_content_clear);
        ivContentClear.setOnClickListener(v -> etContentName.setText(""));
        //修改文本签章提示
        etLeftTip = bottom_view.findViewById(R.id.et_left_tip);
        etLeftTip.setText(hqFormDetail.getPrompt());
        ImageView ivLeftTip = bottom_view.findViewById(R.id.iv_tip_clear);
        ivLeftTip.setOnClickListener(v -> etLeftTip.setText(""));
        //文本模式
        showTextUI();
        //修改签章类型
        ImageView iv = bottom_view.findViewById(R.id.iv_change_type);
        // Once the item is saved on the server, the change-type icon is hidden, so its type can no
        // longer be changed here.
        if (serverSaved) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        iv.setOnClickListener(v -> showSignTypePopu(iv));

        // 模版列表
        initTemplate();
    }

    /**
     * Shows the current template icon and opens SignTemplatePopuWindowUtil on tap; a choice there
     * only updates signTemplateType and the icon, and is stored in the clone when dismiss saves.
     */
    private void initTemplate() {
        ImageView ivTemplate = bottom_view.findViewById(R.id.iv_sign_template);
        changeTemplateImageResource(ivTemplate);

        ImageView ivTemplateList = bottom_view.findViewById(R.id.iv_template_type_list);
        ivTemplateList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.tordenix.rum.android.sdk.track.TrackInstrument.trackViewOnClick(v);
                new SignTemplatePopuWindowUtil(mContext, rootView, new EditFormSignTemplateCallBack() {
                    @Override
                    public void onChange(int type) {
                        signTemplateType = type;
                        changeTemplateImageResource(ivTemplate);
                    }
                }).show();
            }
        });
    }

    /**
     * Maps signTemplateType to an icon: 1 to template4, 2 to template3, 3 to template2; any other
     * value keeps the template1 default.
     */
    private void changeTemplateImageResource(ImageView ivTemplate) {
        int resId = R.mipmap.icon_sign_template1;
        switch (signTemplateType) {
            case 1:
                resId = R.mipmap.icon_sign_template4;
                break;
            case 2:
                resId = R.mipmap.icon_sign_template3;
                break;
            case 3:
                resId = R.mipmap.icon_sign_template2;
                break;
            default:
        }
        ivTemplate.setImageResource(resId);
    }

    /**
     * 修改签章类型
     * 签字-骑缝章-印章-文本-图片 几类
     *
     * @param view
     */
    private void showSignTypePopu(View view) {
        // Builds the type menu, marks the current type with its check icon, and reports a
        // different choice through hqFormTypeChangeCallback.
        View view1Inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_select_sign_type, null);
        signTypepopupWindow = new PopupWindow(view1Inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        signTypepopupWindow.setFocusable(true);

        LinearLayout llSign = view1Inflate.findViewById(R.id.ll_sign);
        LinearLayout llText = view1Inflate.findViewById(R.id.ll_text);
        LinearLayout llPic = view1Inflate.findViewById(R.id.ll_pic);
        LinearLayout llSeal = view1Inflate.findViewById(R.id.ll_seal);
        LinearLayout llSealRiding = view1Inflate.findViewById(R.id.ll_riding);

        ImageView ivSign = view1Inflate.findViewById(R.id.iv_sign);
        ImageView ivText = view1Inflate.findViewById(R.id.iv_text);
        ImageView ivPic = view1Inflate.findViewById(R.id.iv_pic);
        ImageView ivSeal = view1Inflate.findViewById(R.id.iv_seal);
        ImageView ivSealRiding = view1Inflate.findViewById(R.id.iv_riding_seal);
        // formType is captured once; each row compares against it, so tapping the current type
        // leaves the menu open and sends nothing.
        int formType = hqFormDetail.getFormType();
        switch (formType) {
            case ServerObjType.SIGN_TYPE_HQ_FORM_SIGN:
                ivSign.setVisibility(View.VISIBLE);
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE:
                ivPic.setVisibility(View.VISIBLE);
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_TEXT:
                ivText.setVisibility(View.VISIBLE);
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_SEAL:
                ivSeal.setVisibility(View.VISIBLE);
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_RIDING:
                ivSealRiding.setVisibility(View.VISIBLE);
                break;
        }
        llSign.setOnClickListener(v -> {
            if (formType == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
                return;
            }
            if (hqFormTypeChangeCallback != null) {
                // The callback gets the old type, the new type, the object id and the assigned
                // user; the clone's formType and this popup's labels stay as they were.
                hqFormTypeChangeCallback.onChange(hqFormDetail.getFormType(), ServerObjType.SIGN_TYPE_HQ_FORM_SIGN, signObjectId, hqFormDetail.getAssignUser());
            }
            signTypepopupWindow.dismiss();
        });
        llText.setOnClickListener(v -> {
            if (formType == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT) {
                return;
            }
            if (hqFormTypeChangeCallback != null) {
                hqFormTypeChangeCallback.onChange(hqFormDetail.getFormType(), ServerObjType.SIGN_TYPE_HQ_FORM_TEXT, signObjectId, hqFormDetail.getAssignUser());
            }
            signTypepopupWindow.dismiss();
        });
        llPic.setOnClickListener(v -> {
            if (formType == ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE) {
                return;
            }
            if (hqFormTypeChangeCallback != null) {
                hqFormTypeChangeCallback.onChange(hqFormDetail.getFormType(), ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE, signObjectId, hqFormDetail.getAssignUser());
            }
            signTypepopupWindow.dismiss();
        });
        llSeal.setOnClickListener(v -> {
            if (formType == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL) {
                return;
            }
            if (hqFormTypeChangeCallback != null) {
                hqFormTypeChangeCallback.onChange(hqFormDetail.getFormType(), ServerObjType.SIGN_TYPE_HQ_FORM_SEAL, signObjectId, hqFormDetail.getAssignUser());
            }
            signTypepopupWindow.dismiss();
        });
        llSealRiding.setOnClickListener(v -> {
            if (formType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                return;
            }
            if (hqFormTypeChangeCallback != null) {
                hqFormTypeChangeCallback.onChange(hqFormDetail.getFormType(), ServerObjType.SIGN_TYPE_HQ_FORM_RIDING, signObjectId, hqFormDetail.getAssignUser());
            }
            signTypepopupWindow.dismiss();
        });

        // Opens the menu at the anchor icon's screen coordinates; with NO_GRAVITY these become the
        // menu's top-left corner relative to the screen.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        signTypepopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * 初始化类型ui
     */
    private void showSignTypeUI() {
        // Writes the type label and picks the detail section: sign shows the template row, text
        // shows the text settings, and every other type hides the whole detail block. An unknown
        // type leaves the label empty.
        int formType = hqFormDetail.getFormType();
        String typeName = "";
        switch (formType) {
            case ServerObjType.SIGN_TYPE_HQ_FORM_SIGN:
                typeName = "签字";
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE:
                typeName = "图片";
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_TEXT:
                typeName = "文本";
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_SEAL:
                typeName = "印章";
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_RIDING:
                typeName = "骑缝章";
                break;
        }
        TextView tvType = bottom_view.findViewById(R.id.tv_sign_type);
        tvType.setText(typeName);
        //详细信息
        LinearLayout llDetail = bottom_view.findViewById(R.id.ll_detail_info);
        if (formType == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN || formType == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT) {
            llDetail.setVisibility(View.VISIBLE);
            LinearLayout llSignText = bottom_view.findViewById(R.id.ll_sign_text);
            LinearLayout llTemplates = bottom_view.findViewById(R.id.ll_template_type);
            if (formType == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT) {
                llSignText.setVisibility(View.VISIBLE);
                llTemplates.setVisibility(View.GONE);
            } else {
                llSignText.setVisibility(View.GONE);
                llTemplates.setVisibility(View.VISIBLE);
            }
        } else {
            llDetail.setVisibility(View.GONE);
        }

    }

    /**
     * True when the item is already saved on the server; initView reads it to hide the change-type
     * icon.
     */
    private boolean serverSaved;

    /**
     * 文本模式
     */
    private void showTextUI() {
        // Restores multiline and alignment from the detail and wires the three alignment icons so
        // exactly one is selected by a tap and textAlignment follows it.
        CheckBox cb = bottom_view.findViewById(R.id.cb_multiline);
        // On a reset, setChecked may fire the listener left from the previous initView; the lines
        // below then set isMulti, the centre icon's enabled state and the alignment again from the
        // detail.
        cb.setChecked(hqFormDetail.isMultiText());
        isMulti = hqFormDetail.isMultiText();
        ImageView ivLeft, ivCenter, ivRight;
        ivLeft = bottom_view.findViewById(R.id.iv_left);
        ivCenter = bottom_view.findViewById(R.id.iv_center);
        ivRight = bottom_view.findViewById(R.id.iv_right);
        // Centre alignment is unavailable while the text is multiline.
        ivCenter.setEnabled(!isMulti);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                com.tordenix.rum.android.sdk.track.TrackInstrument.trackViewOnClick(buttonView);
                isMulti = isChecked;
                // Turning multiline on forces START alignment and selects the left icon; turning
                // it off only re-enables centre and keeps the current alignment.
                if (isChecked) {
                    textAlignment = Gravity.START;
                    ivLeft.setSelected(true);
                    ivCenter.setSelected(false);
                    ivCenter.setEnabled(false);
                    ivRight.setSelected(false);
                    ivCenter.setEnabled(false);
                } else {
                    ivCenter.setEnabled(true);
                    ivCenter.setEnabled(true);
                }
            }
        });

        // A stored alignment other than START, CENTER or END leaves all three icons unselected,
        // while textAlignment keeps that value and is saved as is.
        int gravity = hqFormDetail.getAlignment();
        textAlignment = gravity;
        ivLeft.setSelected(false);
        ivCenter.setSelected(false);
        ivRight.setSelected(false);
        switch (gravity) {
            case Gravity.START:
                ivLeft.setSelected(true);
                break;
            case Gravity.CENTER:
                ivCenter.setSelected(true);
                break;
            case Gravity.END:
                ivRight.setSelected(true);
                break;
        }


        ivLeft.setOnClickListener(v -> {
            ivLeft.setSelected(true);
            ivCenter.setSelected(false);
            ivRight.setSelected(false);
            textAlignment = Gravity.START;
        });
        ivCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.tordenix.rum.android.sdk.track.TrackInstrument.trackViewOnClick(v);
                ivLeft.setSelected(false);
                ivCenter.setSelected(true);
                ivRight.setSelected(false);
                textAlignment = Gravity.CENTER;
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.tordenix.rum.android.sdk.track.TrackInstrument.trackViewOnClick(v);
                ivLeft.setSelected(false);
                ivCenter.setSelected(false);
                ivRight.setSelected(true);
                textAlignment = Gravity.END;
            }
        });


    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Saving happens here. If either the name or the prompt is empty, a warning is shown and the
     * popup stays open. Otherwise the UI state is copied into the clone and passed to onSave, and
     * only then does the window close.
     */
    @Override
    public void dismiss() {
        String leftTip = etLeftTip.getText().toString();
        String contentName = etContentName.getText().toString();
        if (TextUtils.isEmpty(leftTip) || TextUtils.isEmpty(contentName)) {
            SdkToast.warning(mContext, "请输入名称或提示");
            return;
        }

        // The clone is what gets saved, so the caller receives a separate object from the one it
        // passed in.
        hqFormDetail.setPrompt(leftTip);
        hqFormDetail.setFormName(contentName);
        hqFormDetail.setAlignment(textAlignment);
        hqFormDetail.setMultiText(isMulti);
        hqFormDetail.setSignTemplateType(signTemplateType);
        if (editFormSaveActionCallback != null) {
            editFormSaveActionCallback.onSave(signObjectId, hqFormDetail);
        }
        super.dismiss();
    }

    /**
     * Points the existing popup at another item: swaps the id, clone, saved flag and template
     * type, then reruns initView, which rewrites every view and replaces its listeners; the save
     * and type-change callbacks stay the same.
     */
    public void resetSignInfo(String signObjectId, HqFormBaseInfo hqFormBaseInfo, HqFormDetail hqFormDetail, boolean serverSaved) {
        this.signObjectId = signObjectId;
        this.hqFormDetail = hqFormDetail.clone();
        this.serverSaved = serverSaved;
        this.signTemplateType = hqFormDetail.getSignTemplateType();
        // Must run after the fields above are set, since initView reads serverSaved and the new
        // clone.
        initView();
    }
}
