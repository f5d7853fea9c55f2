/*
 * Connects LocalFileSearchActivity's four view fields and its onViewClicked handler to the
 * inflated layout, and later undoes that. The constructor looks up each required view by id and
 * casts it into the target's field. The back and clean icons get debouncing click listeners that
 * both forward to onViewClicked. unbind nulls the fields and removes the listeners, and it can
 * succeed only once.
 */
package com.nj.wellsign.ui.activity.LocalFile;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class LocalFileSearchActivity_ViewBinding implements Unbinder {
    private LocalFileSearchActivity target;

    /**
     * Kept so unbind can remove the click listeners it attached.
     */
    private View backView;
    private View cleanView;

    @UiThread
    public LocalFileSearchActivity_ViewBinding(final LocalFileSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_local_file_search_back, "field 'ivLocalFileSearchBack' and method 'onViewClicked'");
        target.ivLocalFileSearchBack = Utils.castView(view, R.id.iv_local_file_search_back, "field 'ivLocalFileSearchBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etLocalFileSearch = Utils.findRequiredViewAsType(source, R.id.et_local_file_search, "field 'etLocalFileSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_local_file_search_clean, "field 'ivLocalFileSearchClean' and method 'onViewClicked'");
        target.ivLocalFileSearchClean = Utils.castView(view, R.id.iv_local_file_search_clean, "field 'ivLocalFileSearchClean'", ImageView.class);
        cleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvLocalFileSearchList = Utils.findRequiredViewAsType(source, R.id.rv_local_file_search_list, "field 'rvLocalFileSearchList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalFileSearchActivity target = this.target;
        // The first call nulls target, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivLocalFileSearchBack = null;
        target.etLocalFileSearch = null;
        target.ivLocalFileSearchClean = null;
        target.rvLocalFileSearchList = null;

        // Removing the listeners stops the views from holding listeners that reference the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        cleanView.setOnClickListener(null);
        cleanView = null;
    }
}
