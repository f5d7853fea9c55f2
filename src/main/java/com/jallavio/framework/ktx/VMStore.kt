package com.jallavio.framework.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Shared ViewModel stores by scope name. A store stays here while at least one registered owner
 * is alive; when the last one is destroyed the store is removed and its ViewModels are cleared.
 */
val vMStores = HashMap<String, VMStore>()

/**
 * A ViewModel of the store named [scopeName], shared by every owner that asks for the same name.
 */
inline fun <reified VM : ViewModel> LifecycleOwner.shareViewModels(
    scopeName: String,
    factory: ViewModelProvider.Factory? = null
): Lazy<VM> {
    val store = vMStores.getOrPut(scopeName) { VMStore() }
    store.register(this)
    return ViewModelLazy(
        VM::class,
        { store.viewModelStore },
        { factory ?: ViewModelProvider.NewInstanceFactory() }
    )
}

class VMStore : ViewModelStoreOwner {

    private val bindTargets = mutableListOf<LifecycleOwner>()

    private var vmStore: ViewModelStore? = null

    /**
     * Binds the store's life to [host]; registering the same host twice has no further effect.
     */
    fun register(host: LifecycleOwner) {
        if (bindTargets.contains(host)) return
        bindTargets.add(host)
        host.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_DESTROY) return
                host.lifecycle.removeObserver(this)
                bindTargets.remove(host)
                if (bindTargets.isEmpty()) {
                    vMStores.entries.removeAll { it.value === this@VMStore }
                    vmStore?.clear()
                    vmStore = null
                }
            }
        })
    }

    override val viewModelStore: ViewModelStore
        get() = vmStore ?: ViewModelStore().also { vmStore = it }
}
