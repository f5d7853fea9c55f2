/*
 * Adds dependency injection and view-model saved-state wiring to the team join requests screen, on
 * top of BaseComposeActivity, and passes its three type parameters straight through. The
 * constructor registers a listener so inject() runs once a context exists. onCreate then attaches
 * a SavedStateHandleHolder, and onDestroy clears it. The injector call and the holder both come
 * from one lazily built ActivityComponentManager. The default ViewModel factory is wrapped by
 * Hilt's activity factory.
 */
package com.nj.wellsign.features.main.directory.team;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TeamJoinRequestsActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the unlocked read in getComponentManager sees a fully built manager from
     * any thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Not volatile. It is read and written only inside inject(), which the context-available
     * listener calls.
     */
    private boolean injected = false;
    /**
     * Stays null when the application is not a GeneratedComponentManager, and onDestroy checks for
     * that before clearing.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    Hilt_TeamJoinRequestsActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // androidx ComponentActivity dispatches context-available listeners inside its own
        // onCreate, so injection finishes during super.onCreate and before
        // initSavedStateHandleHolder runs.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_TeamJoinRequestsActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // When the application is not a GeneratedComponentManager, the holder is skipped entirely
        // and the field stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder savedStateHandleHolder2 = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = savedStateHandleHolder2;
            // An invalid holder is given this activity's default view-model creation extras, and a
            // valid holder is left unchanged.
            if (savedStateHandleHolder2.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager<Object> componentManager() {
        return getComponentManager();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The factory from super is handed in as the fallback that Hilt's activity factory wraps,
        // so it still handles view models that Hilt does not supply.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before the injector call, so it is already true even if injection
            // throws, and a later call will not retry. The cast of this to
            // TeamJoinRequestsActivity fails at runtime for any other subclass.
            this.injected = true;
            ((TeamJoinRequestsActivity_GeneratedInjector) generatedComponent()).injectTeamJoinRequestsActivity((TeamJoinRequestsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it triggers the context listener and its
        // injection before the holder is read from the component manager.
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        // The holder is cleared only after super.onDestroy has run, and only when onCreate
        // actually set it.
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder2 = this.savedStateHandleHolder;
        if (savedStateHandleHolder2 != null) {
            savedStateHandleHolder2.clear();
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking. The outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from each creating one. Subclasses can change what
        // gets built by overriding createComponentManager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
