/*
 * Base class for SystemMessageActivity that injects its dependencies and manages ViewModel saved
 * state. A listener added in the constructor fires inject once the context exists, and inject asks
 * the lazily created component manager for the component that calls injectSystemMessageActivity.
 * onCreate sets up the saved-state holder, onDestroy releases it, and
 * getDefaultViewModelProviderFactory hands ViewModel creation to Hilt's activity factory in front
 * of the framework one.
 */
package com.nj.wellsign.features.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

public abstract class Hilt_SystemMessageActivity extends MviActivity implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Read without the lock on the fast path; volatile makes a manager built by another thread
   * visible here, and the lock ensures only one is built.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set before the injector runs, so repeated callbacks become no-ops even if injection itself
   * throws.
   */
  private boolean injected = false;

  Hilt_SystemMessageActivity() {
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
    // Without a GeneratedComponentManager application, no holder is fetched and the field stays
    // null, a case onDestroy handles.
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
      ((SystemMessageActivity_GeneratedInjector) generatedComponent()).injectSystemMessageActivity((SystemMessageActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
    // Hilt's factory serves ViewModels known to the component and passes any other request to the
    // superclass factory given here.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
