/*
 * Binds the views of an ImportFileFragment's layout to its fields and sends clicks on five of them
 * to its onViewClicked method, then undoes both. The constructor looks up each required view in
 * the source layout and casts it onto the target field. For the clickable views it also keeps its
 * own reference, so unbind can later remove the click listener. unbind may run only once after
 * construction: it clears the target's fields first and then removes the five listeners.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.R;

public class ImportFileFragment_ViewBinding implements Unbinder {
    /**
     * Fragment the views are written into. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private ImportFileFragment target;

    /**
     * Each of these five views is kept only so unbind can remove the click listener set on it; the
     * target's own fields are cleared separately.
     */
    private View rlInputFileView;
    private View photographView;
    private View photoalbumView;
    private View mobileView;
    private View computerView;

    @UiThread
    public ImportFileFragment_ViewBinding(final ImportFileFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so a layout missing any of these ids cannot be bound. The same local view
        // variable is reused for each id in turn.
        view = Utils.findRequiredView(source, R.id.rl_input_file, "field 'rlInputFile' and method 'onViewClicked'");
        target.rlInputFile = Utils.castView(view, R.id.rl_input_file, "field 'rlInputFile'", RelativeLayout.class);
        rlInputFileView = view;
        // DebouncingOnClickListener hands the click to doClick. Every clickable view here forwards
        // to the same onViewClicked, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_import_file_photograph, "field 'llImportFilePhotograph' and method 'onViewClicked'");
        target.llImportFilePhotograph = Utils.castView(view, R.id.ll_import_file_photograph, "field 'llImportFilePhotograph'", LinearLayout.class);
        photographView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_import_file_photoalbum, "field 'llImportFilePhotoalbum' and method 'onViewClicked'");
        target.llImportFilePhotoalbum = Utils.castView(view, R.id.ll_import_file_photoalbum, "field 'llImportFilePhotoalbum'", LinearLayout.class);
        photoalbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_import_file_mobile, "field 'llImportFileMobile' and method 'onViewClicked'");
        target.llImportFileMobile = Utils.castView(view, R.id.ll_import_file_mobile, "field 'llImportFileMobile'", LinearLayout.class);
        mobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_import_file_computer, "field 'llImportFileComputer' and method 'onViewClicked'");
        target.llImportFileComputer = Utils.castView(view, R.id.ll_import_file_computer, "field 'llImportFileComputer'", LinearLayout.class);
        computerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title bar is only assigned and gets no click listener, so no view is saved for
        // unbind.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportFileFragment target = this.target;
        // Guards against a second unbind. The target is first copied to a local, so its fields can
        // still be nulled after this.target is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlInputFile = null;
        target.llImportFilePhotograph = null;
        target.llImportFilePhotoalbum = null;
        target.llImportFileMobile = null;
        target.llImportFileComputer = null;
        target.title = null;

        rlInputFileView.setOnClickListener(null);
        rlInputFileView = null;
        photographView.setOnClickListener(null);
        photographView = null;
        photoalbumView.setOnClickListener(null);
        photoalbumView = null;
        mobileView.setOnClickListener(null);
        mobileView = null;
        computerView.setOnClickListener(null);
        computerView = null;
    }
}
