/*
 * Base activity for UserInfoActivity that connects it to the dependency component and to ViewModel
 * saved state. Once a context exists, the listener from the constructor calls inject, which
 * fetches the component through a manager created on first request and calls
 * injectUserInfoActivity exactly once. onCreate prepares the saved-state holder, onDestroy clears
 * it, and ViewModel creation goes through Hilt's activity factory layered over the framework
 * default.
 */
package com.nj.wellsign.features.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

public abstract class Hilt_UserInfoActivity extends MviActivity implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Paired with componentManagerLock for double-checked creation; the second null check inside the
   * lock stops two threads from each building a manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Ensures the injector runs only once per activity, however many times inject is called.
   */
  private boolean injected = false;

  Hilt_UserInfoActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Fetches the saved-state holder when the application hosts the generated component,
   * and hands it the default creation extras when it asks for them.
   */
  private void initSavedStateHandleHolder() {
    // The holder is fetched only when the application is a GeneratedComponentManager, so it may
    // remain null, as onDestroy allows for.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
      if(savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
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

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((UserInfoActivity_GeneratedInjector) generatedComponent()).injectUserInfoActivity((UserInfoActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory in as the fallback for ViewModels that the component does not
    // provide.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
