/*
 * Builds one quick-input row for a signing form from a group of form objects, where the first
 * object supplies the field's type, name, content and area on the page. The full constructor
 * stores the group and both listeners, then calls init, which picks a builder by form type: a text
 * or date input, an image slot for signature, riding, seal or image types, a radio or checkbox
 * list over the whole group, or a single-choice list box over the first object's items. Each
 * builder sends user actions back through the quick-input callback. These are text changes,
 * committed values, selections, image change requests, clears, and a focus rectangle in page
 * coordinates. Image rows also subscribe to the image change subject, so a newly produced image
 * path updates both the view and the stored content.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.alibaba.fastjson2.JSON;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SdkToast;
import com.nj.wellsign.young.wellsignsdk.adapter.FormQuickInputComboBoxAdapter;
import com.nj.wellsign.young.wellsignsdk.adapter.HqFormQuickInputCheckBoxAdapter;
import com.nj.wellsign.young.wellsignsdk.adapter.HqFormQuickInputDropdownAdapter;
import com.nj.wellsign.young.wellsignsdk.adapter.HqFormQuickInputRadioAdapter;
import com.nj.wellsign.young.wellsignsdk.bean.FormQuickInputSelectInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormItem;
import com.nj.wellsign.young.wellsignsdk.entrance.HqFormQuickInputCallback;
import com.nj.wellsign.young.wellsignsdk.listener.FormImageChangeSubject;
import com.nj.wellsign.young.wellsignsdk.listener.FormImageInfoObserver;

import com.bigkoo.pickerview.view.TimePickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Built either from layout XML, where only the context is kept, or in code through the full
 * constructor, which builds the child view.
 */
public class HqFormPageItemView extends LinearLayout {
    /**
     * Number put before the field title, e.g. index 3 and name Amount give "3. Amount".
     */
    private int index;
    private Context context;
    private EditText etInput;
    /**
     * First element of multiObjContentList; it supplies type, content, owner, page index and area
     * for the whole row, while radio and checkbox rows read per-option data from the list itself.
     */
    private HqForm2Json hqForm2Json;
    private ImageView ivImage;
    /**
     * Set only by the image builder; the text builder uses a local variable of the same name that
     * hides this field.
     */
    private ImageView ivClear;
    /**
     * The group shown by this row; the radio and checkbox click handlers change each entry's
     * select flag in place, so the caller's objects see the new state.
     */
    private List<HqForm2Json> multiObjContentList;
    private HqFormQuickInputCallback quickInputCallback;
    /**
     * Created on the first calendar click and reused after that, so the date pattern it captures
     * then stays fixed.
     */
    private TimePickerView pickerView;
    /**
     * Source of image results; image rows register an observer on it.
     */
    private FormImageChangeSubject formImageChangeSubject;
    private HqFormQuickInputRadioAdapter formQuickInputRadioAdapter;
    private HqFormQuickInputCheckBoxAdapter formQuickInputCheckBoxAdapter;
    private HqFormQuickInputDropdownAdapter formQuickInputDropdownAdapter;
    private FormQuickInputComboBoxAdapter formQuickInputComboBoxAdapter;
    /**
     * Shared by the radio and checkbox builders; the list box builder uses its own local list
     * view.
     */
    private RecyclerView recyclerView;
    private TextView tvListBox;
    /**
     * Its root view becomes the decor view of the date picker, so the picker overlays the whole
     * window.
     */
    private ViewGroup rootView;

    /**
     * Keeps only the context; init is not called, so no child view is built and hqForm2Json stays
     * null.
     */
    public HqFormPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * multiObjContentList must not be empty, because its first element is read directly and get(0)
     * throws on an empty list. init runs last so every field it reads is already set.
     */
    public HqFormPageItemView(Context context, List<HqForm2Json> multiObjContentList, int index,ViewGroup rootView,
                              FormImageChangeSubject formImageChangeSubject, HqFormQuickInputCallback quickInputCallback) {
        super(context);
        this.context = context;
        this.index = index;
        this.hqForm2Json = multiObjContentList.get(0);
        this.multiObjContentList = multiObjContentList;
        this.quickInputCallback = quickInputCallback;
        this.formImageChangeSubject = formImageChangeSubject;
        this.rootView = rootView;
        init();
    }

    /**
     * A form type that matches none of the branches leaves childView null, and the row stays
     * empty.
     */
    private void init() {
        this.setOrientation(VERTICAL);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View childView = null;
        //是否为文本框
        if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT) {
            childView = getTextView(layoutInflater);
        }

        // Date rows reuse the text builder, which turns on the calendar icon and date pattern
        // because the form type is date.
        if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_DATE) {
            childView = getTextView(layoutInflater);
        }else if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN
                || hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING
                || hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL || hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE) {
            // Signature, riding, seal and image types share one builder; only the signature type
            // gets its own layout.
            childView = getImageView(layoutInflater);
        } else if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
            childView = getRadioButtonView(layoutInflater);

        } else if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {
            childView = getListBoxView(layoutInflater);
        }
        else if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX) {
            childView = getCheckBoxView(layoutInflater);
        }
        if (childView != null) {
            this.addView(childView);
        }
    }

    private View getTextView(LayoutInflater layoutInflater) {
        // Inflated without attaching (attachToRoot false) so init can add it once as the single
        // child.
        View view = layoutInflater.inflate(R.layout.item_hq_form_page_text, this, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(index + ". " + hqForm2Json.getHqFormDetail().getFormName());
        this.etInput = view.findViewById(R.id.et_content);
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent())) {
            this.etInput.setText(hqForm2Json.getHqFormDetail().getContent());
        }
        //设置提示内容
        etInput.setHint(hqForm2Json.getHqFormDetail().getPrompt());
        // Hint drawn in black at alpha 64 of 255, about a quarter opacity.
        etInput.setHintTextColor(Color.argb(64, 0, 0, 0));
        // Puts the cursor after any preset content.
        etInput.setSelection(etInput.getText().length());
        // Fallback pattern for date rows whose text type is none of 2, 3 or 4; it may be replaced
        // below before it is frozen into format.
        String finalFormat = "yyyy-MM-dd";//默认的日期格式，
        // Text types 5 and 7 get a number keyboard, 6 a phone keyboard, and any other value plain
        // text.
        if (hqForm2Json.getHqFormDetail().getTextType() == 5 || hqForm2Json.getHqFormDetail().getTextType() == 7) {
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (hqForm2Json.getHqFormDetail().getTextType() == 6) {
            etInput.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        ImageView ivCalendar = view.findViewById(R.id.iv_calendar);
        ImageView ivClear = view.findViewById(R.id.iv_clear);
        //是否为实名模式
        if (Constant.readerPermission.isRealName() && !TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getOriginContent())) {
            etInput.setEnabled(false);
            ivClear.setVisibility(View.GONE);
        } else {
            // Empty fields start editable for any user; the date branch further down can still
            // disable them.
            if (TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent())) {
                etInput.setEnabled(true);
                ivClear.setVisibility(View.GONE);
            } else {
                // A filled field stays editable only when the current user is the signer of this
                // object or its assigned user; otherwise it is locked and cannot be cleared.
                if ((!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && Constant.signUser.getUserId().equals(hqForm2Json.getSignUserId())) ||
                        (hqForm2Json.getHqFormDetail().getAssignUser() != null && Constant.signUser.getUserId().equals(hqForm2Json.getHqFormDetail().getAssignUser().getUserId()))) {
                    etInput.setEnabled(true);
                } else {
                    etInput.setEnabled(false);
                    ivClear.setVisibility(View.GONE);
                }
            }
        }

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //更新内容
                quickInputCallback.onTextChange(hqForm2Json.getObjId(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the same owner rule as editability: it shows only for the
                // signer or assigned user, and only while the text is not empty.
                if ((!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && Constant.signUser.getUserId().equals(hqForm2Json.getSignUserId())) ||
                        (hqForm2Json.getHqFormDetail().getAssignUser() != null && Constant.signUser.getUserId().equals(hqForm2Json.getHqFormDetail().getAssignUser().getUserId()))) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        ivClear.setVisibility(View.VISIBLE);
                    } else {
                        ivClear.setVisibility(View.GONE);
                    }
                } else {
                    ivClear.setVisibility(View.GONE);
                }
                // Grows the field to fit its text, e.g. 3 lines at a line height of 40 px set the
                // height to 120 px; single-line text keeps the layout height.
                if (etInput.getLineCount() > 1) {
                    etInput.getLayoutParams().height = etInput.getLineCount() * etInput.getLineHeight();
                    etInput.requestLayout();
                }
            }
        });
        //清空内容
        ivClear.setOnClickListener(v -> {
            // Clearing goes through setText, so the text watcher reports the empty text to the
            // callback and hides the icon.
            this.etInput.setText("");
            SdkToast.warning(context, "已清空内容");
        });
        if (hqForm2Json.getHqFormDetail().isMultiText()) {
            //为多行文本框设置属性
            etInput.setSingleLine(false);
            // Multi-line fields stop at 10 visible lines and put the text at the top.
            etInput.setMaxLines(10);
            etInput.setGravity(Gravity.TOP);
        } else {
            // Alignment 17 centers the text and 8388611 puts it at the start; any other value, 0
            // included, puts it at the end, always vertically centered.
            int gravity = hqForm2Json.getHqFormDetail().getAlignment();
            switch (gravity) {
                case 17:
                    gravity = Gravity.CENTER;
                    break;
                case 8388611:
                    gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    break;
                default:
                    gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    break;
            }
            etInput.setSingleLine(true);
            etInput.setGravity(gravity);
        }


        // The date form type, or text type 2, 3 or 4, makes this a date field: typing is disabled,
        // the calendar icon is shown and the clear icon hidden, so the value comes from the
        // picker.
        if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_DATE ||
                hqForm2Json.getHqFormDetail().getTextType() == 2 || hqForm2Json.getHqFormDetail().getTextType() == 3 ||
        hqForm2Json.getHqFormDetail().getTextType() == 4) {
            ivCalendar.setVisibility(View.VISIBLE);
            etInput.setEnabled(false);
            // Type 2 separates year, month and day with slashes, type 3 with hyphens, and type 4
            // with the year, month and day characters.
            if (hqForm2Json.getHqFormDetail().getTextType() == 2) {
                finalFormat = "yyyy/MM/dd";
            } else if (hqForm2Json.getHqFormDetail().getTextType() == 3) {
                finalFormat = "yyyy-MM-dd";
            } else if (hqForm2Json.getHqFormDetail().getTextType() == 4) {
                finalFormat = "yyyy年MM月dd日";
            }
            ivClear.setVisibility(View.GONE);

        } else {
            ivCalendar.setVisibility(View.GONE);
        }

        // A final copy is needed because the listeners below capture it; the pattern chosen above
        // is fixed for the life of this view.
        String format = finalFormat;
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus commits the value; gaining focus only reports the field's area so
                // the page can show it.
                if (!hasFocus){
                    if (!TextUtils.isEmpty(etInput.getText().toString())) {
                        //检测输入的时间格式是否正确
                        if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_DATE ||
                                hqForm2Json.getHqFormDetail().getTextType() == 2 || hqForm2Json.getHqFormDetail().getTextType() == 3 ||
                                hqForm2Json.getHqFormDetail().getTextType() == 4) {
                            // checkDateFormat gives back a normalized string, or null when the
                            // text does not fit the pattern; on null a warning names the expected
                            // pattern and the return skips the update, so the typed text stays in
                            // the field.
                            String dateFormat = FormHelpUtil.checkDateFormat(etInput.getText().toString(), format);
                            if (dateFormat != null) {
                                // Replacing the text fires the text watcher again with the
                                // normalized value before the commit below.
                                etInput.setText(dateFormat);
                            } else {
                                SdkToast.warning(context, "请输入" + format + "\n格式的日期");
                                return;
                            }
                        }
                    }
                    // Empty text is committed too, so clearing a field and leaving it sends an
                    // empty value.
                    FormQuickInputSelectInfo formQuickInputSelectInfo = new FormQuickInputSelectInfo();
                    formQuickInputSelectInfo.setPageIndex(hqForm2Json.getPageIndex());
                    formQuickInputSelectInfo.setFiledName(hqForm2Json.getHqFormDetail().getFormName());
                    formQuickInputSelectInfo.setObjectType(hqForm2Json.getHqFormDetail().getFormType());
                    formQuickInputSelectInfo.setObjectId(hqForm2Json.getObjId());
                    formQuickInputSelectInfo.setValue(etInput.getText().toString());
                    //更新内容
                    quickInputCallback.onUpdate(formQuickInputSelectInfo);
                    return;
                }
                // Turns the center-based area into left, top, right and bottom, e.g. center (100,
                // 50) with size 40 by 20 gives RectF(80, 40, 120, 60).
                RectF rectF = new RectF(hqForm2Json.getCenterX() - hqForm2Json.getAreaWidth() / 2.0F,
                        hqForm2Json.getCenterY() - hqForm2Json.getAreaHeight() / 2.0F,
                        hqForm2Json.getCenterX() + hqForm2Json.getAreaWidth() / 2.0F,
                        hqForm2Json.getCenterY() + hqForm2Json.getAreaHeight() / 2.0F);

                quickInputCallback.onFocus(hqForm2Json.getObjId(), hqForm2Json.getPageIndex(), rectF);
            }
        });

        ivCalendar.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Built once and then reused on later clicks; only its date is reset below before
                // each show.
                if (pickerView == null) {
                    //时间选择器
                    pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Formats with the row's pattern; setText fires the text watcher, then
                            // the same select info as the focus path is sent through onUpdate.
                            SimpleDateFormat sdf = new SimpleDateFormat(format);
                            etInput.setText(sdf.format(date));

                            FormQuickInputSelectInfo formQuickInputSelectInfo = new FormQuickInputSelectInfo();
                            formQuickInputSelectInfo.setPageIndex(hqForm2Json.getPageIndex());
                            formQuickInputSelectInfo.setFiledName(hqForm2Json.getHqFormDetail().getFormName());
                            formQuickInputSelectInfo.setObjectType(hqForm2Json.getHqFormDetail().getFormType());
                            formQuickInputSelectInfo.setObjectId(hqForm2Json.getObjId());
                            formQuickInputSelectInfo.setValue(etInput.getText().toString());
                            //更新内容
                            quickInputCallback.onUpdate(formQuickInputSelectInfo);
                        }
                    })
                            .setCancelText("取消")
                            .setCancelColor(Color.parseColor("#576895"))
                            .setSubmitText("确定")
                            .setSubmitColor(Color.parseColor("#576895"))
                            .setTitleText("日期")
                            .setTitleColor(Color.parseColor("#212121"))
                            .setOutSideColor(Color.parseColor("#66000000"))
                            .setDecorView((ViewGroup) rootView.getRootView())
                            .build();
                }

                // Starts the picker at the current value; a value that will not parse is ignored,
                // and the picker keeps the date it already had.
                if (!TextUtils.isEmpty(etInput.getText().toString())) {
                    //如若已设置时间，那么自动定位该时间所在位置
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat timeFormat = new SimpleDateFormat(format, Locale.getDefault());
                    try {
                        calendar.setTime(timeFormat.parse(etInput.getText().toString()));
                        pickerView.setDate(calendar);
                    } catch (Exception e) {
                    }

                }
                //弹出选择器窗口
                pickerView.show();
            }
        });
        return view;
    }

    private View getImageView(LayoutInflater layoutInflater) {
        // Shows the stored image or the prompt, decides whether a tap may start a change, handles
        // clearing, and follows image results for this object.
        View view;
        if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
            view = layoutInflater.inflate(R.layout.item_hq_form_page_sign, this, false);
        } else {
            view = layoutInflater.inflate(R.layout.item_hq_form_page_seal, this, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(index + ". " + hqForm2Json.getHqFormDetail().getFormName());
        TextView tvDesc = view.findViewById(R.id.tv_tip);
        // The prompt replaces the layout's tip text only when it is not empty.
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getPrompt())) {
            tvDesc.setText(hqForm2Json.getHqFormDetail().getPrompt());
        }
        ivImage = view.findViewById(R.id.iv_content);
        ivClear = view.findViewById(R.id.iv_content_clear);
        View mainView = view.findViewById(R.id.cl_main);
        // A non-empty content is used as a file path to the image.
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent())) {
            //设置了边框颜色时为图片加边框
            if (hqForm2Json.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE && !TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getImageBorderColor())) {
                // With a border color set, image types decode the file, draw a bordered copy, show
                // it, and then recycle the decoded source; other types load the file by URI.
                Bitmap bitmapNoRange = BitmapUtil.getBitmapNoRange(hqForm2Json.getHqFormDetail().getContent(), 0, 0);
                Bitmap bitmap = BitmapUtil.addBitmapBorder(bitmapNoRange, hqForm2Json.getHqFormDetail().getImageBorderColor());
                ivImage.setImageBitmap(bitmap);
                bitmapNoRange.recycle();
            } else {
                File file = new File(hqForm2Json.getHqFormDetail().getContent());
                ivImage.setImageURI(Uri.fromFile(file));
            }
            // Content present hides the tip and shows the clear icon.
            tvDesc.setVisibility(View.GONE);
            ivClear.setVisibility(View.VISIBLE);

        } else {
            ivClear.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
        }
        //实名模式下已有原始内容时不允许清除
        if (Constant.readerPermission.isRealName() && !TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getOriginContent())) {
            ivClear.setEnabled(false);
            ivClear.setVisibility(View.GONE);
        } else {
            // Tapping to change is wired when the slot is empty, or when it is filled and the
            // current user is its signer, or when the current user is the assigned user.
            if (TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) || (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && Constant.signUser.getUserId().equals(hqForm2Json.getSignUserId())) ||
                    (hqForm2Json.getHqFormDetail().getAssignUser() != null && Constant.signUser.getUserId().equals(hqForm2Json.getHqFormDetail().getAssignUser().getUserId()))) {
                mainView.setOnClickListener(changeListener);
            }

        }
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                SdkToast.warning(context, "已清空内容");
                ivClear.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                // Uri.EMPTY blanks the image; the tap listener is attached again, so a cleared
                // slot can be refilled even if it was not tappable before.
                ivImage.setImageURI(Uri.EMPTY);
                mainView.setOnClickListener(changeListener);
                // Passes the detail so the host can drop the stored content.
                quickInputCallback.onClearContent(hqForm2Json.getHqFormDetail());
            }
        });
        //注册内容更新
        formImageChangeSubject.registerObserver(new FormImageInfoObserver() {
            @Override
            public void change(String formId, String resultImagePath) {
                if (hqForm2Json.getObjId().equals(formId)) {
                    File file = new File(resultImagePath);
                    hqForm2Json.getHqFormDetail().setContent(resultImagePath);
                    ivImage.setImageURI(Uri.fromFile(file));
                    tvDesc.setVisibility(View.GONE);
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * Initialized along with the other fields, before the constructor body calls init, so
     * getImageView can attach it. A tap asks the host for a new image and then reports the slot's
     * area, in that order.
     */
    View.OnClickListener changeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackInstrument.trackViewOnClick(v);
            // Same center-to-edges conversion as the text focus path.
            RectF rectF = new RectF(hqForm2Json.getCenterX() - hqForm2Json.getAreaWidth() / 2.0F,
                    hqForm2Json.getCenterY() - hqForm2Json.getAreaHeight() / 2.0F,
                    hqForm2Json.getCenterX() + hqForm2Json.getAreaWidth() / 2.0F,
                    hqForm2Json.getCenterY() + hqForm2Json.getAreaHeight() / 2.0F);

            quickInputCallback.onImageChange(hqForm2Json.getObjId(), hqForm2Json.getHqFormDetail());
            quickInputCallback.onFocus(hqForm2Json.getObjId(), hqForm2Json.getPageIndex(), rectF);
        }
    };

    private View getRadioButtonView(LayoutInflater layoutInflater) {
        // Shows every object in the group as one option under the group name from base info.
        View view = layoutInflater.inflate(R.layout.item_form_page_radiobutton, this, false);
        ((TextView) view.findViewById(R.id.tv_filed_name)).setText(index + ". " + hqForm2Json.getBaseInfo().getGroupName());
        recyclerView = view.findViewById(R.id.rv_radio_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        formQuickInputRadioAdapter = new HqFormQuickInputRadioAdapter(R.layout.item_form_page_radio_list, multiObjContentList);
        recyclerView.setAdapter(formQuickInputRadioAdapter);
        formQuickInputRadioAdapter.notifyDataSetChanged();
        formQuickInputRadioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sets the tapped entry to selected and all others to not selected, so exactly one
                // stays selected, even when the same option is tapped again.
                for (int a = 0; a < multiObjContentList.size(); a++) {
                    if (a == position) {
                        multiObjContentList.get(a).getHqFormDetail().setSelect(true);
                    } else {
                        multiObjContentList.get(a).getHqFormDetail().setSelect(false);
                    }
                }
                formQuickInputRadioAdapter.notifyDataSetChanged();
                FormQuickInputSelectInfo formQuickInputSelectInfo = new FormQuickInputSelectInfo();
                formQuickInputSelectInfo.setPageIndex(hqForm2Json.getPageIndex());
                // Field name and value come from the tapped entry (its own form name and item id);
                // page, type and object id come from the first entry.
                formQuickInputSelectInfo.setFiledName(multiObjContentList.get(position).getHqFormDetail().getFormName());
                formQuickInputSelectInfo.setObjectType(hqForm2Json.getHqFormDetail().getFormType());
                formQuickInputSelectInfo.setObjectId(hqForm2Json.getObjId());
                formQuickInputSelectInfo.setValue(multiObjContentList.get(position).getHqFormDetail().getItemId());
                //更新内容
                quickInputCallback.onSelect(formQuickInputSelectInfo);
                HqForm2Json clickForm2Json = multiObjContentList.get(position);
                // The focus rectangle uses the tapped option's own area, while the object id sent
                // is the first entry's.
                RectF rectF = new RectF(clickForm2Json.getCenterX() - clickForm2Json.getAreaWidth() / 2.0F,
                        clickForm2Json.getCenterY() - clickForm2Json.getAreaHeight() / 2.0F,
                        clickForm2Json.getCenterX() + clickForm2Json.getAreaWidth() / 2.0F,
                        clickForm2Json.getCenterY() + clickForm2Json.getAreaHeight() / 2.0F);

                quickInputCallback.onFocus(hqForm2Json.getObjId(), hqForm2Json.getPageIndex(), rectF);
            }
        });
        return view;
    }

    private View getCheckBoxView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_form_page_checkbox, this, false);
        ((TextView) view.findViewById(R.id.tv_filed_name)).setText(index + ". " + hqForm2Json.getBaseInfo().getGroupName());
        recyclerView = view.findViewById(R.id.rv_checkbox_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        formQuickInputCheckBoxAdapter = new HqFormQuickInputCheckBoxAdapter(R.layout.item_form_page_checkbox_list, multiObjContentList);
        recyclerView.setAdapter(formQuickInputCheckBoxAdapter);
        formQuickInputCheckBoxAdapter.notifyDataSetChanged();
        formQuickInputCheckBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap flips only the tapped entry, so a second tap deselects it; the info
                // sent carries the item id but not whether the entry is now selected.
                multiObjContentList.get(position).getHqFormDetail().setSelect(!multiObjContentList.get(position).getHqFormDetail().isSelect());
                formQuickInputCheckBoxAdapter.notifyDataSetChanged();
                FormQuickInputSelectInfo formQuickInputSelectInfo = new FormQuickInputSelectInfo();
                formQuickInputSelectInfo.setPageIndex(hqForm2Json.getPageIndex());
                formQuickInputSelectInfo.setFiledName(multiObjContentList.get(position).getHqFormDetail().getFormName());
                formQuickInputSelectInfo.setObjectType(hqForm2Json.getHqFormDetail().getFormType());
                formQuickInputSelectInfo.setObjectId(hqForm2Json.getObjId());
                formQuickInputSelectInfo.setValue(multiObjContentList.get(position).getHqFormDetail().getItemId());
                //更新内容
                quickInputCallback.onSelect(formQuickInputSelectInfo);
                HqForm2Json clickForm2Json = multiObjContentList.get(position);
                // As in the radio list, the area is the tapped option's and the object id is the
                // first entry's.
                RectF rectF = new RectF(clickForm2Json.getCenterX() - clickForm2Json.getAreaWidth() / 2.0F,
                        clickForm2Json.getCenterY() - clickForm2Json.getAreaHeight() / 2.0F,
                        clickForm2Json.getCenterX() + clickForm2Json.getAreaWidth() / 2.0F,
                        clickForm2Json.getCenterY() + clickForm2Json.getAreaHeight() / 2.0F);

                quickInputCallback.onFocus(hqForm2Json.getObjId(), hqForm2Json.getPageIndex(), rectF);
            }
        });
        return view;
    }

    private View getListBoxView(LayoutInflater layoutInflater) {
        // Unlike radio and checkbox rows, the options come from the first object's item list, not
        // from the group.
        View view = layoutInflater.inflate(R.layout.item_form_page_listbox, this, false);
        ((TextView) view.findViewById(R.id.tv_filed_name)).setText(index + ". " +
                hqForm2Json.getHqFormDetail().getFormName());
        // Local list view; the recyclerView field is left as it is.
        FormQuickInputRecyclerView recyclerView = view.findViewById(R.id.rv_combo_box_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        List<HqFormItem> list = hqForm2Json.getHqFormDetail().getItemList();
        formQuickInputDropdownAdapter = new HqFormQuickInputDropdownAdapter(R.layout.item_form_page_dropdown_list, list);
        recyclerView.setAdapter(formQuickInputDropdownAdapter);
        formQuickInputDropdownAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Focus is reported before the selection check, so tapping the item that is
                // already checked still shows the area.
                RectF rectF = new RectF(hqForm2Json.getCenterX() - hqForm2Json.getAreaWidth() / 2.0F,
                        hqForm2Json.getCenterY() - hqForm2Json.getAreaHeight() / 2.0F,
                        hqForm2Json.getCenterX() + hqForm2Json.getAreaWidth() / 2.0F,
                        hqForm2Json.getCenterY() + hqForm2Json.getAreaHeight() / 2.0F);

                quickInputCallback.onFocus(hqForm2Json.getObjId(), hqForm2Json.getPageIndex(), rectF);
                //组合框，只能单选
                if (list.get(position).isChecked()) {
                    return;
                }
                // Unchecks every item and then checks the tapped one, so exactly one item stays
                // checked; the items are changed in place.
                for (HqFormItem formItem : list) {
                    formItem.setChecked(false);
                }

                list.get(position).setChecked(true);
                formQuickInputDropdownAdapter.notifyDataSetChanged();
                // The value is a JSON array holding the zero-based position, e.g. tapping the
                // third item sends "[2]".
                List selectList = new ArrayList();
                selectList.add(position);
                FormQuickInputSelectInfo formQuickInputSelectInfo = new FormQuickInputSelectInfo();
                formQuickInputSelectInfo.setPageIndex(hqForm2Json.getPageIndex());
                formQuickInputSelectInfo.setFiledName(hqForm2Json.getHqFormDetail().getFormName());
                formQuickInputSelectInfo.setObjectType(hqForm2Json.getHqFormDetail().getFormType());
                formQuickInputSelectInfo.setObjectId(hqForm2Json.getObjId());
                formQuickInputSelectInfo.setValue(JSON.toJSONString(selectList));
                //更新内容
                quickInputCallback.onSelect(formQuickInputSelectInfo);
            }
        });
        return view;
    }
}
