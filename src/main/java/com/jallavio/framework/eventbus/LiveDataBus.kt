/*
 * Event bus keyed by string, backed by two maps of BusLiveData. A non-sticky entry wraps each
 * observer with a version check, so only values set after registration reach it. A sticky entry
 * passes observers through unchanged, so LiveData hands them the latest value.
 */
package com.jallavio.framework.eventbus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

/**
 * 基于 LiveData 的事件总线：同一个 key 对应同一个 LiveData。
 *
 * [with] 的观察者只收到注册之后发出的值；[withSticky] 的观察者注册时还会收到最后一次发出的值。
 */
object LiveDataBus {

    private val bus = ConcurrentHashMap<String, BusLiveData<Any?>>()

    /**
     * A separate map, so the same key used with with and with withSticky names two different
     * channels.
     */
    private val stickyBus = ConcurrentHashMap<String, BusLiveData<Any?>>()

    /**
     * The type argument only fixes T for the caller and is not used otherwise.
     */
    @JvmStatic
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> = with(key)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String): MutableLiveData<T> =
        bus.getOrPut(key) { BusLiveData(sticky = false) } as MutableLiveData<T>

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> withSticky(key: String, type: Class<T>): MutableLiveData<T> =
        stickyBus.getOrPut(key) { BusLiveData(sticky = true) } as MutableLiveData<T>

    private class BusLiveData<T>(private val sticky: Boolean) : MutableLiveData<T>() {

        /** Counts the values set so far; an observer of a non-sticky bus skips those before it. */
        @Volatile
        private var version = 0

        private val wrappers = ConcurrentHashMap<Observer<in T>, Observer<T>>()

        override fun setValue(value: T) {
            // The count rises before dispatch, so wrappers running inside super.setValue see the
            // new version.
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, wrap(observer))
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(wrap(observer))
        }

        override fun removeObserver(observer: Observer<in T>) {
            // Called with the caller's observer, or with the wrapper when the owner is destroyed.
            val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
            // Also clears the entry whose value is the wrapper, which covers the case where the
            // wrapper itself was passed in.
            wrappers.entries.removeIf { it.value === wrapper }
            super.removeObserver(wrapper)
        }

        private fun wrap(observer: Observer<in T>): Observer<in T> {
            if (sticky) return observer
            // Registering the same observer again reuses its wrapper and its first version. If
            // version is 3 at registration, LiveData's replay of that value fails 3 > 3, and the
            // next set, which makes it 4, gets through.
            return wrappers.getOrPut(observer) {
                val since = version
                Observer { if (version > since) observer.onChanged(it) }
            }
        }
    }
}
