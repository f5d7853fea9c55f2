package com.nj.wellsign.dialogs.dialog;

import android.content.Context;

import com.nj.wellsign.R;

/**
 * The action menu of a home list row, at the bottom of the screen: {@code R.id.menu_import}, {@code menu_retry},
 * {@code menu_offline}, {@code menu_delete}, {@code menu_cancel}; the caller wires them and hides those it does not offer.
 */
public class MenuDialog extends BottomDialog {

    public MenuDialog(Context context) {
        super(context, R.layout.dialog_menu);
    }
}
