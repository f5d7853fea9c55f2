/*
 * Wraps the activity_about_haoqian_web layout so callers get its root ConstraintLayout and four
 * child views as typed, non-null fields. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated view to bind directly.
 * bind looks up each child by id and stops with a NullPointerException naming the first id it
 * cannot find. A constructed instance therefore has every field set.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

public final class ActivityAboutHaoqianWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ImageView01;

  @NonNull
  public final TextView text01;

  @NonNull
  public final TextView text02;

  @NonNull
  public final TitleBar titleBar;

  private ActivityAboutHaoqianWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ImageView01, @NonNull TextView text01, @NonNull TextView text02,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ImageView01 = ImageView01;
    this.text01 = text01;
    this.text02 = text02;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutHaoqianWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot apply the root element's layout_* attributes, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutHaoqianWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the new root. A non-null parent is still used here to build the
    // root's layout params. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_about_haoqian_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutHaoqianWebBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it is the first id that was not found: if only
    // text02 is absent, it is R.id.text02, and the message ends in a name of the form
    // package:id/text02.
    int id;
    missingId: {
      id = R.id.ImageView01;
      ImageView ImageView01 = ViewBindings.findChildViewById(rootView, id);
      if (ImageView01 == null) {
        break missingId;
      }

      id = R.id.text01;
      TextView text01 = ViewBindings.findChildViewById(rootView, id);
      if (text01 == null) {
        break missingId;
      }

      id = R.id.text02;
      TextView text02 = ViewBindings.findChildViewById(rootView, id);
      if (text02 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ActivityAboutHaoqianWebBinding((ConstraintLayout) rootView, ImageView01, text01,
          text02, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
