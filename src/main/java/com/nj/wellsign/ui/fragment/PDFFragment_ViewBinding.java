/*
 * Binds and unbinds PDFFragment's RecyclerView field for ButterKnife. The constructor looks up
 * rv_officeFragment in the inflated view and assigns it to the fragment. unbind sets the field to
 * null and throws IllegalStateException if called a second time.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class PDFFragment_ViewBinding implements Unbinder {
  private PDFFragment target;

  @UiThread
  public PDFFragment_ViewBinding(PDFFragment target, View source) {
    this.target = target;

    target.rvOfficeFragment = Utils.findRequiredViewAsType(source, R.id.rv_officeFragment, "field 'rvOfficeFragment'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOfficeFragment = null;
  }
}
