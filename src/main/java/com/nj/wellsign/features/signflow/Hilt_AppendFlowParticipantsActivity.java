/*
 * Base class for AppendFlowParticipantsActivity, built on MviActivity, that connects it to a Hilt
 * activity component and is itself a GeneratedComponentManager. A context-available listener added
 * in the constructor triggers inject(), which casts the component to
 * AppendFlowParticipantsActivity_GeneratedInjector and injects this instance. The component and
 * the SavedStateHandleHolder both come from one ActivityComponentManager created on first use by
 * componentManagerImpl(); onCreate fetches the holder and onDestroy clears it.
 */
package com.nj.wellsign.features.signflow;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;


public abstract class Hilt_AppendFlowParticipantsActivity extends MviActivity implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Set at most once, inside the lock; volatile lets the unlocked first read in
   * componentManagerImpl() see a fully built manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  private boolean injected = false;

  Hilt_AppendFlowParticipantsActivity() {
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
    // Only set up when the application implements dagger.hilt.internal.GeneratedComponentManager. Otherwise the holder stays null, and
    // onDestroy skips it.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerImpl().getSavedStateHandleHolder();
      // Only an invalid holder receives the default ViewModel creation extras; a valid one keeps
      // its own.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerImpl();
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerImpl().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes super's default factory into DefaultViewModelFactories, whose returned factory
    // becomes this activity's default.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Set before the injector runs, so a call to inject() made during injection does nothing.
      injected = true;
      ((AppendFlowParticipantsActivity_GeneratedInjector) generatedComponent()).injectAppendFlowParticipantsActivity(((AppendFlowParticipantsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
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

  // Lazily creates the component manager with double-checked locking.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerImpl() {
    // Unlocked check first, so later calls skip the lock; the re-check inside the lock keeps two
    // racing threads from each creating a manager.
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
