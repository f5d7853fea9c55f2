/*
 * Adds Hilt injection to the CommitSignReaderActivity base that OthersSignReaderActivity builds
 * on, keeping the view-binding, file-state and CommitSignViewModel generics. The constructor
 * registers a listener that injects once androidx signals the context during super.onCreate. Then
 * onCreate prepares a SavedStateHandleHolder drawn from the same lazily made
 * ActivityComponentManager. View models are built through Hilt's activity factory, and onDestroy
 * clears the holder if it exists.
 */
package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.features.reader.presentation.state.ReaderFileState;
import com.nj.wellsign.features.reader.presentation.viewmodel.CommitSignViewModel;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OthersSignReaderActivity<VB extends ViewBinding, T extends ReaderFileState, VM extends CommitSignViewModel<T>> extends CommitSignReaderActivity<VB, T, VM> implements GeneratedComponentManager<Object> {
  /**
   * Volatile and lazily set, so the double-checked read sees either null or a complete manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Injection waits for the context-available callback in onCreate, because this constructor runs
   * before the activity has a context.
   */
  Hilt_OthersSignReaderActivity() {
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
    // The holder is obtained only when the application is a Hilt GeneratedComponentManager;
    // otherwise it stays null.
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
    // Fast unlocked check, then a locked recheck, so exactly one manager is built per activity.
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
    // Hilt's activity factory wraps the inherited factory, which is handed to it as the delegate.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Flag set first, making later calls return without injecting again.
    if (!injected) {
      injected = true;
      ((OthersSignReaderActivity_GeneratedInjector) generatedComponent()).injectOthersSignReaderActivity((OthersSignReaderActivity) UnsafeCasts.unsafeCast(this));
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
