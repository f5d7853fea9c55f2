// Stands in for Android-PickerView (com.bigkoo.pickerview): TimePickerBuilder.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Sets up a date picker (year, month, day) and builds its TimePickerView. */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    String cancelText = "取消";
    int cancelColor = Color.parseColor("#057dff");
    String submitText = "确定";
    int submitColor = Color.parseColor("#057dff");
    String titleText = "";
    int titleColor = Color.BLACK;
    int outSideColor = Color.parseColor("#60000000");
    ViewGroup decorView;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    /** Colour of the veil over the rest of the screen. */
    public TimePickerBuilder setOutSideColor(int color) {
        outSideColor = color;
        return this;
    }

    /** The view group the picker is shown in (by default the activity's content view). */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, decorView, cancelText, cancelColor, submitText, submitColor,
                titleText, titleColor, outSideColor);
    }
}
