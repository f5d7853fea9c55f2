/*
 * Binds layout_toggle_file_object_bar, a ConstraintLayout root holding one TabLayout, to a final
 * field. inflate creates the tree, and bind requires the tab layout, throwing with its resource
 * name if it is absent.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutToggleFileObjectBarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TabLayout tabLayout;

  private LayoutToggleFileObjectBarBinding(
      ConstraintLayout rootView,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutToggleFileObjectBarBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutToggleFileObjectBarBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent, when given, only supplies layout params. The explicit addView
    // then attaches the root, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.layout_toggle_file_object_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutToggleFileObjectBarBinding bind(
      View rootView) {
    int id;
    // A missing view breaks out of the block; id then holds that view's id.
    missingId: {
      id = R.id.tabLayout;
      // This is the only lookup, so any failure message names tabLayout. A view with this id that
      // is not a TabLayout throws ClassCastException at this assignment.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new LayoutToggleFileObjectBarBinding((ConstraintLayout) rootView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
