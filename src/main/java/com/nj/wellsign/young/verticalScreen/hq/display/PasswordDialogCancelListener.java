/*
 * Cancel button of the reopen-password dialog; it records the click for tracking and reports
 * nothing to the caller.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

class PasswordDialogCancelListener implements android.view.View.OnClickListener {
	PasswordDialogCancelListener(PasswordPromptResult passwordPromptResult) {
		owner = passwordPromptResult;
	}

	@Override
	public void onClick(View view) {
		TrackInstrument.trackViewOnClick(view);
	}

	final PasswordPromptResult owner;
}
