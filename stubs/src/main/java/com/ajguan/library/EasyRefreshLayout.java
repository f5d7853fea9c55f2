// Stands in for EasyRefreshLayout (com.ajguan.library): EasyRefreshLayout.
package com.ajguan.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A container around one scrolling content view: pulling it down past its top shows the refresh
 * header (set with setRefreshHeadView, by default a spinner); released beyond the header's height it
 * calls onRefreshing on the EasyEvents and keeps the header open until refreshComplete().
 */
public class EasyRefreshLayout extends ViewGroup {
    public interface OnRefreshListener {
        void onRefreshing();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface EasyEvent extends OnRefreshListener, OnLoadMoreListener {
    }

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final List<EasyEvent> events = new ArrayList<>();
    private View headerView;
    private View contentView;
    private LoadModel loadMoreModel = LoadModel.COMMON_MODEL;
    private boolean enablePullToRefresh = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private float downY;
    private float dragStartY;
    private int offset;
    private ValueAnimator animator;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ProgressBar progressBar = new ProgressBar(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(0, padding, 0, padding);
        setRefreshHeadView(progressBar);
    }

    public void setRefreshHeadView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        headerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadMoreModel(LoadModel loadMoreModel) {
        this.loadMoreModel = loadMoreModel;
    }

    public void addEasyEvent(EasyEvent event) {
        if (event != null && !events.contains(event)) {
            events.add(event);
        }
    }

    public void setEnablePullToRefresh(boolean enable) {
        this.enablePullToRefresh = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: the header closes. */
    public void refreshComplete() {
        refreshing = false;
        animateOffset(0);
    }

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        View content = findContent();
        if (content != null && content != contentView) {
            contentView = content;
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (v == contentView && y > oldY) {
                    loadMoreAtEnd();
                }
            });
        }
    }

    private void loadMoreAtEnd() {
        // In this stub ADVANCE_MODEL waits for the very end, as COMMON_MODEL does, and no
        // load-more footer is shown. loadingMore also clears as soon as the listeners return. In
        // the library, ADVANCE_MODEL starts loading before the end is reached, and a footer stays
        // visible until loadMoreComplete is called.
        if (loadMoreModel == LoadModel.NONE || refreshing || loadingMore || contentView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onLoadMore();
        }
        loadingMore = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontal = getPaddingLeft() + getPaddingRight();
        int vertical = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            contentView.measure(getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
        int measuredWidth = resolveSize(width + horizontal, widthMeasureSpec);
        headerView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, measuredWidth - horizontal), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(measuredWidth, resolveSize(height + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        moveTo(offset);
    }

    private boolean checkStartDrag(float y) {
        if (!enablePullToRefresh || refreshing || contentView == null) {
            return false;
        }
        if (y - downY > touchSlop && !contentView.canScrollVertically(-1)) {
            dragging = true;
            dragStartY = downY + touchSlop;
            if (animator != null) {
                animator.cancel();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || checkStartDrag(ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkStartDrag(ev.getY())) {
                    moveTo(Math.max(0, (int) ((ev.getY() - dragStartY) * DRAG_RATE)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerView.getMeasuredHeight() && headerView.getMeasuredHeight() > 0) {
                        refreshing = true;
                        animateOffset(headerView.getMeasuredHeight());
                        for (EasyEvent event : new ArrayList<>(events)) {
                            event.onRefreshing();
                        }
                    } else {
                        animateOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(int value) {
        offset = value;
        if (contentView != null) {
            contentView.setTranslationY(value);
        }
        headerView.setTranslationY(value);
    }

    private void animateOffset(int to) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == to) {
            return;
        }
        ValueAnimator next = ValueAnimator.ofInt(offset, to);
        next.setDuration(250);
        next.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        next.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
            }
        });
        animator = next;
        next.start();
    }
}
