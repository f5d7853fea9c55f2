/*
 * Connects WriteActivity's view fields and click handling to an inflated layout, and later takes
 * that wiring apart again. The constructor looks up each view under source by resource id and
 * stores most of them in the activity's fields. It gives each clickable view a debouncing listener
 * that forwards to the single target.onViewClicked(View), which must tell the clicks apart by the
 * view's id. unbind reverses this: it nulls the activity's fields and removes every listener.
 * source must already contain every bound id, and unbind may be called once.
 */
package com.nj.wellsign.ui.activity.write;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.wellsign.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * One instance links one activity to one view tree; it holds the clickable views itself so their
 * listeners can be removed in unbind.
 */
public class WriteActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null and treats that null as meaning the bindings
     * are already cleared, so a second unbind throws.
     */
    private WriteActivity target;

    /**
     * Each click view is kept here so unbind can detach its listener after the target's fields are
     * nulled. rl_handscrawl_left and rl_handscrawl_right have no field on the target, so these are their only
     * references.
     */
    private View viewTvBack;
    private View viewTvSaveFile;
    private View viewLlSignWord;
    private View viewLlAddText;
    private View viewLlAddScrawl;
    private View viewLlThumbnail;
    private View viewLlCheckSign;
    private View viewLlMore;
    private View viewIvCloseScrawlModel;
    private View viewIvClearScrawl;
    private View viewIvEraserScrawl;
    private View viewIvScrawlPenColor;
    private View viewBottomOne;
    private View viewBottomTwo;

    /**
     * Every lookup is required: if an id is missing from source, or the view is not of the
     * expected class, the ButterKnife Utils call throws. The quoted description, such as "field
     * 'tvBack' and method 'onViewClicked'", names the failing binding in that error, so a mismatch
     * shows up here during setup rather than later as a null field.
     */
    @UiThread
    public WriteActivity_ViewBinding(final WriteActivity target, View source) {
        this.target = target;

        // Reused holder for each clickable view: the view is looked up once, cast into the
        // activity's field, kept in this object's own field, and then given a listener.
        View view;
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        // findRequiredView is followed by castView here, instead of findRequiredViewAsType,
        // because the uncast View is also kept for unbind and needs a listener.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        viewTvBack = view;
        // The anonymous listener captures the final target parameter, so the view keeps the
        // activity reachable until unbind clears the listener. DebouncingOnClickListener ignores a
        // click that arrives before the re-enable posted by the previous click has run, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All bound clicks go through this one handler, which receives the clicked view
                // itself.
                target.onViewClicked(v);
            }
        });
        target.tvShowName = Utils.findRequiredViewAsType(source, R.id.tv_show_name, "field 'tvShowName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save_file, "field 'tvSaveFile' and method 'onViewClicked'");
        target.tvSaveFile = Utils.castView(view, R.id.tv_save_file, "field 'tvSaveFile'", TextView.class);
        viewTvSaveFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llOperateBar = Utils.findRequiredViewAsType(source, R.id.ll_operate_bar, "field 'llOperateBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_sign_word, "field 'llSignWord' and method 'onViewClicked'");
        target.llSignWord = Utils.castView(view, R.id.ll_sign_word, "field 'llSignWord'", LinearLayout.class);
        viewLlSignWord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_text, "field 'llAddText' and method 'onViewClicked'");
        target.llAddText = Utils.castView(view, R.id.ll_add_text, "field 'llAddText'", LinearLayout.class);
        viewLlAddText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_scrawl, "field 'llAddScrawl' and method 'onViewClicked'");
        target.llAddScrawl = Utils.castView(view, R.id.ll_add_scrawl, "field 'llAddScrawl'", LinearLayout.class);
        viewLlAddScrawl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_thumbnail, "field 'llThumbnail' and method 'onViewClicked'");
        target.llThumbnail = Utils.castView(view, R.id.ll_thumbnail, "field 'llThumbnail'", LinearLayout.class);
        viewLlThumbnail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_sign, "field 'llCheckSign' and method 'onViewClicked'");
        target.llCheckSign = Utils.castView(view, R.id.ll_check_sign, "field 'llCheckSign'", LinearLayout.class);
        viewLlCheckSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onViewClicked'");
        target.llMore = Utils.castView(view, R.id.ll_more, "field 'llMore'", LinearLayout.class);
        viewLlMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlScrawlSetBar = Utils.findRequiredViewAsType(source, R.id.rl_scrawl_set_bar, "field 'rlScrawlSetBar'", RelativeLayout.class);
        // castView checks against TextView here, so the layout's iv_close_scrawl_model view must
        // be a TextView or a subclass.
        view = Utils.findRequiredView(source, R.id.iv_close_scrawl_model, "field 'ivCloseScrawlModel' and method 'onViewClicked'");
        target.ivCloseScrawlModel = Utils.castView(view, R.id.iv_close_scrawl_model, "field 'ivCloseScrawlModel'", TextView.class);
        viewIvCloseScrawlModel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_scrawl, "field 'ivClearScrawl' and method 'onViewClicked'");
        target.ivClearScrawl = Utils.castView(view, R.id.iv_clear_scrawl, "field 'ivClearScrawl'", ImageView.class);
        viewIvClearScrawl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_eraser_scrawl, "field 'ivEraserScrawl' and method 'onViewClicked'");
        target.ivEraserScrawl = Utils.castView(view, R.id.iv_eraser_scrawl, "field 'ivEraserScrawl'", ImageView.class);
        viewIvEraserScrawl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scrawl_pen_color, "field 'ivScrawlPenColor' and method 'onViewClicked'");
        target.ivScrawlPenColor = Utils.castView(view, R.id.iv_scrawl_pen_color, "field 'ivScrawlPenColor'", ImageView.class);
        viewIvScrawlPenColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlCommentTitle = Utils.findRequiredViewAsType(source, R.id.rl_comment_title, "field 'rlCommentTitle'", RelativeLayout.class);
        // These two views have no field on the activity, so the description names only the method.
        // The view is still required, and viewBottomOne or viewBottomTwo is its only reference
        // here.
        view = Utils.findRequiredView(source, R.id.rl_handscrawl_left, "method 'onViewClicked'");
        viewBottomOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_handscrawl_right, "method 'onViewClicked'");
        viewBottomTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears in a fixed order. The target reference goes first, so a repeated call fails at the
     * null check. Then the activity's fields are cleared, then each listener. Removing the
     * listeners matters because each one holds the activity; a view tree that outlives the
     * activity would otherwise keep it reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        WriteActivity target = this.target;
        // A second unbind is reported by an exception, not silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        // Only views that received listeners are reset here. Views bound without a click handler,
        // such as rlRoot or tvShowName, have no listener to remove.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewTvSaveFile.setOnClickListener(null);
        viewTvSaveFile = null;
        viewLlSignWord.setOnClickListener(null);
        viewLlSignWord = null;
        viewLlAddText.setOnClickListener(null);
        viewLlAddText = null;
        viewLlAddScrawl.setOnClickListener(null);
        viewLlAddScrawl = null;
        viewLlThumbnail.setOnClickListener(null);
        viewLlThumbnail = null;
        viewLlCheckSign.setOnClickListener(null);
        viewLlCheckSign = null;
        viewLlMore.setOnClickListener(null);
        viewLlMore = null;
        viewIvCloseScrawlModel.setOnClickListener(null);
        viewIvCloseScrawlModel = null;
        viewIvClearScrawl.setOnClickListener(null);
        viewIvClearScrawl = null;
        viewIvEraserScrawl.setOnClickListener(null);
        viewIvEraserScrawl = null;
        viewIvScrawlPenColor.setOnClickListener(null);
        viewIvScrawlPenColor = null;
        viewBottomOne.setOnClickListener(null);
        viewBottomOne = null;
        viewBottomTwo.setOnClickListener(null);
        viewBottomTwo = null;
    }
}
