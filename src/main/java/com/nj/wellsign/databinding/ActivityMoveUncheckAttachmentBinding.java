/*
 * Wraps the activity_move_uncheck_attachment layout in typed view references. inflate creates the
 * view tree and passes its root to bind, which looks up seven required children, among them two
 * RecyclerViews, and builds an immutable holder. Callers use the public fields to reach the lists
 * and buttons, and getRoot as the screen's content. Any missing id aborts bind with a
 * NullPointerException that names it.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

public final class ActivityMoveUncheckAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomButtons;

  @NonNull
  public final RecyclerView rvCheckedAttachments;

  @NonNull
  public final RecyclerView rvUncheckAttachments;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMoveTips;

  @NonNull
  public final TextView tvNextStep;

  /**
   * Private so that the only way to get an instance is bind, after all seven children have been
   * checked.
   */
  private ActivityMoveUncheckAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomButtons, @NonNull RecyclerView rvCheckedAttachments,
      @NonNull RecyclerView rvUncheckAttachments, @NonNull TitleBar titleBar,
      @NonNull TextView tvCancel, @NonNull TextView tvMoveTips, @NonNull TextView tvNextStep) {
    this.rootView = rootView;
    this.clBottomButtons = clBottomButtons;
    this.rvCheckedAttachments = rvCheckedAttachments;
    this.rvUncheckAttachments = rvUncheckAttachments;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvMoveTips = tvMoveTips;
    this.tvNextStep = tvNextStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveUncheckAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout params until it is attached
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveUncheckAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; parent, if given,
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_move_uncheck_attachment, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveUncheckAttachmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if tvMoveTips is missing, the five lookups before it succeed, id stays
    // R.id.tvMoveTips, tvNextStep is never searched, and the exception names tvMoveTips.
    missingId: {
      id = R.id.clBottomButtons;
      ConstraintLayout clBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.rvCheckedAttachments;
      // Both lists share the RecyclerView type, so if their ids were swapped in the layout both
      // lookups would still succeed and each field would point at the other list.
      RecyclerView rvCheckedAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvCheckedAttachments == null) {
        break missingId;
      }

      id = R.id.rvUncheckAttachments;
      RecyclerView rvUncheckAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvUncheckAttachments == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // TitleBar here is the com.jallavio.framework type. If the layout declares a different class
      // under this id, the assignment throws ClassCastException instead of the missing-view error.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvMoveTips;
      TextView tvMoveTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveTips == null) {
        break missingId;
      }

      id = R.id.tvNextStep;
      TextView tvNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStep == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a ConstraintLayout, or ClassCastException is
      // thrown after all lookups pass.
      return new ActivityMoveUncheckAttachmentBinding((ConstraintLayout) rootView,
          clBottomButtons, rvCheckedAttachments, rvUncheckAttachments, titleBar, tvCancel,
          tvMoveTips, tvNextStep);
    }
    // Only a break reaches here, so id is the first missing one; its resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
