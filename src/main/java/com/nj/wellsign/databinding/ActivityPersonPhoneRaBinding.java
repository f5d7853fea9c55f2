/*
 * Binds the views of the activity_person_phone_ra layout to typed fields. inflate builds the view
 * tree from the layout and hands its root to bind. bind finds each required child by ID and passes
 * them all to the private constructor. Because only bind creates instances, a binding exists only
 * when every view was found. A missing view ends in a NullPointerException that names its resource
 * instead of producing a binding with null fields.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.nj.wellsign.common.ov.DrawableEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPersonPhoneRaBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned by getRoot. bind casts the root it is given to
   * LinearLayout, so the layout's top element must be one.
   */
  private final LinearLayout rootView;

  /**
   * Each public view field is set once in the constructor. None is ever null, because bind checks
   * every lookup before constructing.
   */
  public final ConstraintLayout clBindPhoneNumber;

  public final View dividerLine2;

  public final View dividerLine4;

  public final View dividerLine5;

  public final EditText etCredentialNumber;

  public final DrawableEditText etPassword;

  public final EditText etPhoneNumber;

  public final EditText etRealName;

  public final EditText etSMSCode;

  public final TitleBar titleBar;

  public final TextView tvBindPhoneTitle;

  public final TextView tvCredentialNumber;

  public final TextView tvPassword;

  public final TextView tvPhoneNumber;

  public final TextView tvRealName;

  public final TextView tvRequestSMSCode;

  public final TextView tvSMSCode;

  public final TextView tvStartAuthenticate;

  /**
   * Private, so bind is the only way to build a binding. It stores the already-checked views
   * without further checks, and its argument order must match the call at the end of bind.
   */
  private ActivityPersonPhoneRaBinding(LinearLayout rootView,
      ConstraintLayout clBindPhoneNumber, View dividerLine2,
      View dividerLine4, View dividerLine5, EditText etCredentialNumber,
      DrawableEditText etPassword, EditText etPhoneNumber,
      EditText etRealName, EditText etSMSCode, TitleBar titleBar,
      TextView tvBindPhoneTitle, TextView tvCredentialNumber,
      TextView tvPassword, TextView tvPhoneNumber, TextView tvRealName,
      TextView tvRequestSMSCode, TextView tvSMSCode,
      TextView tvStartAuthenticate) {
    this.rootView = rootView;
    this.clBindPhoneNumber = clBindPhoneNumber;
    this.dividerLine2 = dividerLine2;
    this.dividerLine4 = dividerLine4;
    this.dividerLine5 = dividerLine5;
    this.etCredentialNumber = etCredentialNumber;
    this.etPassword = etPassword;
    this.etPhoneNumber = etPhoneNumber;
    this.etRealName = etRealName;
    this.etSMSCode = etSMSCode;
    this.titleBar = titleBar;
    this.tvBindPhoneTitle = tvBindPhoneTitle;
    this.tvCredentialNumber = tvCredentialNumber;
    this.tvPassword = tvPassword;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRealName = tvRealName;
    this.tvRequestSMSCode = tvRequestSMSCode;
    this.tvSMSCode = tvSMSCode;
    this.tvStartAuthenticate = tvStartAuthenticate;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  public static ActivityPersonPhoneRaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPersonPhoneRaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // (which bind needs) rather than the parent. A non-null parent still supplies layout params
    // for that root.
    View root = inflater.inflate(R.layout.activity_person_phone_ra, parent, false);
    // When attachToParent is true, parent must be non-null. The root is added after inflation, and
    // bind then runs on that same root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPersonPhoneRaBinding bind(View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Each lookup stores its ID in id before searching. A break leaves id at that value, which the
    // code after the block turns into the error message.
    missingId: {
      // Checks run in this fixed order, so when several views are missing only the earliest is
      // named. For example, with both etPassword and titleBar absent, id is left at etPassword and
      // the exception reports that name.
      id = R.id.clBindPhoneNumber;
      ConstraintLayout clBindPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (clBindPhoneNumber == null) {
        break missingId;
      }

      id = R.id.dividerLine2;
      View dividerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine2 == null) {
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

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvBindPhoneTitle;
      TextView tvBindPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tvCredentialNumber;
      TextView tvCredentialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCredentialNumber == null) {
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

      // Reached only if all eighteen lookups found a view. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityPersonPhoneRaBinding((LinearLayout) rootView, clBindPhoneNumber,
          dividerLine2, dividerLine4, dividerLine5, etCredentialNumber, etPassword, etPhoneNumber,
          etRealName, etSMSCode, titleBar, tvBindPhoneTitle, tvCredentialNumber, tvPassword,
          tvPhoneNumber, tvRealName, tvRequestSMSCode, tvSMSCode, tvStartAuthenticate);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised at bind time, so a layout that lacks a required view fails immediately instead of
    // leaving a null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
