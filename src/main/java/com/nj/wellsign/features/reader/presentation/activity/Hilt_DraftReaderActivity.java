/*
 * Adds Hilt injection to the ReaderActivity base that DraftReaderActivity builds on, keeping its
 * view-binding, file-state and ReaderViewModel generics. A listener set in the constructor calls
 * inject() when androidx dispatches context availability inside super.onCreate. After that,
 * onCreate prepares the SavedStateHandleHolder from the same lazily built
 * ActivityComponentManager. View models are created through Hilt's activity factory, and onDestroy
 * clears any holder that was set.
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

public abstract class Hilt_DraftReaderActivity<VB extends ViewBinding, T extends ReaderFileState, VM extends ReaderViewModel<T>> extends ReaderActivity<VB, T, VM> implements GeneratedComponentManager<Object> {
  /**
   * Written once under the lock and read without it, so it must stay volatile for the
   * double-checked read to be sound.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Runs before any lifecycle callback, so the listener is already in place when onCreate
   * dispatches context availability.
   */
  Hilt_DraftReaderActivity() {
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
    // A non-Hilt application leaves the holder null, which the null check in onDestroy relies on.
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
    // The unlocked check is the fast path; the locked recheck guarantees a single manager even if
    // two threads race here.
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
    // The inherited factory is passed as the delegate that Hilt's activity factory wraps.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Guards against a second injection if the listener fires again for the same instance.
    if (!injected) {
      injected = true;
      ((DraftReaderActivity_GeneratedInjector) generatedComponent()).injectDraftReaderActivity((DraftReaderActivity) UnsafeCasts.unsafeCast(this));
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
