/*
 * Holds typed references to the views of the layout_select_team_contact_user_item layout, whose
 * root is a LinearLayout holding a RecyclerView and a text view. Both inflate overloads create the
 * view tree and pass its root to bind. bind finds each required child by id and builds the holder,
 * or throws naming the first id it could not find.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSelectTeamContactUserItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final AppCompatTextView tvTeamName;

  private LayoutSelectTeamContactUserItemBinding(LinearLayout rootView,
      RecyclerView recyclerView, AppCompatTextView tvTeamName) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvTeamName = tvTeamName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutSelectTeamContactUserItemBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, and nothing is
    // attached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  public static LayoutSelectTeamContactUserItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_select_team_contact_user_item, parent, false);
    // The layout is inflated with attach false and added only here, so bind always receives the
    // layout's own root. parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSelectTeamContactUserItemBinding bind(View rootView) {
    int id;
    // A missing view breaks out of the block; id then holds that view's id.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTeamName;
      AppCompatTextView tvTeamName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamName == null) {
        break missingId;
      }

      return new LayoutSelectTeamContactUserItemBinding((LinearLayout) rootView, recyclerView,
          tvTeamName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
