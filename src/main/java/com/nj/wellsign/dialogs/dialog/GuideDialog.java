package com.nj.wellsign.dialogs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.nj.wellsign.R;

/**
 * The first-use guide over the reader: a full-screen hint; its button closes it (after the
 * caller's listener) and shows the next dialog of the guide.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
    }

    public void showGuide(final View.OnClickListener listener, final Dialog next) {
        findViewById(R.id.tv_guide_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
                if (next != null) {
                    next.show();
                }
            }
        });
        show();
    }
}
