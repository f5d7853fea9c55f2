/*
 * Binds the bottom menu layout. The inflate methods build the view tree and pass its root to bind,
 * which requires the three children clCancel, recyclerView and tvCancel and otherwise throws
 * before any holder exists.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBottomMenuBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout clCancel;

  public final RecyclerView recyclerView;

  public final TextView tvCancel;

  private LayoutBottomMenuBinding(ConstraintLayout rootView,
      ConstraintLayout clCancel, RecyclerView recyclerView,
      TextView tvCancel) {
    this.rootView = rootView;
    this.clCancel = clCancel;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutBottomMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater, and attaching is done by addView,
   * which needs a non-null parent when attachToParent is true.
   */
  public static LayoutBottomMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if clCancel and recyclerView are found but tvCancel is not, id is R.id.tvCancel
   * at the break, and the thrown message names that resource.
   */
  public static LayoutBottomMenuBinding bind(View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.clCancel;
      ConstraintLayout clCancel = ViewBindings.findChildViewById(rootView, id);
      if (clCancel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // even though all three children were found.
      return new LayoutBottomMenuBinding((ConstraintLayout) rootView, clCancel, recyclerView,
          tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
