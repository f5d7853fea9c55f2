/*
 * Binds ApprovalReaderActivity's layout: the constructor finds 20 views in source, assigns 18 of
 * them to fields on the target, and gives 14 a debounced click listener that calls
 * target.onViewClicked. unbind undoes both steps, nulling the target fields and then detaching
 * each listener through the View references this binding keeps. Views are looked up in layout
 * order, and the first missing id or mismatched widget type throws from the constructor, leaving
 * the fields assigned so far in place. The constructor must run on the UI thread, and unbind may
 * run only once.
 */
package com.nj.wellsign.ui.activity.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class ApprovalReaderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind tests it to reject a second call.
   */
  private ApprovalReaderActivity target;

  /**
   * References to every clicked view, held apart from the target's fields. This lets unbind()
   * clear listeners on ll_pre_scrawl_model and ll_next_scrawl_model, which have no field.
   */
  private View tvBackView;

  private View tvSaveFileView;

  private View llSignWordView;

  private View llAddTextView;

  private View llAddScrawlView;

  private View llThumbnailView;

  private View llCheckSignView;

  private View llMoreView;

  private View ivCloseScrawlModelView;

  private View ivClearScrawlView;

  private View ivEraserScrawlView;

  private View ivScrawlPenColorView;

  private View llApprovalView;

  private View llLookDetailView;

  /**
   * Annotated for the UI thread, since every step reads the view tree or sets a listener on it.
   */
  @UiThread
  public ApprovalReaderActivity_ViewBinding(final ApprovalReaderActivity target, View source) {
    this.target = target;

    View view;
    // Lookup-only views: findRequiredViewAsType checks presence and type in one call and throws
    // IllegalStateException with the quoted description if either fails.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    // Clickable views are fetched as a plain View first, so the same instance is stored in
    // tvBackView for unbind and cast for the target field; castView throws if the widget is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap on tv_back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 14 listeners share this entry point, so onViewClicked tells the buttons apart by the
        // view's id; a tap on ll_more, for instance, arrives here with v being the llMore view.
        target.onViewClicked(v);
      }
    });
    target.tvShowName = Utils.findRequiredViewAsType(source, R.id.tv_show_name, "field 'tvShowName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_file, "field 'tvSaveFile' and method 'onViewClicked'");
    target.tvSaveFile = Utils.castView(view, R.id.tv_save_file, "field 'tvSaveFile'", TextView.class);
    tvSaveFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llOperateBar, rlScrawlSetBar, rlCommentTitle and the other lookup-only fields get no
    // listener, so unbind only nulls them.
    target.llOperateBar = Utils.findRequiredViewAsType(source, R.id.ll_operate_bar, "field 'llOperateBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sign_word, "field 'llSignWord' and method 'onViewClicked'");
    target.llSignWord = Utils.castView(view, R.id.ll_sign_word, "field 'llSignWord'", LinearLayout.class);
    llSignWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_text, "field 'llAddText' and method 'onViewClicked'");
    target.llAddText = Utils.castView(view, R.id.ll_add_text, "field 'llAddText'", LinearLayout.class);
    llAddTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_scrawl, "field 'llAddScrawl' and method 'onViewClicked'");
    target.llAddScrawl = Utils.castView(view, R.id.ll_add_scrawl, "field 'llAddScrawl'", LinearLayout.class);
    llAddScrawlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_thumbnail, "field 'llThumbnail' and method 'onViewClicked'");
    target.llThumbnail = Utils.castView(view, R.id.ll_thumbnail, "field 'llThumbnail'", LinearLayout.class);
    llThumbnailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_sign, "field 'llCheckSign' and method 'onViewClicked'");
    target.llCheckSign = Utils.castView(view, R.id.ll_check_sign, "field 'llCheckSign'", LinearLayout.class);
    llCheckSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onViewClicked'");
    target.llMore = Utils.castView(view, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    llMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlScrawlSetBar = Utils.findRequiredViewAsType(source, R.id.rl_scrawl_set_bar, "field 'rlScrawlSetBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_scrawl_model, "field 'ivCloseScrawlModel' and method 'onViewClicked'");
    // The layout must supply a TextView for iv_close_scrawl_model, since that is the type this
    // cast checks.
    target.ivCloseScrawlModel = Utils.castView(view, R.id.iv_close_scrawl_model, "field 'ivCloseScrawlModel'", TextView.class);
    ivCloseScrawlModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_scrawl, "field 'ivClearScrawl' and method 'onViewClicked'");
    target.ivClearScrawl = Utils.castView(view, R.id.iv_clear_scrawl, "field 'ivClearScrawl'", ImageView.class);
    ivClearScrawlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eraser_scrawl, "field 'ivEraserScrawl' and method 'onViewClicked'");
    target.ivEraserScrawl = Utils.castView(view, R.id.iv_eraser_scrawl, "field 'ivEraserScrawl'", ImageView.class);
    ivEraserScrawlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scrawl_pen_color, "field 'ivScrawlPenColor' and method 'onViewClicked'");
    target.ivScrawlPenColor = Utils.castView(view, R.id.iv_scrawl_pen_color, "field 'ivScrawlPenColor'", ImageView.class);
    ivScrawlPenColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlCommentTitle = Utils.findRequiredViewAsType(source, R.id.rl_comment_title, "field 'rlCommentTitle'", RelativeLayout.class);
    // The ll_pre_scrawl_model view is kept in llApprovalView and the ll_next_scrawl_model view in
    // llLookDetailView.
    view = Utils.findRequiredView(source, R.id.ll_pre_scrawl_model, "method 'onViewClicked'");
    llApprovalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next_scrawl_model, "method 'onViewClicked'");
    llLookDetailView = view;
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
    ApprovalReaderActivity target = this.target;
    // Because this.target is cleared on the next line, any second unbind fails here instead of
    // nulling fields on a target it no longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field order mirrors the constructor, and every target field set there is nulled here, so
    // adding a binding means adding a line in both places.
    target.rlRoot = null;
    target.rlTitleBar = null;
    target.tvBack = null;
    target.tvShowName = null;
    target.tvSaveFile = null;
    target.llOperateBar = null;
    target.llSignWord = null;
    target.llAddText = null;
    target.llAddScrawl = null;
    target.llThumbnail = null;
    target.llCheckSign = null;
    target.llMore = null;
    target.rlScrawlSetBar = null;
    target.ivCloseScrawlModel = null;
    target.ivClearScrawl = null;
    target.ivEraserScrawl = null;
    target.ivScrawlPenColor = null;
    target.rlCommentTitle = null;

    // Listener removal comes after the target fields are cleared, but it uses this binding's own
    // references, which still hold the views; each anonymous listener captured the activity, and
    // detaching it breaks that path from view back to activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvSaveFileView.setOnClickListener(null);
    tvSaveFileView = null;
    llSignWordView.setOnClickListener(null);
    llSignWordView = null;
    llAddTextView.setOnClickListener(null);
    llAddTextView = null;
    llAddScrawlView.setOnClickListener(null);
    llAddScrawlView = null;
    llThumbnailView.setOnClickListener(null);
    llThumbnailView = null;
    llCheckSignView.setOnClickListener(null);
    llCheckSignView = null;
    llMoreView.setOnClickListener(null);
    llMoreView = null;
    ivCloseScrawlModelView.setOnClickListener(null);
    ivCloseScrawlModelView = null;
    ivClearScrawlView.setOnClickListener(null);
    ivClearScrawlView = null;
    ivEraserScrawlView.setOnClickListener(null);
    ivEraserScrawlView = null;
    ivScrawlPenColorView.setOnClickListener(null);
    ivScrawlPenColorView = null;
    llApprovalView.setOnClickListener(null);
    llApprovalView = null;
    llLookDetailView.setOnClickListener(null);
    llLookDetailView = null;
  }
}
