/*
 * Checks scoped sharing of view models. Owners that ask for the same scope key get one instance,
 * which stays alive in the global vMStores map until every owner of that scope is destroyed. At
 * that point the model is cleared and its key removed.
 */
package com.jallavio.framework

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import com.jallavio.framework.ktx.shareViewModels
import com.jallavio.framework.ktx.vMStores
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VMStoreTest {

    class SharedViewModel : ViewModel() {
        var cleared = false
        override fun onCleared() {
            cleared = true
        }
    }

    private class Owner : LifecycleOwner {
        /**
         * Starting in CREATED lets the test move each owner to DESTROYED just by assigning the
         * state.
         */
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
    }

    @Test
    fun ownersOfOneScopeShareAViewModelUntilTheLastIsDestroyed() {
        val first = Owner()
        val second = Owner()
        val a: SharedViewModel by first.shareViewModels("scope")
        val b: SharedViewModel by second.shareViewModels("scope")
        assertSame(a, b)

        first.lifecycle.currentState = Lifecycle.State.DESTROYED
        assertFalse(a.cleared)
        assertTrue(vMStores.containsKey("scope"))

        second.lifecycle.currentState = Lifecycle.State.DESTROYED
        assertTrue(a.cleared)
        assertFalse(vMStores.containsKey("scope"))
    }
}
