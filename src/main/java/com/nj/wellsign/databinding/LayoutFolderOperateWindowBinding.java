/*
 * Gives typed access to the eight child views of the layout_folder_operate_window layout and to
 * its LinearLayout root. inflate builds the tree and passes its root to bind. bind looks up every
 * child by id, in field order, before calling the private constructor. If any child is missing,
 * bind throws with that view's resource name instead of returning a partial binding.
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

public final class LayoutFolderOperateWindowBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the cast in bind makes a LinearLayout root a precondition.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDeleteFolder;

  /**
   * R.id.clMigrateFile is also bound by LayoutFinishedSignOperationWindowBinding; ids are
   * app-wide, but each bind searches only the tree it is given, so the two bindings do not
   * interfere.
   */
  @NonNull
  public final ConstraintLayout clMigrateFile;

  @NonNull
  public final ConstraintLayout clRenameFolder;

  @NonNull
  public final ConstraintLayout clShareFolder;

  @NonNull
  public final AppCompatImageView ivFolderType;

  @NonNull
  public final LinearLayout llOperationBar;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvSetupShare;

  /**
   * Only bind calls this, after checking each argument for null; the four ConstraintLayout
   * parameters share a type, so their order must match the call in bind.
   */
  private LayoutFolderOperateWindowBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDeleteFolder, @NonNull ConstraintLayout clMigrateFile,
      @NonNull ConstraintLayout clRenameFolder, @NonNull ConstraintLayout clShareFolder,
      @NonNull AppCompatImageView ivFolderType, @NonNull LinearLayout llOperationBar,
      @NonNull TextView tvFolderName, @NonNull TextView tvSetupShare) {
    this.rootView = rootView;
    this.clDeleteFolder = clDeleteFolder;
    this.clMigrateFile = clMigrateFile;
    this.clRenameFolder = clRenameFolder;
    this.clShareFolder = clShareFolder;
    this.ivFolderType = ivFolderType;
    this.llOperationBar = llOperationBar;
    this.tvFolderName = tvFolderName;
    this.tvSetupShare = tvSetupShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderOperateWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFolderOperateWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_folder_operate_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderOperateWindowBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Before each lookup id is set to the view sought, so a failed lookup exits with id naming
    // that view. Worked case: a missing ivFolderType leaves id at R.id.ivFolderType after the four
    // bar lookups succeed.
    missingId: {
      id = R.id.clDeleteFolder;
      ConstraintLayout clDeleteFolder = ViewBindings.findChildViewById(rootView, id);
      if (clDeleteFolder == null) {
        break missingId;
      }

      id = R.id.clMigrateFile;
      ConstraintLayout clMigrateFile = ViewBindings.findChildViewById(rootView, id);
      if (clMigrateFile == null) {
        break missingId;
      }

      id = R.id.clRenameFolder;
      ConstraintLayout clRenameFolder = ViewBindings.findChildViewById(rootView, id);
      if (clRenameFolder == null) {
        break missingId;
      }

      id = R.id.clShareFolder;
      ConstraintLayout clShareFolder = ViewBindings.findChildViewById(rootView, id);
      if (clShareFolder == null) {
        break missingId;
      }

      id = R.id.ivFolderType;
      AppCompatImageView ivFolderType = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderType == null) {
        break missingId;
      }

      id = R.id.llOperationBar;
      LinearLayout llOperationBar = ViewBindings.findChildViewById(rootView, id);
      if (llOperationBar == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tvSetupShare;
      TextView tvSetupShare = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupShare == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new LayoutFolderOperateWindowBinding((LinearLayout) rootView, clDeleteFolder,
          clMigrateFile, clRenameFolder, clShareFolder, ivFolderType, llOperationBar, tvFolderName,
          tvSetupShare);
    }
    // Resolves the failed id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
