/*
 * Adds Hilt injection to the Compose activity base for MergeFileActivity, with the UI-state, event
 * and BaseViewModel generics passed through. A listener registered in the constructor calls
 * inject() when androidx makes the context available during super.onCreate, so members exist
 * before the rest of onCreate runs initSavedStateHandleHolder(). Both use one
 * ActivityComponentManager built lazily under a lock. Hilt's activity factory wraps the default
 * view-model factory, and onDestroy clears the holder when one was set.
 */
package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MergeFileActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements GeneratedComponentManager<Object> {
  /**
   * Created on first access; volatile makes the fully constructed manager visible to threads
   * reading without the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Hooking injection to the context-available event ties it to onCreate instead of to
   * construction, when no component exists yet.
   */
  Hilt_MergeFileActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // The instanceof test keeps holder setup to Hilt applications; otherwise the null field makes
    // onDestroy a no-op.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
      // Only an invalid holder gets the default creation extras, so a holder that is already valid
      // keeps its own.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  public GeneratedComponentManager<?> componentManager() {
    return componentManagerInternal();
  }

  public final ActivityComponentManager componentManagerInternal() {
    // Double-checked locking: once the manager exists, callers skip the lock; under contention the
    // inner check stops a second manager from being created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // At most one injection per instance, however often this is called.
    if (!injected) {
      injected = true;
      ((MergeFileActivity_GeneratedInjector) generatedComponent()).injectMergeFileActivity((MergeFileActivity) UnsafeCasts.unsafeCast(this));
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
        savedStateHandleHolder.clear();
      }
  }
}
