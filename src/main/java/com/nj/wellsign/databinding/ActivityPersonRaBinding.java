/*
 * Binds the views of the activity_person_ra layout, whose root is a ConstraintLayout, to 26 typed
 * view fields. inflate creates the view tree and passes its root to bind. bind looks up each child
 * by ID in a fixed order and only then calls the private constructor, so every field of a built
 * binding refers to a view that was present. A missing child stops the process with a
 * NullPointerException naming its resource. The field set includes every field of
 * ActivityPersonPhoneRaBinding plus credential-type, tip and title views, held as a separate
 * class.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.nj.wellsign.common.ov.DrawableEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPersonRaBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot. bind casts whatever root it receives to ConstraintLayout,
   * so the layout's top element must be one.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clBindPhoneNumber;

  public final ConstraintLayout clCredentialType;

  public final View dividerLine2;

  public final View dividerLine3;

  public final View dividerLine4;

  public final View dividerLine5;

  public final EditText etCredentialNumber;

  public final DrawableEditText etPassword;

  public final EditText etPhoneNumber;

  public final EditText etRealName;

  public final EditText etSMSCode;

  public final ImageView ivExpandCredentialType;

  public final TitleBar titleBar;

  /**
   * Typed as AppCompatTextView, like tvRaTips. The view found under this ID must be an
   * AppCompatTextView, or the assignment in bind throws ClassCastException.
   */
  public final AppCompatTextView tvBindPhoneTips;

  public final TextView tvBindPhoneTitle;

  public final TextView tvCredentialName;

  public final TextView tvCredentialNumber;

  public final TextView tvCredentialType;

  public final TextView tvPassword;

  public final TextView tvPhoneNumber;

  public final AppCompatTextView tvRaTips;

  public final TextView tvRaTitle;

  public final TextView tvRealName;

  public final TextView tvRequestSMSCode;

  public final TextView tvSMSCode;

  public final TextView tvStartAuthenticate;

  /**
   * Private, so instances come only from bind, after all 26 lookups returned views. The long
   * parameter list must stay in the same order as the call at the end of bind.
   */
  private ActivityPersonRaBinding(ConstraintLayout rootView,
      ConstraintLayout clBindPhoneNumber, ConstraintLayout clCredentialType,
      View dividerLine2, View dividerLine3, View dividerLine4,
      View dividerLine5, EditText etCredentialNumber,
      DrawableEditText etPassword, EditText etPhoneNumber,
      EditText etRealName, EditText etSMSCode, ImageView ivExpandCredentialType,
      TitleBar titleBar, AppCompatTextView tvBindPhoneTips,
      TextView tvBindPhoneTitle, TextView tvCredentialName,
      TextView tvCredentialNumber, TextView tvCredentialType,
      TextView tvPassword, TextView tvPhoneNumber,
      AppCompatTextView tvRaTips, TextView tvRaTitle, TextView tvRealName,
      TextView tvRequestSMSCode, TextView tvSMSCode,
      TextView tvStartAuthenticate) {
    this.rootView = rootView;
    this.clBindPhoneNumber = clBindPhoneNumber;
    this.clCredentialType = clCredentialType;
    this.dividerLine2 = dividerLine2;
    this.dividerLine3 = dividerLine3;
    this.dividerLine4 = dividerLine4;
    this.dividerLine5 = dividerLine5;
    this.etCredentialNumber = etCredentialNumber;
    this.etPassword = etPassword;
    this.etPhoneNumber = etPhoneNumber;
    this.etRealName = etRealName;
    this.etSMSCode = etSMSCode;
    this.ivExpandCredentialType = ivExpandCredentialType;
    this.titleBar = titleBar;
    this.tvBindPhoneTips = tvBindPhoneTips;
    this.tvBindPhoneTitle = tvBindPhoneTitle;
    this.tvCredentialName = tvCredentialName;
    this.tvCredentialNumber = tvCredentialNumber;
    this.tvCredentialType = tvCredentialType;
    this.tvPassword = tvPassword;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRaTips = tvRaTips;
    this.tvRaTitle = tvRaTitle;
    this.tvRealName = tvRealName;
    this.tvRequestSMSCode = tvRequestSMSCode;
    this.tvSMSCode = tvSMSCode;
    this.tvStartAuthenticate = tvStartAuthenticate;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container layout params are applied and nothing is attached.
   */
  public static ActivityPersonRaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPersonRaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root, which bind
    // needs. A non-null parent still contributes layout params to that root.
    View root = inflater.inflate(R.layout.activity_person_ra, parent, false);
    // parent must be non-null when attachToParent is true. Adding happens after inflation and
    // before bind, which works on the same root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPersonRaBinding bind(View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Every lookup first writes its ID into id. Breaking out of this block therefore leaves id
    // naming the view that was not found, for use in the error message below.
    missingId: {
      // Lookups run in this order and stop at the first failure. For example, with both
      // ivExpandCredentialType and tvRaTips absent, the search stops at ivExpandCredentialType and
      // only that name appears in the message.
      id = R.id.clBindPhoneNumber;
      ConstraintLayout clBindPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (clBindPhoneNumber == null) {
        break missingId;
      }

      id = R.id.clCredentialType;
      ConstraintLayout clCredentialType = ViewBindings.findChildViewById(rootView, id);
      if (clCredentialType == null) {
        break missingId;
      }

      id = R.id.dividerLine2;
      View dividerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine2 == null) {
        break missingId;
      }

      id = R.id.dividerLine3;
      View dividerLine3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine3 == null) {
        break missingId;
      }

      id = R.id.dividerLine4;
      View dividerLine4 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine4 == null) {
        break missingId;
      }

      id = R.id.dividerLine5;
      View dividerLine5 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine5 == null) {
        break missingId;
      }

      id = R.id.etCredentialNumber;
      EditText etCredentialNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCredentialNumber == null) {
        break missingId;
      }

      id = R.id.etPassword;
      // findChildViewById is generic, so its result is cast to DrawableEditText on assignment. A
      // view of another class under etPassword throws ClassCastException here rather than taking
      // the missing-ID path.
      DrawableEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etRealName;
      EditText etRealName = ViewBindings.findChildViewById(rootView, id);
      if (etRealName == null) {
        break missingId;
      }

      id = R.id.etSMSCode;
      EditText etSMSCode = ViewBindings.findChildViewById(rootView, id);
      if (etSMSCode == null) {
        break missingId;
      }

      id = R.id.ivExpandCredentialType;
      ImageView ivExpandCredentialType = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandCredentialType == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvBindPhoneTips;
      AppCompatTextView tvBindPhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhoneTips == null) {
        break missingId;
      }

      id = R.id.tvBindPhoneTitle;
      TextView tvBindPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tvCredentialName;
      TextView tvCredentialName = ViewBindings.findChildViewById(rootView, id);
      if (tvCredentialName == null) {
        break missingId;
      }

      id = R.id.tvCredentialNumber;
      TextView tvCredentialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCredentialNumber == null) {
        break missingId;
      }

      id = R.id.tvCredentialType;
      TextView tvCredentialType = ViewBindings.findChildViewById(rootView, id);
      if (tvCredentialType == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvRaTips;
      AppCompatTextView tvRaTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRaTips == null) {
        break missingId;
      }

      id = R.id.tvRaTitle;
      TextView tvRaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRaTitle == null) {
        break missingId;
      }

      id = R.id.tvRealName;
      TextView tvRealName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealName == null) {
        break missingId;
      }

      id = R.id.tvRequestSMSCode;
      TextView tvRequestSMSCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestSMSCode == null) {
        break missingId;
      }

      id = R.id.tvSMSCode;
      TextView tvSMSCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSMSCode == null) {
        break missingId;
      }

      id = R.id.tvStartAuthenticate;
      TextView tvStartAuthenticate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAuthenticate == null) {
        break missingId;
      }

      // Reached only after all 26 lookups succeeded. The cast requires rootView to be a
      // ConstraintLayout.
      return new ActivityPersonRaBinding((ConstraintLayout) rootView, clBindPhoneNumber,
          clCredentialType, dividerLine2, dividerLine3, dividerLine4, dividerLine5,
          etCredentialNumber, etPassword, etPhoneNumber, etRealName, etSMSCode,
          ivExpandCredentialType, titleBar, tvBindPhoneTips, tvBindPhoneTitle, tvCredentialName,
          tvCredentialNumber, tvCredentialType, tvPassword, tvPhoneNumber, tvRaTips, tvRaTitle,
          tvRealName, tvRequestSMSCode, tvSMSCode, tvStartAuthenticate);
    }
    // Converts the failing numeric ID into its full resource name, so the message identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps a layout without a required view from ever yielding a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
