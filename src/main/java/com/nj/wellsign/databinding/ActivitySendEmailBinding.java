/*
 * Turns the send-email layout into an object whose public fields point at its views, so callers
 * skip repeated lookups. A caller either inflates the layout through an inflate overload, which
 * passes the new root on to bind, or hands an already inflated root to bind directly. bind finds
 * six child views in a fixed order and throws on the first one it cannot find, so a binding that
 * is returned never holds a null field.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.nj.wellsign.common.ov.DrawableEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySendEmailBinding implements ViewBinding {
  /**
   * The inflated root; kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawableEditText etFirstEmailAddress;

  @NonNull
  public final DrawableEditText etSecondEmailAddress;

  @NonNull
  public final DrawableEditText etThirdEmailAddress;

  @NonNull
  public final LinearLayout llEmailInput;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSendEmail;

  /**
   * Private, so every instance comes from bind after all six lookups succeed.
   */
  private ActivitySendEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableEditText etFirstEmailAddress,
      @NonNull DrawableEditText etSecondEmailAddress,
      @NonNull DrawableEditText etThirdEmailAddress, @NonNull LinearLayout llEmailInput,
      @NonNull TitleBar titleBar, @NonNull TextView tvSendEmail) {
    this.rootView = rootView;
    this.etFirstEmailAddress = etFirstEmailAddress;
    this.etSecondEmailAddress = etSecondEmailAddress;
    this.etThirdEmailAddress = etThirdEmailAddress;
    this.llEmailInput = llEmailInput;
    this.titleBar = titleBar;
    this.tvSendEmail = tvSendEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root instead of
    // parent; a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_send_email, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block and skips the constructor, with id still set to the lookup that
    // failed.
    missingId: {
      id = R.id.etFirstEmailAddress;
      DrawableEditText etFirstEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etFirstEmailAddress == null) {
        break missingId;
      }

      id = R.id.etSecondEmailAddress;
      DrawableEditText etSecondEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etSecondEmailAddress == null) {
        break missingId;
      }

      id = R.id.etThirdEmailAddress;
      DrawableEditText etThirdEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etThirdEmailAddress == null) {
        break missingId;
      }

      id = R.id.llEmailInput;
      LinearLayout llEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (llEmailInput == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvSendEmail;
      TextView tvSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSendEmail == null) {
        break missingId;
      }

      return new ActivitySendEmailBinding((ConstraintLayout) rootView, etFirstEmailAddress,
          etSecondEmailAddress, etThirdEmailAddress, llEmailInput, titleBar, tvSendEmail);
    }
    // Example: if the three edit texts are found but llEmailInput is not, id is R.id.llEmailInput
    // and its full resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
