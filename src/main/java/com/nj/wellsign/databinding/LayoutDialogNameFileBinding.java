/*
 * Binds the layout_dialog_name_file layout, giving typed access to twelve required children under
 * a ConstraintLayout root. They include a CheckBox with its LinearLayout and label, a
 * DrawableEditText from the app's common.ov package, confirm and cancel text views, and text views
 * for an error message and a rename tip. inflate loads the layout and passes the root to bind,
 * which checks each id in alphabetical order. bind either builds the binding from all twelve views
 * or throws NullPointerException naming the first absent one.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nj.wellsign.R;
import com.nj.wellsign.common.ov.DrawableEditText;

public final class LayoutDialogNameFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * checkBox, llCheckBox and tvCheckBoxContent are three separate required views, and bind looks
   * each one up by its own id.
   */
  @NonNull
  public final CheckBox checkBox;

  /**
   * clContent is a ConstraintLayout child distinct from the root, which stays private and is
   * reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout clContent;

  /**
   * DrawableEditText is an app class, and bind only needs the view under R.id.editor to be
   * assignable to it.
   */
  @NonNull
  public final DrawableEditText editor;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final LinearLayout llCheckBox;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCheckBoxContent;

  @NonNull
  public final TextView tvConfirm;

  /**
   * tvErrorMsg and tvRenameFileTip are required like the rest, so a layout that leaves either out
   * fails in bind.
   */
  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvRenameFileTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View verticalLine;

  /**
   * Twelve children plus the root; because several TextView parameters sit in a row, a reordered
   * call in bind would bind the wrong views without any compile error.
   */
  private LayoutDialogNameFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ConstraintLayout clContent,
      @NonNull DrawableEditText editor, @NonNull View horizontalLine,
      @NonNull LinearLayout llCheckBox, @NonNull TextView tvCancel,
      @NonNull TextView tvCheckBoxContent, @NonNull TextView tvConfirm,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvRenameFileTip, @NonNull TextView tvTitle,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.clContent = clContent;
    this.editor = editor;
    this.horizontalLine = horizontalLine;
    this.llCheckBox = llCheckBox;
    this.tvCancel = tvCancel;
    this.tvCheckBoxContent = tvCheckBoxContent;
    this.tvConfirm = tvConfirm;
    this.tvErrorMsg = tvErrorMsg;
    this.tvRenameFileTip = tvRenameFileTip;
    this.tvTitle = tvTitle;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogNameFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither added anywhere
    // nor given parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogNameFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself, which
    // bind needs as its argument.
    View root = inflater.inflate(R.layout.layout_dialog_name_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogNameFileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Labeled block: any break skips the return and falls through to the throw below.
    missingId: {
      // First of twelve lookups; if checkBox and tvTitle are both absent, only checkBox is
      // reported, because the block is left at the first failure.
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.editor;
      DrawableEditText editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.horizontalLine;
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.llCheckBox;
      LinearLayout llCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (llCheckBox == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCheckBoxContent;
      TextView tvCheckBoxContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxContent == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvRenameFileTip;
      TextView tvRenameFileTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRenameFileTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verticalLine;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException when the layout root is
      // another class.
      return new LayoutDialogNameFileBinding((ConstraintLayout) rootView, checkBox, clContent,
          editor, horizontalLine, llCheckBox, tvCancel, tvCheckBoxContent, tvConfirm, tvErrorMsg,
          tvRenameFileTip, tvTitle, verticalLine);
    }
    // At this point id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
