package com.nj.wellsign.features.main.directory.contact;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

/**
 * Type parameters pass unchanged to BaseComposeActivity; the injection code below does not use
 * them.
 */
public abstract class Hilt_ContactInfoActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {
    /**
     * volatile lets the double-checked lock in getComponentManager publish a fully built manager
     * to other threads.
     */
    private volatile uf.a_2 componentManager;
    private final Object componentManagerLock = new Object();
    private f_2 savedStateHandleHolder;
    private boolean injected = false;

    /**
     * Package-private, so only this package can subclass it. Injection is armed here, before
     * onCreate.
     */
    Hilt_ContactInfoActivity() {
        super();
        _initHiltInternal();
    }

    // Injects as soon as a context becomes available to the activity.
    private void _initHiltInternal() {
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    /**
     * Skipped unless the application implements wf.b_2, which leaves the holder null for onDestroy
     * to check.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof wf.b_2) {
            savedStateHandleHolder = getComponentManager().b();
            if (savedStateHandleHolder.b()) {
                savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent()  {
        return getComponentManager().generatedComponent();
    }
    public wf.b_2 componentManager() {
        return getComponentManager();
    }

    /**
     * Called at most once, under componentManagerLock.
     */
    protected uf.a_2 createComponentManager() {
        return new uf.a_2(this);
    }

    // Lazily creates the component manager with double-checked locking.
    public final uf.a_2 getComponentManager() {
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
        // Wraps, rather than replaces, the superclass factory.
        return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // Set first, so repeated context callbacks inject only once.
            injected = true;
            ((ContactInfoActivity_GeneratedInjector) generatedComponent())
                                .injectContactInfoActivity((ContactInfoActivity) wf.d_2.a(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }
}
