// Stands in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary): EasySwipeMenuLayout.
package com.guanaj.easyswipemenulibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A list row whose first child is its content and whose second child is a menu laid out to the right
 * of it: swiping the row left slides the menu in; only one row stays open at a time.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    private static WeakReference<EasySwipeMenuLayout> openRow = new WeakReference<>(null);

    private final int touchSlop;
    private boolean canLeftSwipe = true;
    private float downX;
    private float downY;
    private int downScroll;
    private boolean dragging;
    private ValueAnimator animator;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        // Turning swipe off also snaps an open menu shut here, while in the library this setter
        // only stores the flag.
        if (!canLeftSwipe) {
            resetStatus();
        }
    }

    /** Closes the menu at once. */
    public void resetStatus() {
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
        if (openRow.get() == this) {
            openRow.clear();
        }
    }

    /**
     * Content and menu are found by child order here, while the library takes them from its
     * contentView and rightMenuView id attributes and also supports a left menu.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View menu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        View menu = menu();
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            width = content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        height = resolveSize(height, heightMeasureSpec);
        View menu = menu();
        if (menu != null) {
            LayoutParams lp = menu.getLayoutParams();
            int menuHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        int right = left;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            right = left + content.getMeasuredWidth();
        }
        View menu = menu();
        if (menu != null) {
            menu.layout(right, top, right + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                dragging = false;
                EasySwipeMenuLayout open = openRow.get();
                if (open != null && open != this) {
                    open.smoothTo(0);
                }
                // A tap on the content of an open row closes it.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothTo(0);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && (canLeftSwipe || getScrollX() > 0) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && (canLeftSwipe || getScrollX() > 0)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int target = (int) (downScroll - dx);
                    scrollTo(Math.max(0, Math.min(menuWidth(), target)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The row settles open only past half the menu width here, while the library
                    // uses its fraction attribute, 0.3 by default.
                    smoothTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        if (x > 0) {
            openRow = new WeakReference<>(this);
        } else if (openRow.get() == this) {
            openRow.clear();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }
}
