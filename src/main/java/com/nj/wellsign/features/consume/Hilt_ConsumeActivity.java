/*
 * Base class that wires Hilt injection into ConsumeActivity's lifecycle. The constructor registers
 * a listener that runs inject() once a context is available. inject() gets the component through a
 * lazily built ActivityComponentManager and passes the activity to
 * ConsumeActivity_GeneratedInjector. After onCreate it fetches a SavedStateHandleHolder, which
 * onDestroy clears, and it routes default ViewModel creation through Hilt's activity factory.
 */
package com.nj.wellsign.features.consume;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;


public abstract class Hilt_ConsumeActivity extends MviActivity implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile so the double-checked read in componentManagerInternal() sees a fully built manager
   * from any thread.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject(), so any call after the first does nothing.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package, such as ConsumeActivity, can extend it.
   */
  Hilt_ConsumeActivity() {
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

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  /**
   * Subclasses may override this to supply a different manager. componentManagerInternal() calls
   * it once per activity.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  // Lazily creates the component manager with double-checked locking.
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

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call during injection is skipped.
      injected = true;
      ((ConsumeActivity_GeneratedInjector) this.generatedComponent()).injectConsumeActivity((ConsumeActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  private void initSavedStateHandleHolder() {
    // When the application does not implement dagger.hilt.internal.GeneratedComponentManager, the holder stays null. That is why onDestroy
    // checks it before use.
    if (!(getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager)) {
      return;
    }
    savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
    // setExtras receives the creation extras only when isInvalid() reports true.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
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
    // Passes the superclass factory as the delegate for view models that Hilt does not supply.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
