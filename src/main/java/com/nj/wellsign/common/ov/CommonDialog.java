/*
 * Wraps a caller-supplied view in a Dialog with the app's dialog style. The view is raised above
 * its siblings, and back press and outside touches can't close the dialog, so the caller's own
 * buttons must dismiss it.
 */
package com.nj.wellsign.common.ov;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nj.wellsign.R;

public class CommonDialog extends Dialog {
    private final View rootView;

    public CommonDialog(Context context, View rootView) {
        super(context, R.style.dialog);
        this.rootView = rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setZ(100f);
        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
