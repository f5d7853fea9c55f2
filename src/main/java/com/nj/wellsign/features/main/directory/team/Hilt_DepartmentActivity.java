/*
 * Gives DepartmentActivity Hilt field injection and Hilt-aware ViewModel creation, forwarding its
 * three type parameters to BaseComposeActivity. Construction registers a context-available
 * listener that triggers inject(). One ActivityComponentManager, created on first use, serves
 * generatedComponent(), the DepartmentActivity_GeneratedInjector cast and the
 * SavedStateHandleHolder set up in onCreate and cleared in onDestroy.
 */
package com.nj.wellsign.features.main.directory.team;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DepartmentActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the manager created under the lock is seen by unlocked readers.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Flipped to true before injecting, so later listener calls do nothing.
   */
  private boolean injected = false;

  Hilt_DepartmentActivity() {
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

  /**
   * Skipped unless the application implements GeneratedComponentManager, leaving the holder null
   * in that case.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
        savedStateHandleHolder = lazyComponentManager().getSavedStateHandleHolder();
        // If the holder is invalid, it receives the default ViewModel creation extras.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The unlocked null check avoids locking after creation; the locked recheck keeps concurrent
   * callers from building two managers.
   */
  public final ActivityComponentManager lazyComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public GeneratedComponentManager<?> componentManager() {
      return lazyComponentManager();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps the superclass factory, which it receives as delegate.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((DepartmentActivity_GeneratedInjector) generatedComponent()).injectDepartmentActivity(UnsafeCasts.<DepartmentActivity>unsafeCast(this));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is null whenever initSavedStateHandleHolder did not set it, so the check is
    // needed.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.clear();
    }
  }
}
