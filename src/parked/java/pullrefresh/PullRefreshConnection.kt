/*
 * Turns the values passed to G1, K0, N1 and S into refresh and load-more actions on a
 * LoadingListener state. G1 and K0 send offsets through dragPull, which moves the state by a
 * scaled step. N1 then calls onRefresh or onLoadMore, or animates the offset back to zero. Nothing
 * happens until setRefreshEnabled or setLoadMoreEnabled is called. While the state is busy, the
 * setFlinging flag decides what gets returned.
 */
package pullrefresh

import e4.a_2
import e4.g_2
import h5.z_2
import jk.d
import jk.l0_2
import s3.e_2

class PullRefreshConnection(
    val state: LoadingListener,
    private val coroutineScope: l0_2,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
) : a_2 {

    private var refreshEnabled = false
    private var loadMoreEnabled = false
    private var flinging = false
    /**
     * Scales each step before it reaches state.dragBy: with the default 0.5, an offset whose n()
     * is 40 moves the state by 20.
     */
    private var dragMultiplier = 0.5f

    private fun velocityWhileFlinging(velocity: z_2): z_2 = if (flinging) z_2.b.a() else velocity
    private fun offsetWhileFlinging(offset: e_2): e_2 = if (flinging) e_2.b.c() else offset
    private fun dragPull(offset: e_2): e_2 {
        // A zero step only clears dragging, and only when oh.a_2.d of the current state offset
        // gives 0.
        if (offset.n() == 0.0f) {
            if (oh.a_2.d(state.offset()) == 0) {
                state.setDragging(false)
            }
            return e_2.b.c()
        } else if (state.offset() <= 0.0f && offset.n() < 0.0f && !loadMoreEnabled) {
            return e_2.b.c()
        } else if (state.offset() >= 0.0f && offset.n() > 0.0f && !refreshEnabled) {
            return e_2.b.c()
        }
        // A running refresh or load blocks any new drag, but the offset is still returned below.
        if (state.refreshStatus() != PullRefreshStatus.Refreshing && state.loadMoreStatus() != LoadMoreStatus.Loading) {
            state.setDragging(true)
            coroutineScope.d {
                state.dragBy(offset.n() * dragMultiplier)
            }
        }
        return offset.g(0.0f)// horizontal part set to 0, vertical part kept
    }

    override fun G1(available: e_2, source: g_2): e_2 {
        if (!refreshEnabled && !loadMoreEnabled) return e_2.b.c()
        return if (!state.isRefreshing() && !state.isLoadingMore() && !state.isAnimating()) {
            if (state.offset() == 0.0f) return e_2.b.c()// not start
            when (source) {
                g_2.a.b() -> dragPull(available)
                else -> e_2.b.c()
            }
        } else offsetWhileFlinging(available)
    }

    override fun K0(
        consumed: e_2,
        available: e_2,
        source: g_2
    ): e_2 {
        return if (!refreshEnabled && !loadMoreEnabled) e_2.b.c()
        else if (!state.isRefreshing() && !state.isLoadingMore() && !state.isAnimating()) {
            when (source) {
                g_2.a.b() -> dragPull(available)
                else -> e_2.b.c()
            }
        } else offsetWhileFlinging(available)
    }

    override suspend fun N1(available: z_2): z_2 {
        // The order matters: a busy state wins, then refresh, then load more, and a leftover
        // offset is animated back to 0. Every branch clears dragging.
        return when {
            state.isRefreshing() || state.isLoadingMore() || state.isAnimating() -> {
                state.setDragging(false)
                velocityWhileFlinging(available)
            }
            refreshEnabled && state.shouldRefresh() -> {
                onRefresh()
                state.setDragging(false)
                z_2.b.a()
            }
            loadMoreEnabled && state.shouldLoadMore() -> {
                onLoadMore()
                state.setDragging(false)
                z_2.b.a()
            }
            state.offset() != 0.0f -> {
                state.animateOffsetTo(0.0f)
                state.setDragging(false)
                z_2.b.a()
            }
            else -> {
                state.setDragging(false)
                z_2.b.a()
            }
        }
    }

    override suspend fun S(consumed: z_2, available: z_2): z_2 {
        // Only a busy state passes the value on, and only then through the flinging check.
        return if (!state.isRefreshing() && !state.isLoadingMore() && !state.isAnimating()) z_2.b.a() else velocityWhileFlinging(available)
    }

    fun getDragMultiplier(): Float = dragMultiplier

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setFlinging(flinging: Boolean) {
        this.flinging = flinging
    }

    fun setDragMultiplier(dragMultiplier: Float) {
        this.dragMultiplier = dragMultiplier
    }
}
