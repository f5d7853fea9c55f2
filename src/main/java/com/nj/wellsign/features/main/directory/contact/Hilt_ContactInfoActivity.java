/*
 * Base class for ContactInfoActivity that connects it to a Hilt activity component while passing
 * its UI state, event and view model type parameters straight through to BaseComposeActivity. The
 * constructor registers a context listener that calls inject(), which gets the component from a
 * lazily built ActivityComponentManager and passes the activity to
 * ContactInfoActivity_GeneratedInjector. onCreate takes a SavedStateHandleHolder from the same
 * manager and onDestroy clears it. getDefaultViewModelProviderFactory routes ViewModel creation
 * through Hilt's activity factory. The volatile manager field and the injected flag are the state
 * these methods share.
 */
package com.nj.wellsign.features.main.directory.contact;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;


public abstract class Hilt_ContactInfoActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile, so a manager assigned inside the lock is seen fully built by threads that read it
     * without taking the lock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Checked and set by inject(), so the fields are injected at most once per instance.
     */
    private boolean injected = false;

    Hilt_ContactInfoActivity() {
        super();
        // Registering in the constructor puts the listener in place before any lifecycle callback,
        // so injection runs as soon as a context exists.
        _initHiltInternal();
    }

    // Injects as soon as a context becomes available to the activity.
    private void _initHiltInternal() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Skipped unless the application implements dagger.hilt.internal.GeneratedComponentManager, which leaves the holder null for onDestroy
     * to check.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
            // Only an invalid holder is given the current default creation extras; a valid holder
            // keeps the extras it already has.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent()  {
        // Goes through getComponentManager, so the first call to this method also builds the
        // manager.
        return getComponentManager().generatedComponent();
    }
    public dagger.hilt.internal.GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Protected so a subclass can supply a different manager; getComponentManager calls it once,
     * inside the lock.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    // Lazily creates the component manager with double-checked locking.
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed along to Hilt's activity factory, which handles
        // ViewModel creation for this activity.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so a nested call made during injection
            // returns at once.
            injected = true;
            ((ContactInfoActivity_GeneratedInjector) generatedComponent())
                                .injectContactInfoActivity((ContactInfoActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has completed, so the application and the default creation
        // extras are available to the holder setup.
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
