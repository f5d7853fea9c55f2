/*
 * Text-input dialog with a title, an optional message, and cancel and OK buttons. The constructor
 * inflates the layout, looks up the views and wires both buttons once. Each call to the long show
 * method then fills texts and colors, stores the two callbacks and displays the dialog. Either
 * button dismisses first and then calls its callback if one was given; the OK callback receives
 * the current input text.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.StringUtils;
import com.nj.wellsign.young.wellsignsdk.listener.InputDialogConfirmClickListener;

public class IOSInputDialog extends Dialog {

    private Context mContext;
    private TextView tvOk,tvCancel,tvMessage,tvTitle;
    private EditText etInputText;

    private InputDialogConfirmClickListener confirmClickListener;

    private View.OnClickListener cancelClick;

    public IOSInputDialog(Context context) {
        super(context, R.style.load_dialog);

        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_ios);
        initView();

        // Runs after initView because the listeners use the looked-up views.
        setOnClickListener();
    }

    private void initView(){
        tvOk = findViewById(R.id.tv_ok);
        tvCancel = findViewById(R.id.tv_cancel);
        tvMessage = findViewById(R.id.tv_message);
        tvTitle = findViewById(R.id.tv_title);
        etInputText = findViewById(R.id.et_content);
    }

    private void setOnClickListener(){
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                dismiss();
                // Null when show was given no confirm listener; OK then only dismisses.
                if (confirmClickListener != null) {
                    confirmClickListener.confirmClick(etInputText.getText().toString());

                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dismiss();
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Each call replaces the callbacks from the previous call. The input field is never cleared
     * here, so text typed before an earlier dismiss is still shown.
     */
    public void show(String title, int titleColor, String message, int messageColor,
                     String cancelStr, int cancelColor,
                     String okStr, int OkColor, InputDialogConfirmClickListener confirmClickListener,
                     View.OnClickListener cancelClick){
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        // When StringUtils.isEmpty reports the message empty, the message view is hidden instead
        // of showing a blank line, and messageColor is ignored.
        if (StringUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
            tvMessage.setTextColor(messageColor);
        }
        tvCancel.setText(cancelStr);
        tvCancel.setTextColor(cancelColor);
        tvOk.setText(okStr);
        tvOk.setTextColor(OkColor);
        this.confirmClickListener = confirmClickListener;
        this.cancelClick = cancelClick;
        this.show();
    }


}
