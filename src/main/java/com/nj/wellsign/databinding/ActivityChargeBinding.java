/*
 * Gives typed access to the activity_charge layout: its root ConstraintLayout, a TitleBar and a
 * WebView. Both inflate overloads funnel into bind. bind resolves the two child ids in order and
 * throws a NullPointerException naming the first missing one, so the constructor only ever
 * receives non-null views.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

public final class ActivityChargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WebView webView;

  private ActivityChargeBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar titleBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root that bind needs. Attaching is
    // done separately with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error after the labeled block reports the id that was
    // missing. titleBar is checked before webView, so if both are absent only titleBar is named.
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityChargeBinding((ConstraintLayout) rootView, titleBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failing id into a readable name of the form package:id/entry for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
