/*
 * Wraps one inflated instance of R.layout.layout_migrate_file_window, exposing its
 * ConstraintLayout root and eight required descendants as public final fields. Both inflate
 * overloads create the tree and pass it to bind. bind resolves each child by ID in a fixed order
 * and either returns a fully populated instance or throws naming the first ID it could not find.
 * The binding only holds references; it does not configure any of the views.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nj.wellsign.R;

public final class LayoutMigrateFileWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomButtons;

  @NonNull
  public final AppCompatImageView ivSwitchIdentity;

  /**
   * Only the RecyclerView object is bound here; this class sets no adapter or layout manager, so
   * the caller must supply them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as ConstraintLayout, unlike the TitleBar field of the same ID name in
   * LayoutHeaderFooterOptionsWindowBinding; each layout must declare the class its own binding
   * expects.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Typed as plain TextView, while the two tvSwitchIdentity fields require AppCompatTextView; an
   * AppCompatTextView also satisfies a TextView field, but not the other way round.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvSwitchIdentityDesc;

  @NonNull
  public final AppCompatTextView tvSwitchIdentityTitle;

  private LayoutMigrateFileWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomButtons, @NonNull AppCompatImageView ivSwitchIdentity,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull AppCompatTextView tvSwitchIdentityDesc,
      @NonNull AppCompatTextView tvSwitchIdentityTitle) {
    this.rootView = rootView;
    this.clBottomButtons = clBottomButtons;
    this.ivSwitchIdentity = ivSwitchIdentity;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvSwitchIdentityDesc = tvSwitchIdentityDesc;
    this.tvSwitchIdentityTitle = tvSwitchIdentityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMigrateFileWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMigrateFileWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root; the parent, if
    // any, only shapes its layout params.
    View root = inflater.inflate(R.layout.layout_migrate_file_window, parent, false);
    // Attaches manually only on request; callers passing true must also pass a non-null parent,
    // since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMigrateFileWindowBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in an exception naming its ID.
    int id;
    // Each lookup overwrites id before searching. For example, if clBottomButtons,
    // ivSwitchIdentity and recyclerView are found but R.id.titleBar is not, id equals
    // R.id.titleBar when the block exits, and the four later lookups never run.
    missingId: {
      id = R.id.clBottomButtons;
      ConstraintLayout clBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.ivSwitchIdentity;
      AppCompatImageView ivSwitchIdentity = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchIdentity == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvSwitchIdentityDesc;
      AppCompatTextView tvSwitchIdentityDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchIdentityDesc == null) {
        break missingId;
      }

      id = R.id.tvSwitchIdentityTitle;
      AppCompatTextView tvSwitchIdentityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchIdentityTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast throws ClassCastException if
      // the layout's top view is not a ConstraintLayout.
      return new LayoutMigrateFileWindowBinding((ConstraintLayout) rootView, clBottomButtons,
          ivSwitchIdentity, recyclerView, titleBar, tvCancel, tvConfirm, tvSwitchIdentityDesc,
          tvSwitchIdentityTitle);
    }
    // Converts the failing integer ID into its full resource name so the exception message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
