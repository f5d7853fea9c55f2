/*
 * Single-method callback that receives a text string when a confirm happens.
 */
package com.nj.wellsign.young.wellsignsdk.listener;

public interface InputDialogConfirmClickListener {
    void confirmClick(final String textContent);
}
