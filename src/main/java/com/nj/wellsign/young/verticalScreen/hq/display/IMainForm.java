/*
 * Exposes the reader's root content layout, its attached Activity and its Context.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public abstract interface IMainForm {

	public abstract RelativeLayout getContentView();

	public abstract Activity getAttachedActivity();

	public abstract Context getContext();
}
