/*
 * Checks what a view-binding activity base class does during creation. A small subclass appends to
 * a list as each hook runs. After Robolectric sets the activity up, the test reads that list,
 * checks that the binding root sits in the content frame, and triggers the left title-bar
 * callback.
 */
package com.jallavio.framework

import android.os.Bundle
import com.jallavio.framework.base.BaseViewBindingActivity
import com.nj.wellsign.databinding.LayoutTipsToastBinding
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.titlebar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class TipsActivity : BaseViewBindingActivity<LayoutTipsToastBinding>() {
        val calls = mutableListOf<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is applied before super.onCreate, so it is already in place when the base
            // class inflates the binding and calls the hooks.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
        /**
         * Recording whether mBinding is reachable here makes "init:true" show that the binding
         * exists before the first hook runs.
         */
        override fun init() { calls += "init:" + (mBinding.tvMsg != null) }
        override fun setupViews() { calls += "setupViews" }
        override fun loadData() { calls += "loadData" }
    }

    @Test
    fun onCreateInflatesTheBindingThenRunsTheHooksInOrderAndLeftClickFinishes() {
        DeviceInfoManager.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(TipsActivity::class.java).setup().get()
        assertEquals(listOf("init:true", "setupViews", "loadData"), activity.calls)
        assertSame(activity.mBinding.root, activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))

        activity.onLeftClick(TitleBar(activity))
        assertTrue(activity.isFinishing)
    }
}
