/*
 * Connects the views of one layout to fields of a PreviewAndRectifyActivity with ButterKnife, and
 * sends clicks on seventeen LinearLayouts to that activity's onViewClicked. The constructor finds
 * every view by its R.id under source and stores it on the activity. For each clickable view it
 * also keeps the View in a private field and attaches a debouncing listener. unbind reverses both
 * steps: it nulls the twenty-two activity fields, then removes the listeners through the seventeen
 * kept views. The constructor runs first, and unbind may follow it once; the target field records
 * which of those stages the object is in.
 */
package com.nj.wellsign.ui.activity.album;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.ui.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.R;

public class PreviewAndRectifyActivity_ViewBinding implements Unbinder {
  private PreviewAndRectifyActivity target;

  /**
   * Holds the clicked View apart from the activity's typed field, so unbind can still detach its
   * listener after that field has been nulled; the other sixteen View fields below follow the same
   * rule.
   */
  private View viewRectifyWithdraw;

  private View viewRectifyRotateLeft;

  private View viewRectifyRotateRight;

  private View viewRectifySave;

  private View viewRectifyRectify;

  private View viewTailoringEditBack;

  private View viewTailoringEditOriginal;

  private View viewTailoringEditSave;

  private View viewPhotoEditOriginal;

  private View viewPhotoEditRotate;

  private View viewPhotoEditTailoring;

  private View viewPhotoEditFilter;

  private View viewFilterEditingBack;

  private View viewFilterEditingEnhance;

  private View viewFilterEditingBw;

  private View viewFilterOriginal;

  private View viewTailoringEditRotate;

  @UiThread
  public PreviewAndRectifyActivity_ViewBinding(final PreviewAndRectifyActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it holds the untyped result of findRequiredView, so the same
    // object can be cast into the activity field, kept in a private field and given a listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast to TitleBar in one call; the quoted text
    // is used only in the exception message when the id is absent or the type does not match.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.vpPreviewRectify = Utils.findRequiredViewAsType(source, R.id.vp_preview_rectify, "field 'vpPreviewRectify'", NoScrollViewPager.class);
    // The description names both the field and onViewClicked because this view serves both; it
    // shows up in the error if ll_rectify_withdraw is not in the layout.
    view = Utils.findRequiredView(source, R.id.ll_rectify_withdraw, "field 'llRectifyWithdraw' and method 'onViewClicked'");
    target.llRectifyWithdraw = Utils.castView(view, R.id.ll_rectify_withdraw, "field 'llRectifyWithdraw'", LinearLayout.class);
    viewRectifyWithdraw = view;
    // DebouncingOnClickListener calls doClick only if no other debounced click has been taken
    // since the main thread last ran its posted re-enable. A fast double tap on any of these
    // layouts therefore yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter, captured by this anonymous class, so the
        // listener holds the activity until unbind removes it. v is the clicked view, which lets
        // one onViewClicked serve all seventeen layouts.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rectify_rotate_left, "field 'llRectifyRotateLeft' and method 'onViewClicked'");
    target.llRectifyRotateLeft = Utils.castView(view, R.id.ll_rectify_rotate_left, "field 'llRectifyRotateLeft'", LinearLayout.class);
    viewRectifyRotateLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rectify_rotate_right, "field 'llRectifyRotateRight' and method 'onViewClicked'");
    target.llRectifyRotateRight = Utils.castView(view, R.id.ll_rectify_rotate_right, "field 'llRectifyRotateRight'", LinearLayout.class);
    viewRectifyRotateRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rectify_save, "field 'llRectifySave' and method 'onViewClicked'");
    target.llRectifySave = Utils.castView(view, R.id.ll_rectify_save, "field 'llRectifySave'", LinearLayout.class);
    viewRectifySave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rectify_rectify, "field 'llRectifyRectify' and method 'onViewClicked'");
    target.llRectifyRectify = Utils.castView(view, R.id.ll_rectify_rectify, "field 'llRectifyRectify'", LinearLayout.class);
    viewRectifyRectify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tailoring_edit_back, "field 'llTailoringEditBack' and method 'onViewClicked'");
    target.llTailoringEditBack = Utils.castView(view, R.id.ll_tailoring_edit_back, "field 'llTailoringEditBack'", LinearLayout.class);
    viewTailoringEditBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tailoring_edit_original, "field 'llTailoringEditOriginal' and method 'onViewClicked'");
    target.llTailoringEditOriginal = Utils.castView(view, R.id.ll_tailoring_edit_original, "field 'llTailoringEditOriginal'", LinearLayout.class);
    viewTailoringEditOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tailoring_edit_save, "field 'llTailoringEditSave' and method 'onViewClicked'");
    target.llTailoringEditSave = Utils.castView(view, R.id.ll_tailoring_edit_save, "field 'llTailoringEditSave'", LinearLayout.class);
    viewTailoringEditSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo_edit_original, "field 'llPhotoEditOriginal' and method 'onViewClicked'");
    target.llPhotoEditOriginal = Utils.castView(view, R.id.ll_photo_edit_original, "field 'llPhotoEditOriginal'", LinearLayout.class);
    viewPhotoEditOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo_edit_rotate, "field 'llPhotoEditRotate' and method 'onViewClicked'");
    target.llPhotoEditRotate = Utils.castView(view, R.id.ll_photo_edit_rotate, "field 'llPhotoEditRotate'", LinearLayout.class);
    viewPhotoEditRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo_edit_tailoring, "field 'llPhotoEditTailoring' and method 'onViewClicked'");
    target.llPhotoEditTailoring = Utils.castView(view, R.id.ll_photo_edit_tailoring, "field 'llPhotoEditTailoring'", LinearLayout.class);
    viewPhotoEditTailoring = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo_edit_filter, "field 'llPhotoEditFilter' and method 'onViewClicked'");
    target.llPhotoEditFilter = Utils.castView(view, R.id.ll_photo_edit_filter, "field 'llPhotoEditFilter'", LinearLayout.class);
    viewPhotoEditFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_editing_back, "field 'llFilterEditingBack' and method 'onViewClicked'");
    target.llFilterEditingBack = Utils.castView(view, R.id.ll_filter_editing_back, "field 'llFilterEditingBack'", LinearLayout.class);
    viewFilterEditingBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_editing_enhance, "field 'llFilterEditingEnhance' and method 'onViewClicked'");
    target.llFilterEditingEnhance = Utils.castView(view, R.id.ll_filter_editing_enhance, "field 'llFilterEditingEnhance'", LinearLayout.class);
    viewFilterEditingEnhance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_editing_bw, "field 'llFilterEditingBw' and method 'onViewClicked'");
    target.llFilterEditingBw = Utils.castView(view, R.id.ll_filter_editing_bw, "field 'llFilterEditingBw'", LinearLayout.class);
    viewFilterEditingBw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_original, "field 'llFilterOriginal' and method 'onViewClicked'");
    target.llFilterOriginal = Utils.castView(view, R.id.ll_filter_original, "field 'llFilterOriginal'", LinearLayout.class);
    viewFilterOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three containers get no click listener, so no private View field keeps them, and
    // unbind only nulls them on the activity.
    target.allTailoring = Utils.findRequiredViewAsType(source, R.id.all_tailoring, "field 'allTailoring'", LinearLayout.class);
    target.allPhotoEditing = Utils.findRequiredViewAsType(source, R.id.all_photo_editing, "field 'allPhotoEditing'", LinearLayout.class);
    target.allFilterEditing = Utils.findRequiredViewAsType(source, R.id.all_filter_editing, "field 'allFilterEditing'", LinearLayout.class);
    // Bound after the containers but handled like the other clickable layouts; unbind removes its
    // listener last.
    view = Utils.findRequiredView(source, R.id.ll_tailoring_edit_rotate, "field 'llTailoringEditRotate' and method 'onViewClicked'");
    target.llTailoringEditRotate = Utils.castView(view, R.id.ll_tailoring_edit_rotate, "field 'llTailoringEditRotate'", LinearLayout.class);
    viewTailoringEditRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewAndRectifyActivity target = this.target;
    // target is cleared only on the next line, so a second call fails here with
    // IllegalStateException instead of calling setOnClickListener on View fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views; the activity must not
    // read them after unbind.
    target.title = null;
    target.vpPreviewRectify = null;
    target.llRectifyWithdraw = null;
    target.llRectifyRotateLeft = null;
    target.llRectifyRotateRight = null;
    target.llRectifySave = null;
    target.llRectifyRectify = null;
    target.llTailoringEditBack = null;
    target.llTailoringEditOriginal = null;
    target.llTailoringEditSave = null;
    target.llPhotoEditOriginal = null;
    target.llPhotoEditRotate = null;
    target.llPhotoEditTailoring = null;
    target.llPhotoEditFilter = null;
    target.llFilterEditingBack = null;
    target.llFilterEditingEnhance = null;
    target.llFilterEditingBw = null;
    target.llFilterOriginal = null;
    target.allTailoring = null;
    target.allPhotoEditing = null;
    target.allFilterEditing = null;
    target.llTailoringEditRotate = null;

    // Setting the listener to null drops the anonymous listener, and with it the captured
    // activity, so this view no longer reaches the activity; the private field is then cleared as
    // well.
    viewRectifyWithdraw.setOnClickListener(null);
    viewRectifyWithdraw = null;
    viewRectifyRotateLeft.setOnClickListener(null);
    viewRectifyRotateLeft = null;
    viewRectifyRotateRight.setOnClickListener(null);
    viewRectifyRotateRight = null;
    viewRectifySave.setOnClickListener(null);
    viewRectifySave = null;
    viewRectifyRectify.setOnClickListener(null);
    viewRectifyRectify = null;
    viewTailoringEditBack.setOnClickListener(null);
    viewTailoringEditBack = null;
    viewTailoringEditOriginal.setOnClickListener(null);
    viewTailoringEditOriginal = null;
    viewTailoringEditSave.setOnClickListener(null);
    viewTailoringEditSave = null;
    viewPhotoEditOriginal.setOnClickListener(null);
    viewPhotoEditOriginal = null;
    viewPhotoEditRotate.setOnClickListener(null);
    viewPhotoEditRotate = null;
    viewPhotoEditTailoring.setOnClickListener(null);
    viewPhotoEditTailoring = null;
    viewPhotoEditFilter.setOnClickListener(null);
    viewPhotoEditFilter = null;
    viewFilterEditingBack.setOnClickListener(null);
    viewFilterEditingBack = null;
    viewFilterEditingEnhance.setOnClickListener(null);
    viewFilterEditingEnhance = null;
    viewFilterEditingBw.setOnClickListener(null);
    viewFilterEditingBw = null;
    viewFilterOriginal.setOnClickListener(null);
    viewFilterOriginal = null;
    // This is the last of the seventeen listener views, matching the last clickable view bound in
    // the constructor.
    viewTailoringEditRotate.setOnClickListener(null);
    viewTailoringEditRotate = null;
  }
}
