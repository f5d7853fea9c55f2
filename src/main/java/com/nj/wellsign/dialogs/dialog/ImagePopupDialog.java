package com.nj.wellsign.dialogs.dialog;

import android.content.Context;

import com.nj.wellsign.R;

/** A picture with a close button over the screen (the main screen's notice to free users); the caller loads the picture and wires the button. */
public class ImagePopupDialog extends BaseDialog {

    public ImagePopupDialog(Context context) {
        super(context, R.layout.dialog_image_popup);
    }
}
