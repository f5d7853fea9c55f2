// Stands in for Android-PickerView (com.bigkoo.pickerview): TimePickerView.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A year / month / day picker shown at the bottom of a view group over a veil; the confirm button
 * hands the picked date to the OnTimeSelectListener, cancel or a tap on the veil closes it.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final ViewGroup decorView;
    private final FrameLayout root;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(Context context, OnTimeSelectListener listener, ViewGroup decorView, String cancelText,
                          int cancelColor, String submitText, int submitColor, String titleText, int titleColor,
                          int outSideColor) {
        this.context = context;
        this.listener = listener;
        this.decorView = decorView != null ? decorView : contentViewOf(context);
        float density = context.getResources().getDisplayMetrics().density;

        root = new FrameLayout(context);
        root.setBackgroundColor(outSideColor);
        root.setClickable(true);
        root.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * density);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        TextView cancel = button(cancelText, cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = button(titleText, titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(submitText, submitColor);
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSelect(selected().getTime(), v);
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        year = new NumberPicker(context);
        year.setMinValue(1900);
        year.setMaxValue(2100);
        month = new NumberPicker(context);
        month.setMinValue(1);
        month.setMaxValue(12);
        day = new NumberPicker(context);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        wheels.addView(year, wheelParams);
        wheels.addView(month, new LinearLayout.LayoutParams(wheelParams));
        wheels.addView(day, new LinearLayout.LayoutParams(wheelParams));
        panel.addView(wheels);

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setDate(Calendar.getInstance());
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static ViewGroup contentViewOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day.getValue() > max) {
            day.setValue(max);
        }
        day.setMaxValue(max);
    }

    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        return calendar;
    }

    /** Puts the wheels on this date. */
    public void setDate(Calendar date) {
        year.setValue(date.get(Calendar.YEAR));
        month.setValue(date.get(Calendar.MONTH) + 1);
        day.setMaxValue(31);
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
        fitDays();
    }

    public void show() {
        if (decorView == null || isShowing()) {
            return;
        }
        // The veil and panel appear at once, with no slide-in animation such as the library plays
        // when showing.
        decorView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean isShowing() {
        return root.getParent() != null;
    }

    public void dismiss() {
        // Removes the picker at once, where the library first runs its slide-out animation and
        // removes the view when that ends.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
