/*
 * Gives typed access to the twelve child views of the layout_finished_sign_operation_window layout
 * and to its LinearLayout root. inflate builds the tree and hands its root to bind. bind looks up
 * each child by id in field order and calls the private constructor once every lookup has
 * succeeded. If a lookup fails, bind throws with the missing view's resource name, so no
 * half-filled binding is ever returned.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFinishedSignOperationWindowBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; the cast in bind makes a LinearLayout root a
   * precondition.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDeleteBar;

  @NonNull
  public final ConstraintLayout clExportBar;

  @NonNull
  public final ConstraintLayout clMigrateFile;

  @NonNull
  public final ConstraintLayout clMoveFileBar;

  @NonNull
  public final ConstraintLayout clRenameBar;

  @NonNull
  public final ConstraintLayout clSignDetailBar;

  /**
   * Declared as a TextView, so whatever view carries this id in the layout must be a TextView or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final TextView dividerLine;

  @NonNull
  public final AppCompatImageView ivFileType;

  /**
   * A LinearLayout found below the root, distinct from rootView itself.
   */
  @NonNull
  public final LinearLayout llPrimaryBar;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvSignUserName;

  @NonNull
  public final TextView tvUpdateAt;

  /**
   * Only bind calls this, after checking each argument for null; six of the parameters are
   * ConstraintLayouts in a row, so their order must match the call in bind exactly.
   */
  private LayoutFinishedSignOperationWindowBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDeleteBar, @NonNull ConstraintLayout clExportBar,
      @NonNull ConstraintLayout clMigrateFile, @NonNull ConstraintLayout clMoveFileBar,
      @NonNull ConstraintLayout clRenameBar, @NonNull ConstraintLayout clSignDetailBar,
      @NonNull TextView dividerLine, @NonNull AppCompatImageView ivFileType,
      @NonNull LinearLayout llPrimaryBar, @NonNull TextView tvFileName,
      @NonNull TextView tvSignUserName, @NonNull TextView tvUpdateAt) {
    this.rootView = rootView;
    this.clDeleteBar = clDeleteBar;
    this.clExportBar = clExportBar;
    this.clMigrateFile = clMigrateFile;
    this.clMoveFileBar = clMoveFileBar;
    this.clRenameBar = clRenameBar;
    this.clSignDetailBar = clSignDetailBar;
    this.dividerLine = dividerLine;
    this.ivFileType = ivFileType;
    this.llPrimaryBar = llPrimaryBar;
    this.tvFileName = tvFileName;
    this.tvSignUserName = tvSignUserName;
    this.tvUpdateAt = tvUpdateAt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFinishedSignOperationWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFinishedSignOperationWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach; addView below does that and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_finished_sign_operation_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFinishedSignOperationWindowBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each step stores the id it is about to look up, so the break on a null result leaves id
    // naming the first missing view.
    missingId: {
      id = R.id.clDeleteBar;
      ConstraintLayout clDeleteBar = ViewBindings.findChildViewById(rootView, id);
      if (clDeleteBar == null) {
        break missingId;
      }

      id = R.id.clExportBar;
      ConstraintLayout clExportBar = ViewBindings.findChildViewById(rootView, id);
      if (clExportBar == null) {
        break missingId;
      }

      id = R.id.clMigrateFile;
      ConstraintLayout clMigrateFile = ViewBindings.findChildViewById(rootView, id);
      if (clMigrateFile == null) {
        break missingId;
      }

      id = R.id.clMoveFileBar;
      ConstraintLayout clMoveFileBar = ViewBindings.findChildViewById(rootView, id);
      if (clMoveFileBar == null) {
        break missingId;
      }

      id = R.id.clRenameBar;
      ConstraintLayout clRenameBar = ViewBindings.findChildViewById(rootView, id);
      if (clRenameBar == null) {
        break missingId;
      }

      id = R.id.clSignDetailBar;
      ConstraintLayout clSignDetailBar = ViewBindings.findChildViewById(rootView, id);
      if (clSignDetailBar == null) {
        break missingId;
      }

      // The result is assigned to a TextView local, so a non-TextView under this id throws
      // ClassCastException rather than taking the missing-view path.
      id = R.id.dividerLine;
      TextView dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.ivFileType;
      AppCompatImageView ivFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivFileType == null) {
        break missingId;
      }

      // Worked case: if only llPrimaryBar were absent, the eight lookups before it succeed, id is
      // set to R.id.llPrimaryBar, the null result breaks out, and tvFileName, tvSignUserName and
      // tvUpdateAt are never searched.
      id = R.id.llPrimaryBar;
      LinearLayout llPrimaryBar = ViewBindings.findChildViewById(rootView, id);
      if (llPrimaryBar == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvSignUserName;
      TextView tvSignUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUserName == null) {
        break missingId;
      }

      id = R.id.tvUpdateAt;
      TextView tvUpdateAt = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateAt == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed.
      return new LayoutFinishedSignOperationWindowBinding((LinearLayout) rootView, clDeleteBar,
          clExportBar, clMigrateFile, clMoveFileBar, clRenameBar, clSignDetailBar, dividerLine,
          ivFileType, llPrimaryBar, tvFileName, tvSignUserName, tvUpdateAt);
    }
    // Converts the failed id to its full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
