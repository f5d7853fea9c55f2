/*
 * Checks the two kinds of channel on an event bus keyed by strings: a plain channel drops values
 * set before an observer subscribes, while a sticky one replays its last value to a late
 * subscriber. observeForever needs no lifecycle owner, and the Robolectric test thread is the main
 * thread, so each value set here is delivered at once.
 */
package com.jallavio.framework

import androidx.lifecycle.Observer
import com.jallavio.framework.eventbus.LiveDataBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveDataBusTest {

    @Test
    fun withDeliversOnlyValuesSetAfterObserving() {
        val received = mutableListOf<String?>()
        LiveDataBus.with("plain_key", String::class.java).value = "before"
        val observer = Observer<String?> { received += it }
        LiveDataBus.with("plain_key", String::class.java).observeForever(observer)
        // The with<String>(key) form reaches the same channel as the class-typed form used above.
        LiveDataBus.with<String>("plain_key").value = "after"
        // Removing by the caller's own observer stops delivery.
        LiveDataBus.with("plain_key", String::class.java).removeObserver(observer)
        LiveDataBus.with<String>("plain_key").value = "removed"
        assertEquals(listOf("after"), received)
    }

    @Test
    fun withStickyDeliversTheLastValueToALateObserver() {
        val received = mutableListOf<String?>()
        LiveDataBus.withSticky("sticky_key", String::class.java).value = "before"
        LiveDataBus.withSticky("sticky_key", String::class.java).observeForever { received += it }
        LiveDataBus.withSticky("sticky_key", String::class.java).value = "after"
        assertEquals(listOf("before", "after"), received)
    }
}
