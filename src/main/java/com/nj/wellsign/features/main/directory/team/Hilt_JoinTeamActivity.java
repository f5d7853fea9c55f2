/*
 * Equips JoinTeamActivity with Hilt field injection and Hilt-aware ViewModel creation, passing its
 * type parameters on to BaseComposeActivity. The constructor adds a listener so inject() runs when
 * the context becomes available. A lazily created ActivityComponentManager supplies
 * generatedComponent(), the JoinTeamActivity_GeneratedInjector cast and the SavedStateHandleHolder
 * that onCreate fills and onDestroy clears.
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

public abstract class Hilt_JoinTeamActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so a manager assigned inside the lock is visible without locking.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set ahead of the injector call so injection happens at most once per instance.
   */
  private boolean injected = false;

  Hilt_JoinTeamActivity() {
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
   * Only a Hilt component-manager application gets a holder here; otherwise it stays null.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
        savedStateHandleHolder = lazyComponentManager().getSavedStateHandleHolder();
        // An invalid holder is supplied with the default ViewModel creation extras.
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
   * Double-checked locking: no lock after the first creation, and the inner check prevents two
   * managers under concurrent calls.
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
    // Passes the superclass factory into Hilt's activity factory as its delegate.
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
      ((JoinTeamActivity_GeneratedInjector) generatedComponent()).injectJoinTeamActivity(UnsafeCasts.<JoinTeamActivity>unsafeCast(this));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Needed because the holder stays null when the application is not a Hilt component manager.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.clear();
    }
  }
}
