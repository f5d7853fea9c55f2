package com.nj.wellsign.dialogs.dialog;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.nj.wellsign.R;
import com.nj.wellsign.callback.ConfirmCallback;

/**
 * Asks before a file is imported, copied or downloaded when the month's free times are counted: the action
 * ("导入", "复制" ...) with the times left; shown as soon as it is made. The buttons answer the callback.
 */
public class ImportDialog extends ConfirmDialog {

    public ImportDialog(Context context, String action, String remainTimes, final ConfirmCallback callback) {
        super(context);
        int dark = ContextCompat.getColor(context, R.color.color_dark);
        showConfirm(action, dark, context.getString(R.string.import_dialog_remain_times, action, remainTimes), dark,
                context.getString(R.string.import_dialog_cancel), ContextCompat.getColor(context, R.color.grey_2a),
                action, ContextCompat.getColor(context, R.color.import_dialog_confirm),
                v -> callback.onConfirm(), v -> callback.onCancel(), false);
    }
}
