package com.nj.wellsign.features.signflow;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

/**
 * Base for SignFlowSettingsActivity. It injects the activity's members once a context is available
 * and routes view-model creation through tf.a_2.a.
 */
public abstract class Hilt_SignFlowSettingsActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {

    private volatile uf.a_2 componentManager;

    private final Object componentManagerLock;

    private boolean injected;
    private f_2 savedStateHandleHolder;

    Hilt_SignFlowSettingsActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // This is registered in the constructor, so injection runs when the context becomes
        // available, before onCreate code reads injected fields.
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // If the application does not implement wf.b_2, savedStateHandleHolder stays null, and
        // onDestroy checks for that.
        if (getApplication() instanceof wf.b_2) {
            f_2 savedStateHandleHolder = lazyComponentManager().b();
            this.savedStateHandleHolder = savedStateHandleHolder;
            if (savedStateHandleHolder.b()) {
                this.savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public wf.b_2 componentManager() {
        return lazyComponentManager();
    }

    /**
     * This is called at most once per activity, through lazyComponentManager. Subclasses may
     * override it.
     */
    protected uf.a_2 createComponentManager() {
        return new uf.a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag keeps injection to a single run, even if the context listener fires again.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((SignFlowSettingsActivity_GeneratedInjector) generatedComponent()).injectSignFlowSettingsActivity((SignFlowSettingsActivity) wf.d_2.a(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when the application is not a wf.b_2.
        f_2 savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }

    // Double-checked lazy creation of the component manager.
    public final uf.a_2 lazyComponentManager() {
        // componentManager is volatile, so the unlocked read sees a fully built instance. The
        // second check under the lock stops two threads from each creating one.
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
