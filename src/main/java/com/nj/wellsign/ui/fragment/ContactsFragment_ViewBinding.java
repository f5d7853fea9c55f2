/*
 * Butter Knife binding for ContactsFragment. It fills the search box, add-contact row, list and
 * side bar fields from the inflated view. It routes debounced clicks on the add-contact row to
 * onViewClicked. A missing or mistyped id throws while binding. unbind nulls the fields, detaches
 * the click listener and throws on a second call.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.othershe.groupindexlib.weiget.SideBar;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  private View addContactView;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the llAddContact field and its click handler. The description
    // string names both members for the error message.
    view = Utils.findRequiredView(source, R.id.ll_addContact, "field 'llAddContact' and method 'onViewClicked'");
    target.llAddContact = Utils.castView(view, R.id.ll_addContact, "field 'llAddContact'", LinearLayout.class);
    addContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvContac = Utils.findRequiredViewAsType(source, R.id.rv_contac, "field 'rvContac'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddContact = null;
    target.etSearch = null;
    target.rvContac = null;
    target.sideBar = null;

    // Detaching the listener stops clicks from reaching a fragment whose view fields are now null.
    addContactView.setOnClickListener(null);
    addContactView = null;
  }
}
