/*
 * Gives TeamRealNameAuthActivity its activity component and field injection, and passes its three
 * type parameters unchanged to BaseComposeActivity. A context-available listener added in the
 * constructor calls inject, which runs once and injects the activity through the component cast as
 * TeamRealNameAuthActivity_GeneratedInjector. The component is obtained from an
 * ActivityComponentManager built lazily and shared by every accessor. onCreate prepares a
 * SavedStateHandleHolder after the superclass has run, onDestroy clears it, and the default
 * view-model factory is Hilt's activity factory around the superclass one.
 */
package com.nj.wellsign.features.kyc;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;


public abstract class Hilt_TeamRealNameAuthActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Built once under componentManagerLock; volatile so that a thread seeing it non-null outside
   * the lock also sees it fully constructed.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Ensures the component injects this activity at most once, even if inject is reached again.
   */
  private boolean injected = false;

  Hilt_TeamRealNameAuthActivity() {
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

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory is given the superclass factory as its delegate.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Skipped unless the application implements dagger.hilt.internal.GeneratedComponentManager, in which case savedStateHandleHolder stays
   * null.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
      // An invalid holder receives getDefaultViewModelCreationExtras; a holder that is still valid
      // is not touched.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Executed only after super.onCreate has finished.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Left null when the application does not implement GeneratedComponentManager, so this check
    // is what prevents the call on null.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  protected void inject() {
    // Because the flag is set first, an exception thrown during injection leaves it true and the
    // injection is never repeated.
    if (!injected) {
      injected = true;
      ((TeamRealNameAuthActivity_GeneratedInjector) generatedComponent()).injectTeamRealNameAuthActivity((TeamRealNameAuthActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInternal() {
    // Locks only while the manager is missing, and re-checks inside the lock so that concurrent
    // first calls create a single manager.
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
