package com.nj.wellsign.features.main.directory.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;

import uf.f_2;

/**
 * Base for TeamMemberFileSelectorActivity that fills its injected fields; VB is the subclass's
 * view binding type.
 */
public abstract class Hilt_TeamMemberFileSelectorActivity<VB extends s7.a_2> extends BaseViewBindingActivity<VB> implements wf.b_2 {
    private volatile uf.a_2 componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private f_2 savedStateHandleHolder;

    Hilt_TeamMemberFileSelectorActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection runs when the context becomes available, inside super.onCreate, so injected
        // fields are set before subclass code that follows super.onCreate.
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // The holder is set up only when the application implements the same interface; otherwise
        // it stays null.
        if (getApplication() instanceof wf.b_2) {
            savedStateHandleHolder = componentManagerInternal().b();
            if (savedStateHandleHolder.b()) {
                savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    public wf.b_2 componentManager() {
        return componentManagerInternal();
    }

    protected uf.a_2 createComponentManager() {
        return new uf.a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Guards against injecting twice if the callback fires again.
        if (!injected) {
            injected = true;
            ((TeamMemberFileSelectorActivity_GeneratedInjector) generatedComponent()).injectTeamMemberFileSelectorActivity((TeamMemberFileSelectorActivity) wf.d_2.a(this));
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
        // Null when the application check in onCreate failed, so there is nothing to release.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }

    public final uf.a_2 componentManagerInternal() {
        // Double-checked locking. The volatile field lets other threads see the instance built
        // under the lock, so createComponentManager runs at most once.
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
