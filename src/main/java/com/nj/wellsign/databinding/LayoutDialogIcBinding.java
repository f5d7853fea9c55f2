/*
 * Binds the layout_dialog_ic layout to a RelativeLayout root and three required TextViews,
 * tvContent, tvIC and tvTitle. inflate loads the layout and calls bind. bind looks the three up in
 * that order and returns an instance only when all are found; otherwise it throws
 * NullPointerException with the resource name of the first absent id.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nj.wellsign.R;

public final class LayoutDialogIcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvIC;

  @NonNull
  public final TextView tvTitle;

  private LayoutDialogIcBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvContent,
      @NonNull TextView tvIC, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvIC = tvIC;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogIcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogIcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false, so layout parameters come from parent while the
    // returned root stays the layout's own root.
    View root = inflater.inflate(R.layout.layout_dialog_ic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogIcBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvIC;
      TextView tvIC = ViewBindings.findChildViewById(rootView, id);
      if (tvIC == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // If the layout's root is not a RelativeLayout, this cast throws ClassCastException even
      // when all three children exist.
      return new LayoutDialogIcBinding((RelativeLayout) rootView, tvContent, tvIC, tvTitle);
    }
    // Reached only through a break, with id still holding the failed lookup, so with tvIC alone
    // missing the message names tvIC.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
