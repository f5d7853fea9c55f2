/*
 * Connects CaptureVariantActivity to Hilt while keeping the generic BaseComposeActivity hierarchy.
 * The constructor registers a context-available listener that calls inject(). inject() runs once
 * per activity: it takes the activity component from an ActivityComponentManager that is created
 * on first use, and has that component inject the concrete activity. onCreate then takes the
 * saved-state holder from the same manager, and onDestroy clears it.
 * getDefaultViewModelProviderFactory sends view model creation through Hilt's activity factory,
 * which wraps the default factory.
 */
package com.nj.wellsign.features.media.presentation.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_CaptureVariantActivity<
    TUiState extends BaseUiState,
    TEvent extends BaseEvent,
    TViewModel extends BaseViewModel<TUiState, TEvent>
> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * volatile so that a manager assigned inside the lock is seen fully built by threads that read
   * it on the unlocked fast path.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Null until onCreate, and it stays null when the application is not a
   * GeneratedComponentManager.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes inject() take effect once only, even if it is called again by the listener or by a
   * subclass.
   */
  private boolean injected = false;

  Hilt_CaptureVariantActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener fires during the framework's onCreate, so fields are injected before code that
    // follows super.onCreate in a subclass runs.
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    // Goes through the lazy getter, so this works even when it is first reached from inject(),
    // before onCreate has finished.
    return getOrCreateComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models that Hilt knows about come from the activity component, and all others fall back
    // to the superclass's default factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    // Protected so that a subclass can supply its own manager; getOrCreateComponentManager calls
    // it at most once per activity, under the lock.
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    // Returns the same lazily built manager, typed as GeneratedComponentManager.
    return getOrCreateComponentManager();
  }

  // Lazily creates the component manager with double-checked locking.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getOrCreateComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injection starts, so a call made again during injection returns at
      // once. The component is cast to the injector interface, and this is cast to the concrete
      // CaptureVariantActivity.
      injected = true;
      ((CaptureVariantActivity_GeneratedInjector) generatedComponent()).injectCaptureVariantActivity(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context listener has already injected the
    // activity.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  private void initSavedStateHandleHolder() {
    // The holder is only set up when the application implements dagger.hilt.internal.GeneratedComponentManager. Otherwise
    // savedStateHandleHolder stays null and onDestroy skips it.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = getOrCreateComponentManager().getSavedStateHandleHolder();
      // An invalid holder is given the activity's default creation extras, so that view models
      // backed by SavedStateHandle can read them.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }
}
