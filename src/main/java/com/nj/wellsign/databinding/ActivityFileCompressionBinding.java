/*
 * Wraps the activity_file_compression layout so callers reach its root ConstraintLayout and nine
 * child views through non-null fields. The children are a ConstraintLayout, two
 * AppCompatImageViews, two LinearLayouts, a TitleBar and three TextViews. Both inflate overloads
 * inflate the layout and delegate to bind, which can also be used on a view tree created
 * elsewhere. bind walks the nine ids in a fixed order, and the first one that cannot be found ends
 * the walk with a NullPointerException naming it. The private constructor runs only when every
 * lookup succeeds, so a returned binding has all fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

public final class ActivityFileCompressionBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, not a view looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFileSize;

  @NonNull
  public final AppCompatImageView ivBackupStatus;

  @NonNull
  public final AppCompatImageView ivFileType;

  @NonNull
  public final LinearLayout llBackupOriginFile;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvStartCompressing;

  /**
   * Private so instances only come from bind after all nine lookups have passed.
   */
  private ActivityFileCompressionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFileSize, @NonNull AppCompatImageView ivBackupStatus,
      @NonNull AppCompatImageView ivFileType, @NonNull LinearLayout llBackupOriginFile,
      @NonNull LinearLayout llBottom, @NonNull TitleBar titleBar, @NonNull TextView tvFileName,
      @NonNull TextView tvFileSize, @NonNull TextView tvStartCompressing) {
    this.rootView = rootView;
    this.clFileSize = clFileSize;
    this.ivBackupStatus = ivBackupStatus;
    this.ivFileType = ivFileType;
    this.llBackupOriginFile = llBackupOriginFile;
    this.llBottom = llBottom;
    this.titleBar = titleBar;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvStartCompressing = tvStartCompressing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileCompressionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the root is returned detached and the root
    // element's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileCompressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root even when a parent is given. With a
    // parent, only its layout params are used here.
    View root = inflater.inflate(R.layout.activity_file_compression, parent, false);
    // Attaching is done by hand after inflation. attachToParent true with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileCompressionBinding bind(@NonNull View rootView) {
    // Set before each lookup and read after the labeled block. If llBottom and tvFileSize were
    // both absent, the walk stops at llBottom, the fifth check, and only its resource name appears
    // in the message.
    int id;
    missingId: {
      id = R.id.clFileSize;
      ConstraintLayout clFileSize = ViewBindings.findChildViewById(rootView, id);
      if (clFileSize == null) {
        break missingId;
      }

      id = R.id.ivBackupStatus;
      AppCompatImageView ivBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivBackupStatus == null) {
        break missingId;
      }

      id = R.id.ivFileType;
      AppCompatImageView ivFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivFileType == null) {
        break missingId;
      }

      id = R.id.llBackupOriginFile;
      LinearLayout llBackupOriginFile = ViewBindings.findChildViewById(rootView, id);
      if (llBackupOriginFile == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvStartCompressing;
      TextView tvStartCompressing = ViewBindings.findChildViewById(rootView, id);
      if (tvStartCompressing == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was handed a view that is not a
      // ConstraintLayout.
      return new ActivityFileCompressionBinding((ConstraintLayout) rootView, clFileSize,
          ivBackupStatus, ivFileType, llBackupOriginFile, llBottom, titleBar, tvFileName, tvFileSize,
          tvStartCompressing);
    }
    // getResourceName gives a name of the form package:id/entry, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
