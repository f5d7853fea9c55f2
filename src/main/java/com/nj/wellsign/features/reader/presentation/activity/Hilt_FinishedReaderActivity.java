/*
 * Adds Hilt injection to the ReaderActivity base for FinishedReaderActivity, keeping its
 * view-binding, file-state and ReaderViewModel type parameters. The constructor's listener runs
 * inject() once androidx reports a context, which happens within super.onCreate. The rest of
 * onCreate then fetches the SavedStateHandleHolder from the single ActivityComponentManager that
 * componentManagerInternal() creates on demand. Hilt's activity factory supplies view models, and
 * onDestroy releases the holder if one was obtained.
 */
package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.features.reader.presentation.state.ReaderFileState;
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FinishedReaderActivity<VB extends ViewBinding, T extends ReaderFileState, VM extends ReaderViewModel<T>> extends ReaderActivity<VB, T, VM> implements GeneratedComponentManager<Object> {
  /**
   * Lazily created; volatile publication lets the double-checked read in
   * componentManagerInternal() skip the lock safely.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * The listener must be added before onCreate, because the context-available dispatch happens
   * there.
   */
  Hilt_FinishedReaderActivity() {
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
    // Holder setup runs only under a Hilt application; elsewhere savedStateHandleHolder stays
    // null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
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
    if (componentManager == null) {
      // The lock plus a second null check ensures only one thread ever calls
      // createComponentManager().
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    // Protected, so a subclass can supply its own manager; the result is cached by
    // componentManagerInternal().
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Set before injecting, so a repeated call skips the injector entirely.
    if (!injected) {
      injected = true;
      ((FinishedReaderActivity_GeneratedInjector) generatedComponent()).injectFinishedReaderActivity((FinishedReaderActivity) UnsafeCasts.unsafeCast(this));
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
