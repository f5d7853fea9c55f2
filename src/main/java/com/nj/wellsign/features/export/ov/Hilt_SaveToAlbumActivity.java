/*
 * Gives SaveToAlbumActivity its activity component and field injection. The constructor registers
 * a context-available listener that calls inject, which runs at most once and passes the activity
 * to the component cast as SaveToAlbumActivity_GeneratedInjector. That component comes from an
 * ActivityComponentManager that is built lazily and shared by generatedComponent, componentManager
 * and initSavedStateHandleHolder. onCreate prepares a SavedStateHandleHolder after the superclass
 * has run, and onDestroy clears it. The default view-model factory is Hilt's activity factory
 * wrapped around the superclass one.
 */
package com.nj.wellsign.features.export.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;


public abstract class Hilt_SaveToAlbumActivity<VB extends androidx.viewbinding.ViewBinding> extends BaseViewBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Written once under componentManagerLock; volatile so that the unlocked first read in
   * componentManagerInternal sees a fully built manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes inject a no-op after its first run, whether a later call comes from the listener or from
   * a subclass.
   */
  private boolean injected = false;

  Hilt_SaveToAlbumActivity() {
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
    // The superclass factory is handed to Hilt's activity factory as the one it delegates to.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Runs only when the application implements dagger.hilt.internal.GeneratedComponentManager; otherwise savedStateHandleHolder stays null.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerInternal().getSavedStateHandleHolder();
      // An invalid holder is refilled from getDefaultViewModelCreationExtras, and a valid holder
      // keeps what it already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs only after super.onCreate has returned.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stays null when the application is not a GeneratedComponentManager, so clear is skipped in
    // that case.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  protected void inject() {
    // The flag is set before the component call, so if that call throws, later inject calls do not
    // retry.
    if (!injected) {
      injected = true;
      ((SaveToAlbumActivity_GeneratedInjector) generatedComponent()).injectSaveToAlbumActivity((SaveToAlbumActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInternal() {
    // Double-checked locking: the outer read skips the lock once the manager exists, and the inner
    // read stops two racing threads from each creating one.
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
