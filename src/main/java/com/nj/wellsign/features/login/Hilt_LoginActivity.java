/*
 * Base for LoginActivity that wires dependency injection into it while passing its UI state, event
 * and view model type parameters through to BaseComposeActivity. A context-available listener
 * added in the constructor calls inject, which casts the activity component to
 * LoginActivity_GeneratedInjector and injects the activity, guarded to run once.
 * generatedComponent and componentManager share one lazily created, lock-guarded component
 * manager. The saved-state holder is fetched after super.onCreate and cleared in onDestroy.
 */
package com.nj.wellsign.features.login;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;


public abstract class Hilt_LoginActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile so a thread that reads it without the lock sees a manager fully built by another
   * thread.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so repeated context callbacks inject the activity only once.
   */
  private boolean injected = false;

  Hilt_LoginActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener fires when the activity gets its context, so injection is bound to that event.
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    // The holder is set only when the application implements dagger.hilt.internal.GeneratedComponentManager. Otherwise it stays null,
    // which onDestroy checks for.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = activityComponentManager().getSavedStateHandleHolder();
          if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
          }
    }
  }

  @Override
  public final Object generatedComponent() {
    return activityComponentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager activityComponentManager() {
    // The first check avoids locking after creation; the second, under the lock, makes sure only
    // one manager is ever created even if two threads race past the first.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable hook called only from inside the locked block, so it runs at most once per
   * activity.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return activityComponentManager();
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting; if the component does not implement LoginActivity_GeneratedInjector,
      // the cast on the next line throws ClassCastException.
      injected = true;
      ((LoginActivity_GeneratedInjector) this.generatedComponent()).injectLoginActivity((LoginActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass's default factory is passed to Hilt's activity factory as its delegate, so
    // both sources of view models stay reachable.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Null when the application does not implement dagger.hilt.internal.GeneratedComponentManager, so this check is required.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
