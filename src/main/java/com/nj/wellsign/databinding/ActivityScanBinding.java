/*
 * Exposes the activity_scan layout's RelativeLayout root, its DecoratedBarcodeView and its
 * TitleBar as final fields. Either inflate overload ends in bind, which finds both children by id
 * and builds the instance only when both exist.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This class only stores the reference and calls none of the barcode view's own methods.
   */
  @NonNull
  public final DecoratedBarcodeView dbv;

  @NonNull
  public final TitleBar titleBar;

  private ActivityScanBinding(@NonNull RelativeLayout rootView,
      @NonNull DecoratedBarcodeView dbv, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.dbv = dbv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends in the exception below.
    int id;
    // dbv is checked before titleBar, so if both ids are absent the exception names dbv.
    missingId: {
      id = R.id.dbv;
      DecoratedBarcodeView dbv = ViewBindings.findChildViewById(rootView, id);
      if (dbv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Whatever view is passed to bind must be a RelativeLayout, or this cast throws.
      return new ActivityScanBinding((RelativeLayout) rootView, dbv, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
