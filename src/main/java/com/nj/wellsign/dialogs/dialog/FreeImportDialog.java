package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.activity.more.PayActivity;

/** Tells a free user of the month's limit (the caller's message); the upgrade button opens the payment screen. */
public class FreeImportDialog extends ConfirmDialog {

    public FreeImportDialog(final Context context, String message) {
        super(context);
        setButtons(message, ContextCompat.getColor(context, R.color.color_dark),
                context.getString(R.string.import_dialog_cancel), ContextCompat.getColor(context, R.color.grey_2a),
                context.getString(R.string.free_import_upgrade), ContextCompat.getColor(context, R.color.import_dialog_confirm),
                v -> context.startActivity(new Intent(context, PayActivity.class)), null, false);
    }
}
