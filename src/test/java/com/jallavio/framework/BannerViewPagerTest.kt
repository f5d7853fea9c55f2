/*
 * Checks a BannerViewPager built with three items and auto play turned off. With looping, the
 * adapter reports Int.MAX_VALUE pages and the banner's currentItem maps the pager's position back
 * onto the three items. Without looping there is one page per item. A last test checks the alpha
 * that OverlapPageTransformer gives a neighbouring page.
 */
package com.jallavio.framework

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.jallavio.framework.banner.BannerViewPager
import com.jallavio.framework.banner.base.BaseBannerAdapter
import com.jallavio.framework.banner.base.BaseViewHolder
import com.jallavio.framework.banner.transform.OverlapPageTransformer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BannerViewPagerTest {

    /**
     * Binds nothing; the tests read only the item count and positions.
     */
    private class Adapter : BaseBannerAdapter<String, BaseViewHolder<String>>() {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder<String>(View(parent.context))
        override fun onBindView(holder: BaseViewHolder<String>, data: String, position: Int, pageSize: Int) {}
    }

    private fun banner(canLoop: Boolean): Pair<BannerViewPager<String, BaseViewHolder<String>>, Adapter> {
        val adapter = Adapter()
        val banner = BannerViewPager<String, BaseViewHolder<String>>(RuntimeEnvironment.getApplication())
        banner.setAdapter(adapter).setAutoPlay(false).setCanLoop(canLoop).create()
        banner.refreshData(listOf("a", "b", "c"))
        return banner to adapter
    }

    @Test
    fun aLoopingBannerStartsOnTheFirstPageInTheMiddleOfAnEndlessRange() {
        val (banner, adapter) = banner(canLoop = true)
        assertEquals(Int.MAX_VALUE, adapter.itemCount)
        // Although the pager starts deep inside the endless range, the banner reports the real
        // index of the first item.
        assertEquals(0, banner.currentItem)
        val pager = banner.getChildAt(0) as ViewPager2
        // Stepping one page back from the first item wraps to the last: index 2 of a, b, c.
        pager.setCurrentItem(pager.currentItem - 1, false)
        assertEquals(2, banner.currentItem)
    }

    @Test
    fun aBannerThatDoesNotLoopHasOnePagePerItem() {
        val (banner, adapter) = banner(canLoop = false)
        assertEquals(3, adapter.itemCount)
        assertEquals(0, banner.currentItem)
    }

    @Test
    fun theOverlapTransformerFadesANeighbourToTheAlphaItIsGiven() {
        val page = View(RuntimeEnvironment.getApplication())
        // A position of 1F is a page one full width beside the selected one.
        OverlapPageTransformer(ViewPager2.ORIENTATION_HORIZONTAL, unSelectedItemAlpha = 0.3F).transformPage(page, 1F)
        assertEquals(0.3F, page.alpha, 0.001F)
    }
}
