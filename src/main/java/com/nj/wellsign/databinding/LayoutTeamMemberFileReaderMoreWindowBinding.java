/*
 * Binds layout_team_member_file_reader_more_window, a LinearLayout root holding one image view,
 * five LinearLayouts and one text view, to public fields. inflate builds the tree and passes the
 * root to bind. bind checks the seven ids in declaration order and returns a holder only if every
 * one resolves; otherwise it throws with the resource name of the first missing id. Callers get
 * the root through getRoot, typed as LinearLayout.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutTeamMemberFileReaderMoreWindowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivViewType;

  public final LinearLayout llFileInfo;

  public final LinearLayout llSignDetail;

  public final LinearLayout llThumbnail;

  public final LinearLayout llVerifySign;

  public final LinearLayout llViewType;

  public final TextView tvViewType;

  private LayoutTeamMemberFileReaderMoreWindowBinding(
      LinearLayout rootView,
      ImageView ivViewType,
      LinearLayout llFileInfo,
      LinearLayout llSignDetail,
      LinearLayout llThumbnail,
      LinearLayout llVerifySign,
      LinearLayout llViewType,
      TextView tvViewType) {
    this.rootView = rootView;
    this.ivViewType = ivViewType;
    this.llFileInfo = llFileInfo;
    this.llSignDetail = llSignDetail;
    this.llThumbnail = llThumbnail;
    this.llVerifySign = llVerifySign;
    this.llViewType = llViewType;
    this.tvViewType = tvViewType;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutTeamMemberFileReaderMoreWindowBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTeamMemberFileReaderMoreWindowBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_team_member_file_reader_more_window, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException before any
    // lookup happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTeamMemberFileReaderMoreWindowBinding bind(
      View rootView) {
    int id;
    // A missing view breaks out of the block; id then holds that view's id.
    missingId: {
      // Worked case: if ivViewType and llFileInfo resolve but llSignDetail does not, id was last
      // set to R.id.llSignDetail. The lookups from llThumbnail through tvViewType never run, and
      // the message names llSignDetail.
      id = R.id.ivViewType;
      ImageView ivViewType = ViewBindings.findChildViewById(rootView, id);
      if (ivViewType == null) {
        break missingId;
      }

      id = R.id.llFileInfo;
      // Only presence and class are checked. Five fields share the LinearLayout type, so any
      // LinearLayout carrying one of these ids binds to that field.
      LinearLayout llFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (llFileInfo == null) {
        break missingId;
      }

      id = R.id.llSignDetail;
      LinearLayout llSignDetail = ViewBindings.findChildViewById(rootView, id);
      if (llSignDetail == null) {
        break missingId;
      }

      id = R.id.llThumbnail;
      LinearLayout llThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (llThumbnail == null) {
        break missingId;
      }

      id = R.id.llVerifySign;
      LinearLayout llVerifySign = ViewBindings.findChildViewById(rootView, id);
      if (llVerifySign == null) {
        break missingId;
      }

      id = R.id.llViewType;
      LinearLayout llViewType = ViewBindings.findChildViewById(rootView, id);
      if (llViewType == null) {
        break missingId;
      }

      id = R.id.tvViewType;
      TextView tvViewType = ViewBindings.findChildViewById(rootView, id);
      if (tvViewType == null) {
        break missingId;
      }

      return new LayoutTeamMemberFileReaderMoreWindowBinding((LinearLayout) rootView, ivViewType, llFileInfo, llSignDetail, llThumbnail, llVerifySign, llViewType, tvViewType);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    // It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
