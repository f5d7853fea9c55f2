/*
 * Wraps a ViewPager2 and an inner dot indicator into one banner that can loop and page itself on a
 * timer. The setters only store settings; create() copies the loop flag into the adapter and
 * attaches it, and refreshData() loads the pages, positions the pager and restarts the timer. Auto
 * play posts a Runnable that fake-drags the pager one page width over scrollDuration and then
 * reposts itself after interval. Pager positions pass through BannerUtils.getRealPosition before
 * reaching callers or the indicator, and attaching or detaching the view starts or stops the
 * timer.
 */
package com.jallavio.framework.banner

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.jallavio.framework.banner.base.BaseBannerAdapter
import com.jallavio.framework.banner.base.BaseViewHolder
import com.jallavio.framework.banner.options.IndicatorOptions
import com.jallavio.framework.banner.utils.BannerUtils
import com.jallavio.framework.banner.utils.IndicatorUtils

/**
 * 基于 ViewPager2 的 Banner：可循环、可自动轮播，底部居中一行圆点指示器。
 * Configure with the setters, then call [create]; [refreshData] sets the pages.
 */
open class BannerViewPager<T, H : BaseViewHolder<T>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager2(context)
    private val indicatorOptions = IndicatorOptions()
    private val indicatorView = IndicatorView(context)
    private var bannerAdapter: BaseBannerAdapter<T, H>? = null
    private var isAutoPlay = true
    private var isCanLoop = true
    private var interval = 3000L
    private var scrollDuration = 500

    /**
     * Reposts itself every interval, even with fewer than two pages, so the cycle only ends
     * through stopLoop.
     */
    private val autoPlayTask = object : Runnable {
        override fun run() {
            if ((bannerAdapter?.listSize ?: 0) > 1) smoothScrollToNext()
            postDelayed(this, interval)
        }
    }

    /** Index in the data of the page shown. */
    val currentItem: Int
        get() = BannerUtils.getRealPosition(viewPager.currentItem, bannerAdapter?.listSize ?: 0)

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicatorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = IndicatorUtils.dp2px(10f) })
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Dot colors are chosen from currentItem at draw time, so each page change needs a
                // redraw.
                indicatorView.invalidate()
            }
        })
    }

    fun setAdapter(adapter: BaseBannerAdapter<T, H>): BannerViewPager<T, H> = apply { bannerAdapter = adapter }

    fun setAutoPlay(autoPlay: Boolean): BannerViewPager<T, H> = apply { isAutoPlay = autoPlay }

    /** Pages kept loaded on either side of the shown one (ViewPager2's offscreen limit). */
    fun setOffScreenPageLimit(limit: Int): BannerViewPager<T, H> = apply { viewPager.offscreenPageLimit = limit }

    /** Page changes, reported with the index in the data. */
    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback): BannerViewPager<T, H> = apply {
        // Wraps the caller's callback so that selected and scrolled positions arrive as data
        // indices; the scroll state is passed through as it is.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) =
                callback.onPageSelected(BannerUtils.getRealPosition(position, bannerAdapter?.listSize ?: 0))

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                callback.onPageScrolled(BannerUtils.getRealPosition(position, bannerAdapter?.listSize ?: 0),
                    positionOffset, positionOffsetPixels)

            override fun onPageScrollStateChanged(state: Int) = callback.onPageScrollStateChanged(state)
        })
    }

    /** Duration in ms of an automatic page change. */
    fun setScrollDuration(duration: Int): BannerViewPager<T, H> = apply { scrollDuration = duration }

    fun setCanLoop(canLoop: Boolean): BannerViewPager<T, H> = apply { isCanLoop = canLoop }

    /** Dot diameter in pixels; 0 hides the indicator. */
    fun setIndicatorSliderWidth(width: Int): BannerViewPager<T, H> = apply {
        indicatorOptions.normalSliderWidth = width.toFloat()
        indicatorView.requestLayout()
    }

    fun create() {
        // Throws IllegalStateException when no adapter was set.
        val adapter = checkNotNull(bannerAdapter) { "setAdapter must be called before create" }
        // The loop flag reaches the adapter only here, so setCanLoop must come before create to
        // change the adapter's item count.
        adapter.isCanLoop = isCanLoop
        viewPager.adapter = adapter
    }

    /**
     * Shows [list] from its first page; a looping banner starts in the middle of its range so it
     * can be swiped both ways.
     */
    fun refreshData(list: List<T>?) {
        val adapter = bannerAdapter ?: return
        // Stopping first drops any pending step that would act on the old data; startLoop then
        // waits a full interval.
        stopLoop()
        adapter.setData(list)
        val size = adapter.listSize
        // With looping off, or with zero or one item, the pager starts at page 0.
        viewPager.setCurrentItem(if (isCanLoop && size > 1) BannerUtils.getOriginalPosition(size) else 0, false)
        // The indicator's width depends on the page count, so it is measured again.
        indicatorView.requestLayout()
        startLoop()
    }

    private fun startLoop() {
        // Only posts while attached; onAttachedToWindow calls this again, so a banner filled
        // before attachment starts then.
        if (isAutoPlay && isAttachedToWindow) postDelayed(autoPlayTask, interval)
    }

    private fun stopLoop() {
        removeCallbacks(autoPlayTask)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first leaves at most one pending task if the view is attached more than once.
        stopLoop()
        startLoop()
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    /**
     * Drags to the next page over [scrollDuration]; past the last page of a banner that does not
     * loop it goes back to the first.
     */
    private fun smoothScrollToNext() {
        val count = viewPager.adapter?.itemCount ?: return
        // At the last page the pager jumps to page 0. For example, with 3 pages and no loop, 2 + 1
        // >= 3 scrolls back to 0.
        if (viewPager.currentItem + 1 >= count) {
            viewPager.setCurrentItem(0, true)
            return
        }
        // Skips this step while a fake drag is already running or when the pager refuses to start
        // one.
        if (viewPager.isFakeDragging || !viewPager.beginFakeDrag()) return
        var dragged = 0
        // Each update drags by the distance covered since the last one, negated so the pages move
        // toward the next. With width 1080 and values 0, 300, 700, 1080 the drags are -300, -400
        // and -380, adding up to one page.
        ValueAnimator.ofInt(0, viewPager.width).apply {
            duration = scrollDuration.toLong()
            addUpdateListener {
                val value = it.animatedValue as Int
                if (viewPager.isFakeDragging) viewPager.fakeDragBy(-(value - dragged).toFloat())
                dragged = value
            }
            // Ending the drag lets the pager settle on the page it reached.
            doOnEnd { if (viewPager.isFakeDragging) viewPager.endFakeDrag() }
            start()
        }
    }

    private fun ValueAnimator.doOnEnd(action: () -> Unit) {
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = action()
        })
    }

    /**
     * Draws one dot per data item in a single row; it measures to zero size when there are fewer
     * than two pages.
     */
    private inner class IndicatorView(context: Context) : View(context) {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        private val pageSize: Int get() = bannerAdapter?.listSize ?: 0

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val diameter = indicatorOptions.normalSliderWidth
            // With 4 pages, diameter 24 and gap 24, the width is 4*24 + 3*24 = 168 and the height
            // is 24.
            val width = if (pageSize < 2) 0f else pageSize * diameter + (pageSize - 1) * indicatorOptions.sliderGap
            setMeasuredDimension(width.toInt(), if (pageSize < 2) 0 else diameter.toInt())
        }

        override fun onDraw(canvas: Canvas) {
            val diameter = indicatorOptions.normalSliderWidth
            if (pageSize < 2 || diameter <= 0f) return
            for (index in 0 until pageSize) {
                // The dot whose index equals the data index shown gets the checked color.
                paint.color = if (index == currentItem) indicatorOptions.checkedSliderColor else indicatorOptions.normalSliderColor
                canvas.drawCircle(IndicatorUtils.getCoordinateX(indicatorOptions, diameter, index),
                    IndicatorUtils.getCoordinateY(diameter), diameter / 2, paint)
            }
        }
    }
}
