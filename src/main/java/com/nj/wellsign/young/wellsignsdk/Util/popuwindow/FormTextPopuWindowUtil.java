/*
 * Shows a full-screen popup whose edit box is laid over a form field's on-screen rectangle, so the
 * field's text is edited in place, with an optional date picker row. The constructor builds and
 * sizes the edit box from FormPopuShowInfo. show() displays the popup over the Activity's decor
 * view and asks for the keyboard. The global layout listener measures the keyboard, scrolls
 * rootView up and shifts the box, and when the keyboard closes it scrolls back and calls
 * dismiss(). dismiss() hides the keyboard, closes the popup and hands the text to the callback;
 * isShow and keyboardHeight are the state these steps share.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.bean.FormPopuShowInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.PopuDismissCallback;

import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormTextPopuWindowUtil {
    private Context mContext;
    private PopuDismissCallback dismissCallback;
    /**
     * True from show() until dismiss(); it gates the teardown in dismiss() and the delayed
     * keyboard request in show().
     */
    public boolean isShow = false;
    private PopupWindow bottom_popu;
    private View bottom_view;
    private LayoutInflater layoutInflater;
    private EditText mEditText;
    private LinearLayout llCalendar;
    private int txFormat;
    private TimePickerView pvTime;
    /**
     * The field's starting content, used to seed the edit box.
     */
    private String oldValue;
    ConstraintLayout.LayoutParams params;
    View rootView;
    RectF screenRectF;
    InputMethodManager inputMethodManager;
    /**
     * Dismisses the text popup first, which already reports the current text, then opens a date
     * picker; picking a date writes it as year-month-day with hyphens and calls dismiss() again,
     * so the callback fires a second time with the date string.
     */
    View.OnClickListener calendarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackInstrument.trackViewOnClick(v);
            dismiss();
            pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mEditText.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    dismiss();
                }
            }).setCancelText("取消").setCancelColor(Color.parseColor("#576895")).setSubmitText("确定").setSubmitColor(Color.parseColor("#576895")).setTitleText("日期").setTitleColor(Color.parseColor("#212121")).build();
            pvTime.show();
        }
    };

    public FormTextPopuWindowUtil(Context context, View rootView, FormPopuShowInfo formFields, PopuDismissCallback dismissCallback) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.rootView = rootView;
        this.dismissCallback = dismissCallback;
        txFormat =formFields.getTxFormat();
        bottom_view = layoutInflater.inflate(R.layout.pop_form_text, null, false);
        mEditText = bottom_view.findViewById(R.id.et_content);
        // Multi-line fields get at least getLineNum() rows and wrap instead of scrolling sideways;
        // single-line fields are held to one row.
        if( formFields.isMultiLine()){
            mEditText.setSingleLine(false);
            mEditText.setMinLines(formFields.getLineNum());
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mEditText.setHorizontallyScrolling(false);

            // Enter is consumed on both down and up so the default action never runs, and the line
            // break is inserted only on ACTION_UP, so one press adds exactly one "\r\n" at the
            // cursor.
            mEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if(event.getAction()== KeyEvent.ACTION_UP){
                            int position = mEditText.getSelectionEnd();

                            mEditText.getEditableText().insert(position, "\r\n");
                        }
                        return true;
                    }
                    return false;
                }
            });

        }else{
            mEditText.setSingleLine(true);
            mEditText.setMinLines(1);
        }
        // Places the box on the field's screen rectangle, pushed down by getTop(); for example, a
        // rectangle top of 200 with getTop() 50 gives topMargin 250. The int casts drop fractions.
        screenRectF = formFields.getScreenRectF();
        params = (ConstraintLayout.LayoutParams) mEditText.getLayoutParams();
        params.leftMargin= (int) screenRectF.left;
        params.topMargin = (int) screenRectF.top+ formFields.getTop();
        params.height= (int) screenRectF.height();
        params.width= (int) screenRectF.width();
        mEditText.setLayoutParams(params);
        oldValue = formFields.getContent();
        mEditText.setText(oldValue);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, formFields.getTextSize());
        llCalendar = bottom_view.findViewById(R.id.ll_calendar);
          // Only subtype "3" shows the calendar row and wires it to calendarClickListener.
          if(formFields.getSubtype().equals("3") ){
              llCalendar.setVisibility(View.VISIBLE);
              llCalendar.setOnClickListener(calendarClickListener);
          }else{
              llCalendar.setVisibility(View.GONE);
          }

        bottom_view.findViewById(R.id.view_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dismiss();
            }
        });
        // Registered once here and removed in dismiss(); it drives keyboard-aware scrolling.
        bottom_view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        bottom_popu = new PopupWindow(context);
        bottom_popu.setContentView(bottom_view);

        // Focusable so the edit box can take the keyboard; the background drawable is set so the
        // popup window draws a background.
        bottom_popu.setFocusable(true);
        bottom_popu.setOutsideTouchable(false);
        bottom_popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bottom_popu.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Teardown runs only while showing, but the callback fires on every call, with the current
     * text and null.
     */
    public void dismiss() {
        if (isShow) {

            mEditText.clearFocus();
            inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            // Undoes the upward shift; when reached from the layout listener, keyboardHeight is
            // already 0, so nothing moves.
            rootView.scrollBy(0, -keyboardHeight);
            bottom_popu.dismiss();
            bottom_view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        if (dismissCallback != null) {
            dismissCallback.trigger(mEditText.getText().toString(),null);
        }
        isShow = false;
    }
    /**
     * Amount rootView is scrolled up for the keyboard, 0 when no shift is applied.
     */
    int keyboardHeight;
    /**
     * Counts layout passes seen with the keyboard closed after a shift.
     */
    int times;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            //获取bottomLayout视图在当前窗口的可视区域
            bottom_view.getWindowVisibleDisplayFrame(rect);
            //bottomLayout可视区域高度和bottomLayout隐藏的时候高度差，即键盘高度
            int keyboard = bottom_view.getHeight() - rect.bottom;
            //键盘已关闭：第二次回调时恢复滚动并关闭弹窗；键盘打开且高度变大：上移布局
            if ((keyboard <= 0 && keyboardHeight > 0)) {
                // The first closed-keyboard pass is ignored; the second restores the scroll,
                // clears the state and dismisses.
                times++;
                if (times > 1) {
                    rootView.scrollBy(0, -keyboardHeight);
                    keyboardHeight=0;
                    times = 0;
                    dismiss();

                }

            } else if((keyboardHeight < keyboard)){
                // Runs only when the keyboard grew, and shifts only if the box's top lies below
                // the visible bottom. With a view height of 2000 and rect.bottom 1200, the
                // keyboard is 800; a topMargin of 1500 leads to a scroll of 800 and a new
                // topMargin of 700.
                params.leftMargin= (int) screenRectF.left;
                if(params.topMargin >rect.bottom){
                    keyboardHeight = keyboard;
                    rootView.scrollBy(0, keyboard);
                    params.topMargin -= keyboardHeight;
                    params.height= (int) screenRectF.height();
                    params.width= (int) screenRectF.width();
                    mEditText.setLayoutParams(params);

                }

            }
        }
    };

    /**
     * The keyboard is shown 100 ms later through a Handler on the calling thread's looper.
     * mContext must be an Activity, because its decor view anchors the popup.
     */
    public void show() {
        // A popup already showing is closed before it is shown again.
        if (isShow) {
            bottom_popu.dismiss();
        }
        mEditText.requestFocus();
        // Puts the cursor after the existing text.
        mEditText.setSelection(mEditText.getText().length());
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the keyboard if the popup was dismissed within the delay.
                if (isShow) {
                    inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 100);

        // Set before the popup appears, so the delayed request sees it.
        isShow = true;
        bottom_popu.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

}
