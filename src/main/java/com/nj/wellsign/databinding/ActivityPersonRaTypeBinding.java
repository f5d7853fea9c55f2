/*
 * Wraps the activity_person_ra_type layout so callers reach its root LinearLayout and nine child
 * views through final fields instead of repeated lookups. Either inflate overload passes control
 * to bind. bind finds every child by id and stops at the first one that is absent; otherwise it
 * hands all of them to the private constructor. Only bind creates instances, so each field is set
 * once and is never null, and getRoot returns the same view that bind received.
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
import androidx.appcompat.widget.AppCompatTextView;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.nj.wellsign.common.ov.AuthTypeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPersonRaTypeBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, typed as LinearLayout; the cast in bind fails if the layout's
   * root is some other view class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the four AuthTypeView fields is found under its own id, checked in numeric order in
   * bind.
   */
  @NonNull
  public final AuthTypeView authTypeView1;

  @NonNull
  public final AuthTypeView authTypeView2;

  @NonNull
  public final AuthTypeView authTypeView3;

  @NonNull
  public final AuthTypeView authTypeView4;

  @NonNull
  public final AppCompatImageView ivExpandCollapse;

  @NonNull
  public final LinearLayout llExpandCollapse;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvExpandCollapse;

  @NonNull
  public final AppCompatTextView tvServiceAgreement;

  /**
   * Private so that an instance exists only after bind has found every argument; it stores the
   * references and does no lookup itself.
   */
  private ActivityPersonRaTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AuthTypeView authTypeView1, @NonNull AuthTypeView authTypeView2,
      @NonNull AuthTypeView authTypeView3, @NonNull AuthTypeView authTypeView4,
      @NonNull AppCompatImageView ivExpandCollapse, @NonNull LinearLayout llExpandCollapse,
      @NonNull TitleBar titleBar, @NonNull TextView tvExpandCollapse,
      @NonNull AppCompatTextView tvServiceAgreement) {
    this.rootView = rootView;
    this.authTypeView1 = authTypeView1;
    this.authTypeView2 = authTypeView2;
    this.authTypeView3 = authTypeView3;
    this.authTypeView4 = authTypeView4;
    this.ivExpandCollapse = ivExpandCollapse;
    this.llExpandCollapse = llExpandCollapse;
    this.titleBar = titleBar;
    this.tvExpandCollapse = tvExpandCollapse;
    this.tvServiceAgreement = tvServiceAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonRaTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonRaTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never requested here; parent only supplies layout params. If attachToParent is
    // true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_person_ra_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonRaTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends in the exception below.
    int id;
    // Each failed check breaks out of this labeled block and skips the return, so id still holds
    // the id that was just looked up and not found.
    missingId: {
      id = R.id.authTypeView1;
      AuthTypeView authTypeView1 = ViewBindings.findChildViewById(rootView, id);
      if (authTypeView1 == null) {
        break missingId;
      }

      id = R.id.authTypeView2;
      AuthTypeView authTypeView2 = ViewBindings.findChildViewById(rootView, id);
      if (authTypeView2 == null) {
        break missingId;
      }

      id = R.id.authTypeView3;
      AuthTypeView authTypeView3 = ViewBindings.findChildViewById(rootView, id);
      if (authTypeView3 == null) {
        break missingId;
      }

      id = R.id.authTypeView4;
      AuthTypeView authTypeView4 = ViewBindings.findChildViewById(rootView, id);
      if (authTypeView4 == null) {
        break missingId;
      }

      id = R.id.ivExpandCollapse;
      AppCompatImageView ivExpandCollapse =
          ViewBindings.findChildViewById(rootView, id);
      if (ivExpandCollapse == null) {
        break missingId;
      }

      id = R.id.llExpandCollapse;
      LinearLayout llExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (llExpandCollapse == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvExpandCollapse;
      TextView tvExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandCollapse == null) {
        break missingId;
      }

      id = R.id.tvServiceAgreement;
      AppCompatTextView tvServiceAgreement =
          ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAgreement == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; rootView must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ActivityPersonRaTypeBinding((LinearLayout) rootView, authTypeView1, authTypeView2,
          authTypeView3, authTypeView4, ivExpandCollapse, llExpandCollapse, titleBar,
          tvExpandCollapse, tvServiceAgreement);
    }
    // getResourceName gives the package-qualified name, so if authTypeView3 and titleBar are both
    // absent, the message names authTypeView3 because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
