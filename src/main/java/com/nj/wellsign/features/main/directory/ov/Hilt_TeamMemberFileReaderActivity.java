/*
 * Adds Dagger Hilt injection to an abstract view-binding activity base. The constructor registers
 * a context listener that calls inject(). inject() asks the lazily built ActivityComponentManager
 * for its component and uses it as a TeamMemberFileReaderActivity_GeneratedInjector to inject the
 * concrete TeamMemberFileReaderActivity. onCreate takes a SavedStateHandleHolder from that manager
 * and onDestroy clears it, while view models are routed through Hilt's activity factory.
 */
package com.nj.wellsign.features.main.directory.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;


public abstract class Hilt_TeamMemberFileReaderActivity<VB extends androidx.viewbinding.ViewBinding> extends BaseViewBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile so the double-checked lock in componentManagerInternal hands every thread the same
     * fully constructed manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Flipped before injecting, so later context callbacks or extra inject() calls are ignored.
     */
    private boolean injected = false;

    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

    Hilt_TeamMemberFileReaderActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The listener fires when ComponentActivity dispatches context availability early in
        // onCreate, so injected fields exist before subclass onCreate logic.
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // The holder is set only for an Application that is a Hilt component manager; otherwise it
        // remains null and onDestroy leaves it alone.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
            // An invalid holder is given the default view-model creation extras, so a
            // SavedStateHandle can be created for injected view models.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public dagger.hilt.internal.GeneratedComponentManager componentManager() {
        return componentManagerInternal();
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models are created by Hilt's factory, and anything else goes to the superclass
        // default factory passed in here.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((TeamMemberFileReaderActivity_GeneratedInjector) generatedComponent()).injectTeamMemberFileReaderActivity((TeamMemberFileReaderActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        // Null if the Application check in initSavedStateHandleHolder did not pass.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInternal() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
