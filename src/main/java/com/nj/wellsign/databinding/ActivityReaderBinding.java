/*
 * Binds the activity_reader layout so that its root ConstraintLayout, four ComposeView fields, a
 * WSPDFView and a TextView become final fields. Both inflate overloads feed bind, which confirms
 * all six children exist before the private constructor runs, so a caller never receives a partly
 * filled instance.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four ComposeView fields are stored as plain views; this class puts no content into any of
   * them.
   */
  @NonNull
  public final ComposeView bottomBar;

  @NonNull
  public final ComposeView pdfOverlay;

  @NonNull
  public final WSPDFView pdfView;

  @NonNull
  public final ComposeView searchBar;

  @NonNull
  public final ComposeView topBar;

  @NonNull
  public final TextView tvPageIndex;

  private ActivityReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView bottomBar, @NonNull ComposeView pdfOverlay,
      @NonNull WSPDFView pdfView, @NonNull ComposeView searchBar, @NonNull ComposeView topBar,
      @NonNull TextView tvPageIndex) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.pdfOverlay = pdfOverlay;
    this.pdfView = pdfView;
    this.searchBar = searchBar;
    this.topBar = topBar;
    this.tvPageIndex = tvPageIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand after inflating, so bind always gets the layout's own root;
    // inflating with attach set to true would instead return the parent.
    View root = inflater.inflate(R.layout.activity_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends in the exception below.
    int id;
    missingId: {
      id = R.id.bottomBar;
      ComposeView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.pdfOverlay;
      ComposeView pdfOverlay = ViewBindings.findChildViewById(rootView, id);
      if (pdfOverlay == null) {
        break missingId;
      }

      id = R.id.pdfView;
      // findChildViewById is generic, so a view with this id but a class other than WSPDFView
      // throws ClassCastException at this assignment instead of yielding null.
      WSPDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      ComposeView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      ComposeView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvPageIndex;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; nothing checks its class before this cast.
      return new ActivityReaderBinding((ConstraintLayout) rootView, bottomBar, pdfOverlay, pdfView,
          searchBar, topBar, tvPageIndex);
    }
    // Reached only through a break; id is R.id.bottomBar if that view was absent, otherwise the
    // first later id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
