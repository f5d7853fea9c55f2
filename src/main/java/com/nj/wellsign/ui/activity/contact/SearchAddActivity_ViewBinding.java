/*
 * Connects a SearchAddActivity to its layout. It finds tvCancel, etSearch and rvReshlt in the
 * source view and stores them on the activity. tvCancel also gets a debounced listener that calls
 * onViewClicked. unbind clears those fields and the listener, and may run only once.
 */
package com.nj.wellsign.ui.activity.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class SearchAddActivity_ViewBinding implements Unbinder {
  private SearchAddActivity target;

  /**
   * Kept so unbind can still remove the listener after the activity's tvCancel field has been
   * cleared.
   */
  private View viewTvCancel;

  @UiThread
  public SearchAddActivity_ViewBinding(final SearchAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rvReshlt = Utils.findRequiredViewAsType(source, R.id.rvReshlt, "field 'rvReshlt'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAddActivity target = this.target;
    // Nulling target first means a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.etSearch = null;
    target.rvReshlt = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
