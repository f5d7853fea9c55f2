/*
 * Gives typed access to the four child views of the layout_folder_item layout, whose root is a
 * ConstraintLayout. inflate builds the tree from that layout and passes the root to bind. bind
 * resolves the children by id and builds the binding only when all four are present. bind can also
 * be called on a root that was inflated elsewhere.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFolderItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFolderType;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatTextView tvFolderInfo;

  @NonNull
  public final AppCompatTextView tvFolderName;

  /**
   * Private, so every instance comes from bind with all four views already checked for null.
   */
  private LayoutFolderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFolderType, @NonNull AppCompatImageView ivMore,
      @NonNull AppCompatTextView tvFolderInfo, @NonNull AppCompatTextView tvFolderName) {
    this.rootView = rootView;
    this.ivFolderType = ivFolderType;
    this.ivMore = ivMore;
    this.tvFolderInfo = tvFolderInfo;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params while
    // attachment stays explicit; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // id is set before each lookup, so a null result breaks out with id naming that view and skips
    // the lookups after it.
    missingId: {
      id = R.id.ivFolderType;
      AppCompatImageView ivFolderType = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderType == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tvFolderInfo;
      AppCompatTextView tvFolderInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderInfo == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      AppCompatTextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      // Only reached when ivFolderType, ivMore, tvFolderInfo and tvFolderName were all found; a
      // non-ConstraintLayout root throws ClassCastException at the cast.
      return new LayoutFolderItemBinding((ConstraintLayout) rootView, ivFolderType, ivMore,
          tvFolderInfo, tvFolderName);
    }
    // The exception message carries the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
