// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A container around one scrolling content view: pulling the content down past its top shows a
 * header and, released far enough, starts a refresh; pulling it up past its end (or scrolling to the
 * end, with a load-more listener) shows the footer and loads the next page. The caller ends either
 * with finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    private final HeaderView mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private int mFooterHeight = 0;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private float mTouchY;
    private float mDragStartY;
    private boolean mDragging;
    private int mDragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is always this fixed text-and-spinner view and this stub offers no way to
        // replace it, while the library builds its default header through a settable creator
        // (setDefaultRefreshHeaderCreator) and also accepts a custom header.
        mHeader = new HeaderView(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooter = new ClassicsFooter(context);
        addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ---- content ----

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter.getView()) {
                return child;
            }
        }
        return null;
    }

    private void attachContent() {
        View content = findContent();
        if (content == mContent) {
            return;
        }
        mContent = content;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && recyclerView == mContent) {
                        autoLoadMoreAtEnd();
                    }
                }
            });
        } else if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && v == mContent) {
                    autoLoadMoreAtEnd();
                }
            });
        }
    }

    private void autoLoadMoreAtEnd() {
        // Loading starts whenever scrolling reaches the end and loading more is allowed, with no
        // switch to turn this off, unlike the library, where setEnableAutoLoadMore(false) stops
        // it.
        if (mState == RefreshState.None && canLoadMore() && !mContent.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachContent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mFooter != null) {
            attachContent();
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        attachContent();
        int horizontal = getPaddingLeft() + getPaddingRight();
        int vertical = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (mContent != null) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            mContent.measure(getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            width = mContent.getMeasuredWidth();
            height = mContent.getMeasuredHeight();
        }
        int measuredWidth = resolveSize(width + horizontal, widthMeasureSpec);
        int indicatorWidth = MeasureSpec.makeMeasureSpec(Math.max(0, measuredWidth - horizontal), MeasureSpec.EXACTLY);
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(indicatorWidth, wrap);
        mFooter.getView().measure(indicatorWidth, mFooterHeight > 0
                ? MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY) : wrap);
        setMeasuredDimension(measuredWidth, resolveSize(height + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        View footer = mFooter.getView();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        moveSpinner(mSpinner);
    }

    // ---- touch ----

    private boolean canLoadMore() {
        return mEnableLoadMore && mLoadMoreListener != null && !mNoMoreData;
    }

    private boolean busy() {
        return mState != RefreshState.None && mState != RefreshState.PullDownToRefresh
                && mState != RefreshState.ReleaseToRefresh && mState != RefreshState.PullUpToLoad
                && mState != RefreshState.ReleaseToLoad;
    }

    /** Starts a drag when the move pulls the content past an edge it cannot scroll beyond. */
    private boolean checkStartDrag(float y) {
        if (busy() || mContent == null) {
            return false;
        }
        float dy = y - mTouchY;
        if (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mContent.canScrollVertically(1)) {
            mDragDirection = -1;
        } else {
            return false;
        }
        mDragging = true;
        mDragStartY = mTouchY + mDragDirection * mTouchSlop;
        cancelAnimator();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging || checkStartDrag(ev.getY());
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !checkStartDrag(ev.getY())) {
                    return true;
                }
                int spinner = (int) ((ev.getY() - mDragStartY) * DRAG_RATE);
                spinner = mDragDirection > 0 ? Math.max(0, spinner) : Math.min(0, spinner);
                moveSpinner(spinner);
                if (spinner > 0) {
                    setState(spinner >= mHeader.getMeasuredHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner < 0) {
                    boolean release = -spinner >= mFooter.getView().getMeasuredHeight() && canLoadMore();
                    setState(release ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        animateSpinner(0, () -> setState(RefreshState.None));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    // ---- spinner and state ----

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        mHeader.setTranslationY(spinner);
        mFooter.getView().setTranslationY(spinner);
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void animateSpinner(int to, @Nullable Runnable end) {
        cancelAnimator();
        if (mSpinner == to) {
            if (end != null) {
                end.run();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to);
        // Every animation here runs a fixed 250 ms, while the library takes this duration from a
        // rebound duration that callers can set.
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        mHeader.onStateChanged(state);
        mFooter.onStateChanged(this, old, state);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeader.getMeasuredHeight(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooter.getView().getMeasuredHeight(), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float height) {
        // The value is used directly as pixels, unlike the library's setFooterHeight, which reads
        // its argument as dp and converts it.
        mFooterHeight = Math.round(height);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        removeView(mFooter.getView());
        mFooter = footer;
        View view = footer.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Ends with no delay, while the library's no-argument finishRefresh keeps the header open
        // for a short minimum time after the refresh began.
        return finishRefresh(0, true, null);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, null);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        // The success flag is ignored here, so the header shows the same finished text either way,
        // whereas the library passes it on to the header's onFinish.
        postDelayed(() -> {
            if (mState == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                animateSpinner(0, () -> setState(RefreshState.None));
            }
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, null);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, null);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        return finishLoadMore(delayed, success, Boolean.valueOf(noMoreData));
    }

    private RefreshLayout finishLoadMore(int delayed, boolean success, @Nullable Boolean noMoreData) {
        // As with refresh, success never reaches the footer, which in the library receives it
        // through onFinish and can show a failure text.
        postDelayed(() -> {
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
            if (mState == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                if (success && mContent != null && mContent.canScrollVertically(1)) {
                    // New rows came in under the footer: scroll them up by the footer's height, so the
                    // content stays where it is on screen while the footer closes.
                    cancelAnimator();
                    int by = -mSpinner;
                    moveSpinner(0);
                    mContent.scrollBy(0, by);
                    setState(RefreshState.None);
                } else {
                    animateSpinner(0, () -> setState(RefreshState.None));
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, Boolean.TRUE);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !canLoadMore()) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /** The plain pull-down header: a spinner and a line whose text follows the state. */
    private static final class HeaderView extends LinearLayout {
        private final ProgressBar progress;
        private final TextView title;

        HeaderView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);
            setPadding(0, padding, 0, padding);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            int size = (int) (20 * density);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = (int) (8 * density);
            addView(progress, params);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            addView(title);
            onStateChanged(RefreshState.None);
        }

        void onStateChanged(RefreshState state) {
            progress.setVisibility(state == RefreshState.Refreshing ? VISIBLE : GONE);
            switch (state) {
                case ReleaseToRefresh:
                    title.setText("释放立即刷新");
                    break;
                case Refreshing:
                    title.setText("正在刷新...");
                    break;
                case RefreshFinish:
                    title.setText("刷新完成");
                    break;
                default:
                    title.setText("下拉可以刷新");
                    break;
            }
        }
    }
}
