/*
 * Injects dependencies into SignFlowSettingsActivity and keeps its saved-state holder. The
 * constructor registers a context-available listener that calls inject(). inject() casts the
 * activity component to SignFlowSettingsActivity_GeneratedInjector and injects the activity once.
 * lazyComponentManager creates the ActivityComponentManager on first use under a lock, and
 * generatedComponent, componentManager and initSavedStateHandleHolder all read it through that
 * method. onCreate fetches the saved-state holder after super.onCreate, and onDestroy clears it.
 * getDefaultViewModelProviderFactory wraps the superclass factory with Hilt's activity factory, so
 * view models come from the component.
 */
package com.nj.wellsign.features.signflow;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;


/**
 * Base for SignFlowSettingsActivity. It injects the activity's members once a context is available
 * and routes view-model creation through DefaultViewModelFactories.getActivityFactory.
 */
public abstract class Hilt_SignFlowSettingsActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements dagger.hilt.internal.GeneratedComponentManager {

    /**
     * The field is volatile so that a manager written inside the lock is fully visible to threads
     * that read it on the unlocked fast path of lazyComponentManager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    /**
     * This is the monitor used only by lazyComponentManager, and it is assigned in the constructor
     * before the listener can run.
     */
    private final Object componentManagerLock;

    /**
     * Set to true before injection, so repeated calls to inject() on the same instance return
     * early.
     */
    private boolean injected;
    /**
     * Null until onCreate runs initSavedStateHandleHolder, and it stays null if the application is
     * not a GeneratedComponentManager.
     */
    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Only classes in this package can call this constructor. The lock and the flag are set before
     * the listener is registered, so inject() always sees them initialised.
     */
    Hilt_SignFlowSettingsActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // ComponentActivity dispatches this listener inside its own onCreate, so members are
        // injected before super.onCreate returns to subclass code.
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // If the application does not implement dagger.hilt.internal.GeneratedComponentManager, savedStateHandleHolder stays null, and
        // onDestroy checks for that.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            // The holder comes from the lazily created component manager, so this call may be the
            // one that creates the manager.
            dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder = lazyComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = savedStateHandleHolder;
            // Only an invalid holder is given the activity's default view-model creation extras; a
            // valid one is left unchanged.
            if (savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the same single manager as lazyComponentManager, typed as the interface.
     */
    public dagger.hilt.internal.GeneratedComponentManager componentManager() {
        return lazyComponentManager();
    }

    /**
     * This hook is called at most once per activity, inside the lock in lazyComponentManager; an
     * override can supply a different manager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        // The first call here can trigger creation of the component manager.
        return lazyComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the fallback delegate rather than being
        // discarded.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        // The flag is set before the injector call, so if injection throws, later calls will not
        // retry it.
        this.injected = true;
        ((SignFlowSettingsActivity_GeneratedInjector) generatedComponent()).injectSignFlowSettingsActivity((SignFlowSettingsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, by which point the context listener has already injected
        // the activity.
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        // The superclass teardown runs first, and the holder is cleared afterwards.
        super.onDestroy();
        // This is null when the application is not a dagger.hilt.internal.GeneratedComponentManager.
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    // Double-checked lazy creation of the component manager.
    public final dagger.hilt.android.internal.managers.ActivityComponentManager lazyComponentManager() {
        // Fast path: once the manager exists, no lock is taken.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Checked again inside the lock because another thread may have created the
                // manager between the first check and acquiring the lock.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
