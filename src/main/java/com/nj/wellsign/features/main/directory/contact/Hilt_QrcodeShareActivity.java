/*
 * Hooks QrcodeShareActivity into Hilt injection. The constructor registers a context-available
 * listener that calls inject() once; inject() obtains the component from a lazily built
 * ActivityComponentManager and injects the concrete activity. After super.onCreate, the
 * SavedStateHandleHolder is taken from the same manager, and onDestroy clears it. The default
 * view-model factory is wrapped by DefaultViewModelFactories so that Hilt can supply view models.
 */
package com.nj.wellsign.features.main.directory.contact;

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

public abstract class Hilt_QrcodeShareActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements GeneratedComponentManager {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Makes inject() run its body at most once per instance, even if the listener or a subclass
     * calls it again.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandleHolder;

    Hilt_QrcodeShareActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_QrcodeShareActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // When the application does not implement GeneratedComponentManager, the holder stays
        // null, and onDestroy's null check covers that case.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
            // An invalid holder has no creation extras yet, so it is given the activity's default
            // extras before any view model reads them.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return componentManagerInternal();
    }

    /**
     * This is protected so that a subclass can supply its own manager; it is reached only through
     * componentManagerInternal.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((QrcodeShareActivity_GeneratedInjector) generatedComponent()).injectQrcodeShareActivity((QrcodeShareActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the activity is fully created before the manager
        // hands out the holder.
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponentManager componentManagerInternal() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager. The volatile field makes the finished manager visible to
                // readers outside the lock.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
