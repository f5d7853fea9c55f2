/*
 * Builds one row of a quick-input form list for a single FormBaseObj, choosing a layout by its
 * type code and wiring that layout so the user's edits flow back to the host. The six-argument
 * constructor stores the object, callback, image subject, root view and row number, then calls
 * init, which picks one private builder. Every builder inflates its own layout and writes the row
 * label as the index plus a name. On each edit it fills a FormQuickInputSelectInfo and passes it
 * to quickInputCallback.onSelect, and most also report the field's page and rect through onFocus.
 * Image and signature rows get new pictures through observers registered on the shared
 * FormImageChangeSubject.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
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
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SdkToast;
import com.nj.wellsign.young.wellsignsdk.adapter.FormQuickInputCheckBoxAdapter;
import com.nj.wellsign.young.wellsignsdk.adapter.FormQuickInputComboBoxAdapter;
import com.nj.wellsign.young.wellsignsdk.adapter.FormQuickInputDropdownAdapter;
import com.nj.wellsign.young.wellsignsdk.adapter.FormQuickInputRadioAdapter;
import com.nj.wellsign.young.wellsignsdk.bean.FormBaseObj;
import com.nj.wellsign.young.wellsignsdk.bean.FormListBoxOpts;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;
import com.nj.wellsign.young.wellsignsdk.bean.FormQuickInputSelectInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.FormQuickInputCallback;
import com.nj.wellsign.young.wellsignsdk.listener.FormImageChangeSubject;
import com.nj.wellsign.young.wellsignsdk.listener.FormImageInfoObserver;

import com.bigkoo.pickerview.view.TimePickerView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance shows exactly one form field, since init calls at most one builder; the adapter and
 * list fields that belong to other field types stay null or empty.
 */
public class FormPageItemView extends LinearLayout {
    private Context context;
    /**
     * The field model every builder reads from; listbox, image and signature handlers also write
     * the new value or image path back into its getObj() content.
     */
    private FormBaseObj formBaseObj;
    private EditText etInput;

    private TextView tvListBox;

    private TextView tvTip;
    private TextView tvReplace;
    /**
     * Date picker for text fields; it is built on the first calendar click and reused afterwards,
     * so its format and callbacks come from the first build.
     */
    private TimePickerView pickerView;
    /**
     * The root of this view's window hosts the date picker, so the picker overlays the whole
     * screen rather than this row.
     */
    private ViewGroup rootView;

    private ImageView ivImage;

    private FormQuickInputComboBoxAdapter formQuickInputComboBoxAdapter;

    private FormQuickInputRadioAdapter formQuickInputRadioAdapter;

    private FormQuickInputCheckBoxAdapter formQuickInputCheckBoxAdapter;
    private FormQuickInputDropdownAdapter formQuickInputDropdownAdapter;
    /**
     * Option rows for the combo-box builder, filled from getOpts() with selection taken from
     * getSelOpts(); the adapter holds this same list, so click handlers change it in place and
     * then notify.
     */
    private List<FormListBoxOpts> formListBoxOptsList = new ArrayList<>();

    /**
     * The FormObjContent widgets of a radio or checkbox group, shared with the adapter; selection
     * lives in each item's isSelect string, "1" or "0".
     */
    private List<FormObjContent> multiObjContentList;
    private RecyclerView recyclerView;
    /**
     * Receives every change through onSelect and focus moves through onFocus with page and rect;
     * image and signature rows also ask it for a new picture through onImageChange.
     */
    private FormQuickInputCallback quickInputCallback;
    /**
     * Broadcasts new image paths by field name; image and signature builders register an observer
     * here and ignore paths for other fields.
     */
    private FormImageChangeSubject formImageChangeSubject;

    /**
     * Row number shown before the label, so index 3 and field "Name" give "3. Name".
     */
    private int index;
    /**
     * Shared by the image view and the signature tip and replace labels: after reporting the click
     * to the tracker it asks the host for a new picture for this field, then moves focus to the
     * field's rect on its page.
     */
    View.OnClickListener changeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackInstrument.trackViewOnClick(v);
            quickInputCallback.onImageChange(formBaseObj.getType(), formBaseObj.getObj().getPage(), formBaseObj.getObj().getFieldName(), formBaseObj.getObj().getRect());
            quickInputCallback.onFocus(formBaseObj.getObj().getPage(),formBaseObj.getObj().getRect());
        }
    };
    /**
     * Inflation constructor; it does not call init and leaves formBaseObj null, so a view made
     * this way shows no field content.
     */
    public FormPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    /**
     * All arguments are stored before init runs, because the builders and their listeners read
     * these fields directly.
     */
    public FormPageItemView(Context context, FormBaseObj formBaseObj, ViewGroup rootView, FormImageChangeSubject formImageChangeSubject, int index, FormQuickInputCallback quickInputCallback) {
        super(context);
        this.context = context;
        this.formBaseObj = formBaseObj;
        this.quickInputCallback =quickInputCallback;
        this.formImageChangeSubject=formImageChangeSubject;
        this.rootView = rootView;
        this.index=index;
        init();
    }

    /**
     * Builds a checkbox group where each widget is its own list item and is toggled and reported
     * on its own.
     */
    private View getCheckBoxView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.item_form_page_checkbox, this, false);
        TextView tv = inflate.findViewById(R.id.tv_filed_name);
        // Checkbox rows use a fixed label instead of a field name, because the group is a list of
        // widgets with their own names.
        tv.setText(index+". "+"多选框");
        multiObjContentList = formBaseObj.getMultiObjList();
        recyclerView = inflate.findViewById(R.id.rv_checkbox_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        formQuickInputCheckBoxAdapter = new FormQuickInputCheckBoxAdapter(R.layout.item_form_page_checkbox_list, multiObjContentList);
        recyclerView.setAdapter(formQuickInputCheckBoxAdapter);
        formQuickInputCheckBoxAdapter.notifyDataSetChanged();
        formQuickInputCheckBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped widget between "1" and "0"; any isSelect other than "1" becomes
                // "1", so a null value here would throw.
                multiObjContentList.get(position).setIsSelect(multiObjContentList.get(position).getIsSelect().equals("1") ? "0" : "1");
                formQuickInputCheckBoxAdapter.notifyDataSetChanged();
                FormObjContent formObjContent = multiObjContentList.get(position);
                FormQuickInputSelectInfo quickInputSelectInfo =new FormQuickInputSelectInfo();
                quickInputSelectInfo.setPageIndex(formObjContent.getPage());
                quickInputSelectInfo.setFiledName(formObjContent.getFieldName());
                quickInputSelectInfo.setObjectType(ServerObjType.SIGN_TYPE_FORM_CHECKBOX);
                quickInputSelectInfo.setObjectId(formObjContent.getObjId());
                // The value sent is the widget's new state string, and the object id, name and
                // page are the tapped widget's, not the group's.
                quickInputSelectInfo.setValue(formObjContent.getIsSelect());
                quickInputCallback.onSelect(quickInputSelectInfo);
                quickInputCallback.onFocus(formObjContent.getPage(),formObjContent.getRect());
            }
        });
        return inflate;
    }


    /**
     * Builds a combo box whose options can be picked one at a time or several at once, reporting
     * all current picks as a JSON array of option strings.
     */
    private View getComboBoxView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.item_form_page_combobox, this, false);
        TextView tv = inflate.findViewById(R.id.tv_filed_name);
        tv.setText(index+". "+formBaseObj.getObj().getFieldName());
        // Each option becomes a row and starts selected when getSelOpts() contains it; with opts
        // [A, B, C] and selOpts [B], only B starts checked.
        for (String opt : formBaseObj.getObj().getOpts()) {
            FormListBoxOpts formListBoxOpts = new FormListBoxOpts();
            formListBoxOpts.setOptValue(opt);
            if (formBaseObj.getObj().getSelOpts().contains(opt)) {
                formListBoxOpts.setSelected(true);
            }
            formListBoxOptsList.add(formListBoxOpts);
        }
        RecyclerView recyclerView = inflate.findViewById(R.id.rv_combo_box_list);
        // The layout must declare this RecyclerView as a FormQuickInputRecyclerView, or the cast
        // throws ClassCastException.
        FormQuickInputRecyclerView rv_combo_box_list = (FormQuickInputRecyclerView) recyclerView;
        rv_combo_box_list.setLayoutManager(new LinearLayoutManager(getContext()));
        formQuickInputComboBoxAdapter =
                new FormQuickInputComboBoxAdapter(R.layout.item_form_page_combo_box_list, formListBoxOptsList);
        rv_combo_box_list.setAdapter(formQuickInputComboBoxAdapter);
        formQuickInputComboBoxAdapter.notifyDataSetChanged();
        formQuickInputComboBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A multiSelect of "1" toggles just the tapped row; any other value makes the tap
                // the only pick. With B checked, tapping C gives [B, C] in multi mode and [C] in
                // single mode.
                if (formBaseObj.getObj().getMultiSelect().equals("1")) {
                    formListBoxOptsList.get(position).setSelected(!formListBoxOptsList.get(position).isSelected());
                } else {
                    for (int i = 0; i < formListBoxOptsList.size(); i++) {
                        if (i == position) {
                            formListBoxOptsList.get(i).setSelected(true);
                        } else {
                            formListBoxOptsList.get(i).setSelected(false);
                        }
                    }

                }
                formQuickInputComboBoxAdapter.notifyDataSetChanged();
                FormQuickInputSelectInfo quickInputSelectInfo =new FormQuickInputSelectInfo();
                quickInputSelectInfo.setPageIndex(formBaseObj.getObj().getPage());
                quickInputSelectInfo.setFiledName(formBaseObj.getObj().getFieldName());
                quickInputSelectInfo.setObjectType(ServerObjType.SIGN_TYPE_FORM_COMBOBOX);
                quickInputSelectInfo.setObjectId(formBaseObj.getObj().getObjId());
                List<String> vals = new ArrayList<>();
                for (FormListBoxOpts opts : formListBoxOptsList) {
                    if (opts.isSelected()) {
                        vals.add(opts.getOptValue());
                    }
                }
                // Picks are collected in option order, so B and C checked gives ["B","C"] and no
                // pick gives "[]".
                quickInputSelectInfo.setValue(JSON.toJSONString(vals));
                quickInputCallback.onSelect(quickInputSelectInfo);
                quickInputCallback.onFocus(formBaseObj.getObj().getPage(),formBaseObj.getObj().getRect());
            }
        });
        return inflate;
    }

    /**
     * Builds listbox rows from the options, marking a row selected when it equals the current
     * value; with value "B" and opts [A, B], only B is marked, and a value matching no option
     * leaves every row unmarked.
     */
    private List<FormListBoxOpts> getFormListBoxOptsList(FormObjContent formObjContent) {
        List<FormListBoxOpts> list = new ArrayList();
        for (String opt : formObjContent.getOpts()) {
            FormListBoxOpts formListBoxOpts = new FormListBoxOpts();
            formListBoxOpts.setOptValue(opt);
            formListBoxOpts.setSelected(formObjContent.getValue().equals(opt));
            list.add(formListBoxOpts);
        }
        return list;
    }

    /**
     * Builds an image field that shows the stored picture and lets a tap request a replacement
     * from the host.
     */
    private View getImageView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.item_form_page_image, this, false);
        TextView tv = inflate.findViewById(R.id.tv_filed_name);
        tv.setText(index+". "+formBaseObj.getObj().getFieldName());
        ivImage = inflate.findViewById(R.id.iv_content);
        // An empty or null image path leaves the ImageView at its layout default.
        if (!TextUtils.isEmpty(formBaseObj.getObj().getImagePath())) {
            File file = new File(formBaseObj.getObj().getImagePath());
            ivImage.setImageURI(Uri.fromFile(file));
        }
        ivImage.setOnClickListener(changeListener);
        // New pictures arrive asynchronously through the subject rather than from the click, so
        // the observer has to stay registered for the row to update.
        formImageChangeSubject.registerObserver(new FormImageInfoObserver() {
            @Override
            public void change(String fieldName, String imagePath) {
                // Only an event carrying this field's name applies; it stores the path in the
                // model before showing the image and reporting the path as the value.
                if (formBaseObj.getObj().getFieldName().equals(fieldName)) {
                    File file = new File(imagePath);
                    formBaseObj.getObj().setImagePath(imagePath);
                    ivImage.setImageURI(Uri.fromFile(file));
                    FormQuickInputSelectInfo quickInputSelectInfo =new FormQuickInputSelectInfo();
                    quickInputSelectInfo.setPageIndex(formBaseObj.getObj().getPage());
                    quickInputSelectInfo.setFiledName(formBaseObj.getObj().getFieldName());
                    quickInputSelectInfo.setObjectType(ServerObjType.SIGN_TYPE_FORM_IMAGE);
                    quickInputSelectInfo.setObjectId(formBaseObj.getObj().getObjId());
                    quickInputSelectInfo.setValue(formBaseObj.getObj().getImagePath());
                    quickInputCallback.onSelect(quickInputSelectInfo);
                }

            }
        });
        return inflate;
    }

    /**
     * Builds a single-choice list box whose selection is stored in the model's value string.
     */
    private View getListBoxView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.item_form_page_listbox, this, false);
        TextView tv = inflate.findViewById(R.id.tv_filed_name);
        tv.setText(index+". "+formBaseObj.getObj().getFieldName());
        RecyclerView recyclerView = inflate.findViewById(R.id.rv_combo_box_list);
        FormQuickInputRecyclerView rv_combo_box_list = (FormQuickInputRecyclerView) recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_combo_box_list.setLayoutManager(layoutManager);
        // A local list built from the current value, separate from the combo-box field, backs this
        // adapter and the click handler.
        List<FormListBoxOpts> formListBoxOptsList = getFormListBoxOptsList(formBaseObj.getObj());
        formQuickInputDropdownAdapter =
                new FormQuickInputDropdownAdapter(R.layout.item_form_page_dropdown_list, formListBoxOptsList);
        rv_combo_box_list.setAdapter(formQuickInputDropdownAdapter);
        formQuickInputDropdownAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Focus is reported before the selection check, so tapping the already chosen row
                // still moves focus but sends no onSelect.
                quickInputCallback.onFocus(formBaseObj.getObj().getPage(),formBaseObj.getObj().getRect());
                FormListBoxOpts formListBoxOpts = formListBoxOptsList.get(position);
                if (formListBoxOpts.isSelected()) {
                    return;

                } else {
                    // Clears every row before marking the tapped one, keeping exactly one row
                    // selected after a change.
                    for (FormListBoxOpts formListBoxOpts1 : formListBoxOptsList) {
                        formListBoxOpts1.setSelected(false);
                    }
                    formListBoxOpts.setSelected(true);
                    formQuickInputDropdownAdapter.notifyDataSetChanged();
                    // The model value is updated first, so the value reported below and later
                    // rebuilds see the new choice.
                    formBaseObj.getObj().setValue(formListBoxOpts.getOptValue());
                    FormQuickInputSelectInfo quickInputSelectInfo =new FormQuickInputSelectInfo();
                    quickInputSelectInfo.setPageIndex(formBaseObj.getObj().getPage());
                    quickInputSelectInfo.setFiledName(formBaseObj.getObj().getFieldName());
                    quickInputSelectInfo.setObjectType(ServerObjType.SIGN_TYPE_FORM_LISTBOX);
                    quickInputSelectInfo.setObjectId(formBaseObj.getObj().getObjId());
                    quickInputSelectInfo.setValue(formBaseObj.getObj().getValue());
                    quickInputCallback.onSelect(quickInputSelectInfo);

                }
            }
        });
        return inflate;
    }

    /**
     * Builds a radio group where selecting one widget clears the others.
     */
    private View getRadioButtonView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.item_form_page_radiobutton, this, false);
        TextView tv = inflate.findViewById(R.id.tv_filed_name);
        // The label comes from the first widget's name, so this needs a non-empty multi-object
        // list, or get(0) throws IndexOutOfBoundsException.
        tv.setText(index+". "+formBaseObj.getMultiObjList().get(0).getFieldName());
        multiObjContentList = formBaseObj.getMultiObjList();
        recyclerView = inflate.findViewById(R.id.rv_radio_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        formQuickInputRadioAdapter = new FormQuickInputRadioAdapter(R.layout.item_form_page_radio_list, multiObjContentList);
        recyclerView.setAdapter(formQuickInputRadioAdapter);
        formQuickInputRadioAdapter.notifyDataSetChanged();
        formQuickInputRadioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped widget "1" and every other one "0", so the group holds one
                // pick.
                for (int i = 0; i < multiObjContentList.size(); i++) {
                    if (i == position) {
                        multiObjContentList.get(i).setIsSelect("1");
                    } else {
                        multiObjContentList.get(i).setIsSelect("0");
                    }
                }
                formQuickInputRadioAdapter.notifyDataSetChanged();
                FormObjContent formObjContent = multiObjContentList.get(position);
                FormQuickInputSelectInfo quickInputSelectInfo =new FormQuickInputSelectInfo();
                quickInputSelectInfo.setPageIndex(formObjContent.getPage());
                quickInputSelectInfo.setFiledName(formObjContent.getFieldName());
                quickInputSelectInfo.setObjectType(ServerObjType.SIGN_TYPE_FORM_RADIOBUTTON);
                quickInputSelectInfo.setObjectId(formObjContent.getObjId());
                // The value reported is the tapped widget's objNum rather than its isSelect flag.
                quickInputSelectInfo.setValue(formObjContent.getObjNum());
                quickInputCallback.onSelect(quickInputSelectInfo);
                quickInputCallback.onFocus(formObjContent.getPage(),formObjContent.getRect());
            }
        });
        return inflate;
    }

    /**
     * Builds a signature field that is read-only once signed and otherwise offers a tip or replace
     * action that requests a new image.
     */
    private View getSignatureView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.item_form_page_signature, this, false);
        TextView tv = inflate.findViewById(R.id.tv_filed_name);
        tv.setText(index+". "+formBaseObj.getObj().getFieldName());
        ivImage = inflate.findViewById(R.id.iv_content);
        tvTip = inflate.findViewById(R.id.tv_tip);
        tvReplace = inflate.findViewById(R.id.tv_replace);
        // When isSign is "1" only the stored image is shown; neither click listeners nor an image
        // observer are attached, so the row cannot change.
        if(formBaseObj.getObj().getIsSign().equals("1")){
            tvReplace.setVisibility(GONE);
            tvTip.setVisibility(GONE);
            if (!TextUtils.isEmpty(formBaseObj.getObj().getImagePath())) {
                File file = new File(formBaseObj.getObj().getImagePath());
                ivImage.setImageURI(Uri.fromFile(file));
            }
        }else{
            // For an unsigned field, an existing image shows the replace label and hides the tip;
            // without one, the tip shows and the replace label hides.
            if (!TextUtils.isEmpty(formBaseObj.getObj().getImagePath())) {
                File file = new File(formBaseObj.getObj().getImagePath());
                ivImage.setImageURI(Uri.fromFile(file));
                tvTip.setVisibility(GONE);
                tvReplace.setVisibility(VISIBLE);
            } else {
                tvTip.setVisibility(VISIBLE);
                tvReplace.setVisibility(GONE);
            }
            tvTip.setOnClickListener(changeListener);
            tvReplace.setOnClickListener(changeListener);
            // A matching image event shows the picture, switches from tip to replace, stores the
            // path and reports it as the value.
            formImageChangeSubject.registerObserver(new FormImageInfoObserver() {
                @Override
                public void change(String fieldName, String imagePath) {
                    if (formBaseObj.getObj().getFieldName().equals(fieldName)) {
                        File file = new File(imagePath);
                        formBaseObj.getObj().setImagePath(imagePath);
                        ivImage.setImageURI(Uri.fromFile(file));
                        tvTip.setVisibility(GONE);
                        tvReplace.setVisibility(VISIBLE);
                        FormQuickInputSelectInfo quickInputSelectInfo = new FormQuickInputSelectInfo();
                        quickInputSelectInfo.setPageIndex(formBaseObj.getObj().getPage());
                        quickInputSelectInfo.setFiledName(formBaseObj.getObj().getFieldName());
                        quickInputSelectInfo.setObjectType(ServerObjType.SIGN_TYPE_FORM_SIGNATURE);
                        quickInputSelectInfo.setObjectId(formBaseObj.getObj().getObjId());
                        quickInputSelectInfo.setValue(formBaseObj.getObj().getImagePath());
                        quickInputCallback.onSelect(quickInputSelectInfo);
                    }

                }
            });
        }
        return inflate;
    }

    /**
     * Builds a text field that may be multi-line, may offer a date picker, and reports its text
     * when it loses focus or a date is picked.
     */
    private View getTextView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.item_form_page_text, this, false);
        TextView tv = inflate.findViewById(R.id.tv_filed_name);
        tv.setText(index+". "+formBaseObj.getObj().getFieldName());
        etInput = (EditText) inflate.findViewById(R.id.et_content);
        etInput.setText(formBaseObj.getObj().getValue());
        // Places the caret after the preset text so typing appends to it.
        etInput.setSelection(etInput.getText().length());
        // A multiLine of "1" grows the field with its text up to ten lines; any other value keeps
        // a single vertically centred line.
        if (formBaseObj.getObj().getMultiLine().equals("1")) {
            etInput.setSingleLine(false);
            etInput.setMaxLines(10);
            etInput.setGravity(Gravity.TOP);
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Height is set to line count times line height, so three lines at 40 px give
                    // 120 px; a single line keeps the layout's own height.
                    if (etInput.getLineCount() > 1) {
                        etInput.getLayoutParams().height = etInput.getLineCount() * etInput.getLineHeight();
                        etInput.requestLayout();
                    }
                }
            });
        } else {
            etInput.setSingleLine(true);
            etInput.setGravity(Gravity.CENTER_VERTICAL);
        }
        ImageView ivCalendar = inflate.findViewById(R.id.iv_calendar);
        // Only a subType of "3" shows the calendar icon; the format and validation below still
        // apply to every text field.
        if (formBaseObj.getObj().getSubType().equals("3")) {
            ivCalendar.setVisibility(VISIBLE);
        } else {
            ivCalendar.setVisibility(GONE);
        }
        // The default pattern is used when txFormat is empty; otherwise txFormat is stripped of
        // double quotes and passed through FormHelpUtil.changeTimeStamp to get the pattern.
        String format="yyyy-MM-dd";
        if(TextUtils.isEmpty(formBaseObj.getObj().getTxFormat())){

        }else{
            format= FormHelpUtil.changeTimeStamp(formBaseObj.getObj().getTxFormat().replace("\"",""));
        }
        // An effectively final copy, because the anonymous listeners below capture the pattern.
        String finalFormat = format;
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus commits the text; gaining focus only reports the field's position
                // to the host.
                if (!hasFocus) {
                    if(!TextUtils.isEmpty(etInput.getText().toString())){
                        // Validation runs only for non-empty text and only when the field has a
                        // txFormat, so plain text is sent unchanged.
                        if(!TextUtils.isEmpty(formBaseObj.getObj().getTxFormat())) {
                            String checkDateFormat = FormHelpUtil.checkDateFormat(etInput.getText().toString(), finalFormat);
                            // A null result means the text did not match; a warning naming the
                            // expected format is shown and the return skips onSelect, so the bad
                            // text is not sent.
                            if (checkDateFormat == null) {
                                SdkToast.warning(context, "请输入" + finalFormat + "\n格式的日期");
                                return;
                            } else {
                                // A matched date is written back in the form returned by
                                // checkDateFormat before the value is read for sending.
                                etInput.setText(checkDateFormat);
                            }
                        }
                    }
                    FormQuickInputSelectInfo quickInputSelectInfo = new FormQuickInputSelectInfo();
                    quickInputSelectInfo.setPageIndex(formBaseObj.getObj().getPage());
                    quickInputSelectInfo.setFiledName(formBaseObj.getObj().getFieldName());
                    quickInputSelectInfo.setObjectType(ServerObjType.SIGN_TYPE_FORM_TEXT);
                    quickInputSelectInfo.setObjectId(formBaseObj.getObj().getObjId());
                    quickInputSelectInfo.setValue(etInput.getText().toString());
                    quickInputCallback.onSelect(quickInputSelectInfo);
                    return;

                }
                // Reached only on gaining focus, since every focus-loss branch returns before this
                // line.
                quickInputCallback.onFocus(formBaseObj.getObj().getPage(),formBaseObj.getObj().getRect());
            }
        });

        ivCalendar.setOnClickListener(new OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // The picker is created once; its select callback formats the chosen date with
                // finalFormat, writes it to the field and sends it at once as a text value.
                if (pickerView == null) {
                    pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            SimpleDateFormat sdf = new SimpleDateFormat(finalFormat);
                            // 1.Date-->String 获取时间
                            etInput.setText(sdf.format(date));
                            FormQuickInputSelectInfo quickInputSelectInfo =new FormQuickInputSelectInfo();
                            quickInputSelectInfo.setPageIndex(formBaseObj.getObj().getPage());
                            quickInputSelectInfo.setFiledName(formBaseObj.getObj().getFieldName());
                            quickInputSelectInfo.setObjectType(ServerObjType.SIGN_TYPE_FORM_TEXT);
                            quickInputSelectInfo.setObjectId(formBaseObj.getObj().getObjId());
                            quickInputSelectInfo.setValue(etInput.getText().toString());
                            quickInputCallback.onSelect(quickInputSelectInfo);
                        }
                    }).setCancelText("取消").setCancelColor(Color.parseColor("#576895")).setSubmitText("确定").setSubmitColor(Color.parseColor("#576895")).setTitleText("日期").setTitleColor(Color.parseColor("#212121")).setOutSideColor(Color.parseColor("#66000000")).setDecorView((ViewGroup) rootView.getRootView()).build();
                }
                // Existing text is parsed with the same pattern to open the picker on that date;
                // text that does not parse leaves the picker on its previous date.
                if (!TextUtils.isEmpty(etInput.getText().toString())) {
                    Calendar mCalendar = Calendar.getInstance();
                    DateFormat dateFormat = new SimpleDateFormat(finalFormat, Locale.getDefault());
                    try {
                        mCalendar.setTime(dateFormat.parse(etInput.getText().toString()));
                        pickerView.setDate(mCalendar);
                    } catch (Exception e) {
                    }
                }
                // The picker is shown in every case, including an empty field.
                pickerView.show();

            }
        });
        return inflate;
    }

    /**
     * Lays rows out vertically and adds the single child view that matches the type code.
     */
    private void init(){
        setOrientation(VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        View childView = null;
        // Type codes map to builders: "2" text, "1" radio, "4" combo box, "3" list box, "5"
        // checkbox, "7" image and "6" signature. Any other type leaves childView null, so the row stays
        // empty.
        if (formBaseObj.getType().equals("2")) {
            childView = getTextView(layoutInflater);
        } else if (formBaseObj.getType().equals("1")) {
            childView = getRadioButtonView(layoutInflater);
        } else if (formBaseObj.getType().equals("4")) {
            childView = getComboBoxView(layoutInflater);
        } else if (formBaseObj.getType().equals("3")) {
            childView = getListBoxView(layoutInflater);
        } else if (formBaseObj.getType().equals("5")) {
            childView = getCheckBoxView(layoutInflater);
        } else if (formBaseObj.getType().equals("7")) {
            childView = getImageView(layoutInflater);
        } else if (formBaseObj.getType().equals("6")) {
            childView = getSignatureView(layoutInflater);
        }
        // A null child, from an unlisted type code, leaves this LinearLayout with no children.
        if (childView != null) {
            addView(childView);

        }

    }

}
