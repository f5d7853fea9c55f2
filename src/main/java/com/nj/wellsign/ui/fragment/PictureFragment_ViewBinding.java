/*
 * Connects PictureFragment's rvOfficeFragment field to the rv_OfficeFragment view in the inflated
 * layout, and clears it again on unbind.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  @UiThread
  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    this.target = target;

    target.rvOfficeFragment = Utils.findRequiredViewAsType(source, R.id.rv_OfficeFragment, "field 'rvOfficeFragment'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFragment target = this.target;
    // Nulling target before clearing the field makes a second unbind call throw
    // IllegalStateException instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOfficeFragment = null;
  }
}
