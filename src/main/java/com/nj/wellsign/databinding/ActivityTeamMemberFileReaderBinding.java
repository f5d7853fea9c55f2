/*
 * Binds the team member file reader screen, holding a ConstraintLayout root and eight descendant
 * views, including a WSPDFView, a ToggleFileObjectBar and a ComposeView. Callers inflate through
 * either inflate overload, which forwards the root to bind, or call bind with a root they already
 * have. bind looks up the eight ids in a fixed order and throws on the first one missing, so every
 * field of a returned binding is set.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;
import com.nj.wellsign.features.reader.ov.ToggleFileObjectBar;
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTeamMemberFileReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView exportComposable;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivExport;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final WSPDFView pdfView;

  /**
   * A LinearLayout found below rootView; it is not the view getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Typed as ConstraintLayout here, unlike the TitleBar fields in the other bindings, so TitleBar
   * methods are not available on it.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ToggleFileObjectBar toggleFileObjectBar;

  /**
   * Private; only bind constructs this, after all eight lookups succeed.
   */
  private ActivityTeamMemberFileReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView exportComposable, @NonNull ImageView ivBack,
      @NonNull ImageView ivExport, @NonNull ImageView ivMore, @NonNull WSPDFView pdfView,
      @NonNull LinearLayout rootLayout, @NonNull ConstraintLayout titleBar,
      @NonNull ToggleFileObjectBar toggleFileObjectBar) {
    this.rootView = rootView;
    this.exportComposable = exportComposable;
    this.ivBack = ivBack;
    this.ivExport = ivExport;
    this.ivMore = ivMore;
    this.pdfView = pdfView;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.toggleFileObjectBar = toggleFileObjectBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the caller adds the root to a container if needed.
   */
  @NonNull
  public static ActivityTeamMemberFileReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamMemberFileReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root that bind needs, while a
    // non-null parent still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_team_member_file_reader, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamMemberFileReaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.exportComposable;
      ComposeView exportComposable = ViewBindings.findChildViewById(rootView, id);
      if (exportComposable == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivExport;
      ImageView ivExport = ViewBindings.findChildViewById(rootView, id);
      if (ivExport == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.pdfView;
      WSPDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toggleFileObjectBar;
      ToggleFileObjectBar toggleFileObjectBar = ViewBindings.findChildViewById(rootView, id);
      if (toggleFileObjectBar == null) {
        break missingId;
      }

      // The root is cast, so the layout's top element must be a ConstraintLayout or this throws
      // ClassCastException after every lookup has passed.
      return new ActivityTeamMemberFileReaderBinding((ConstraintLayout) rootView, exportComposable,
          ivBack, ivExport, ivMore, pdfView, rootLayout, titleBar, toggleFileObjectBar);
    }
    // Example: if the first four views are found but pdfView is not, the break leaves id at
    // R.id.pdfView and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
