/*
 * Base class for SignFlowReturnActivity, generic over the UI state, event and BaseViewModel types
 * of BaseComposeActivity, that hooks it into a Hilt activity component. inject() is triggered by a
 * context-available listener registered in the constructor and injects through the
 * SignFlowReturnActivity_GeneratedInjector view of the component. All component access goes
 * through componentManagerImpl(), which creates a single ActivityComponentManager lazily; that
 * manager also hands out the SavedStateHandleHolder, set up in onCreate and cleared in onDestroy.
 */
package com.nj.wellsign.features.signflow;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;


public abstract class Hilt_SignFlowReturnActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Assigned once under componentManagerLock; being volatile, the unlocked read in
   * componentManagerImpl() never sees a partly built manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Becomes true on the first inject() call and stays true, so the injector runs once per
   * instance.
   */
  private boolean injected = false;

  Hilt_SignFlowReturnActivity() {
    super();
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

  private void initSavedStateHandleHolder() {
    // The holder is created only when the application implements dagger.hilt.internal.GeneratedComponentManager. Otherwise it stays null,
    // and onDestroy skips cleanup.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerImpl().getSavedStateHandleHolder();
      // The default ViewModel creation extras are applied only when the holder reports invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerImpl();
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    // Only componentManagerImpl() calls this, under the lock; overriding it in a subclass changes
    // which manager the component comes from.
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerImpl().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SignFlowReturnActivity_GeneratedInjector) generatedComponent()).injectSignFlowReturnActivity(((SignFlowReturnActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate returns, so the base class's creation steps finish before the
    // holder is fetched.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  // Lazily creates the component manager with double-checked locking.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerImpl() {
    // Skipping the lock when the manager already exists keeps later calls cheap; the second null
    // check inside the lock prevents duplicate creation.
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
