/*
 * Binds the layout_empty_view_v1 layout to a ConstraintLayout root with two required children, an
 * AppCompatImageView and a TextView. inflate loads the layout and hands the root to bind. bind
 * looks up ivContent and then tvMessage and returns the binding only if both exist; otherwise it
 * throws NullPointerException with the missing id's resource name.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nj.wellsign.R;

public final class LayoutEmptyViewV1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, unlike the ImageView field of the same name in
   * LayoutEmptyViewBinding, so the view under this id must be assignable to the AppCompat class.
   */
  @NonNull
  public final AppCompatImageView ivContent;

  @NonNull
  public final TextView tvMessage;

  private LayoutEmptyViewV1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivContent, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; adding the view to it is left to the branch below.
    View root = inflater.inflate(R.layout.layout_empty_view_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewV1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.ivContent;
      AppCompatImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new LayoutEmptyViewV1Binding((ConstraintLayout) rootView, ivContent, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
