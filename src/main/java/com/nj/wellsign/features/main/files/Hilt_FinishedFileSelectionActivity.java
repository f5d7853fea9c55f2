/*
 * Base for FinishedFileSelectionActivity that connects it to its activity component. The
 * constructor registers a context-available listener whose callback runs inject. inject casts the
 * lazily created component to FinishedFileSelectionActivity_GeneratedInjector and injects this
 * activity at most once. After super.onCreate, the activity takes the SavedStateHandleHolder from
 * the same component manager and seeds it with default creation extras when it is invalid;
 * onDestroy clears it. View model lookups use the factory from getDefaultViewModelProviderFactory.
 */
package com.nj.wellsign.features.main.files;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;


public abstract class Hilt_FinishedFileSelectionActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Created on first use by getComponentManager; volatile, so a manager built on one thread is
   * seen fully built on others.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set before the injector call, so any later call of inject, including one made during
   * injection, does nothing.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_FinishedFileSelectionActivity() {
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

  private void initSavedStateHandleHolder() {
    // Runs only when the application also implements dagger.hilt.internal.GeneratedComponentManager. Otherwise savedStateHandleHolder
    // stays null, which onDestroy guards against.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();

      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Called at most once per activity, from getComponentManager under the lock; a subclass may
   * override it to supply another manager.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory and this activity to DefaultViewModelFactories.getActivityFactory. The result replaces the default
    // factory for every view model lookup on this activity.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((FinishedFileSelectionActivity_GeneratedInjector) generatedComponent()).injectFinishedFileSelectionActivity((FinishedFileSelectionActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate returns, so code in the superclass onCreate still sees a null
    // holder.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stays null if the application is not a dagger.hilt.internal.GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    // The unlocked check skips synchronization once the manager exists; the locked recheck stops
    // two racing threads from each creating one.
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
