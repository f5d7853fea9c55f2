/*
 * Base activity that wires Hilt injection into TutorialResourceActivity. The constructor registers
 * a context-available listener that calls inject(). inject() obtains the activity component
 * through lazyComponentManager() and injects only once, guarded by the injected flag. onCreate
 * then prepares the saved-state handle holder from the same component manager, and onDestroy
 * clears it. getDefaultViewModelProviderFactory routes view model creation through Hilt's activity
 * factory, with the superclass factory passed in.
 */
package com.nj.wellsign.features.settings.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;


public abstract class Hilt_TutorialResourceActivity<VB extends androidx.viewbinding.ViewBinding> extends BaseViewBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile, so the unsynchronized first read in lazyComponentManager sees a fully constructed
   * manager once another thread has published it.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set on the first inject() call; any later call then returns without injecting again.
   */
  private boolean injected = false;

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Package-private constructor, so only classes in this package can extend this activity.
   */
  Hilt_TutorialResourceActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection is deferred to the context-available callback rather than run here in the
    // constructor.
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // The holder is set up only when the application implements dagger.hilt.internal.GeneratedComponentManager; otherwise it stays null,
    // and onDestroy checks for that.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = lazyComponentManager().getSavedStateHandleHolder();
      // An invalid holder is given the activity's default view-model creation extras before it is
      // used.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  // Creates the component manager once, with double-checked locking
  public final dagger.hilt.android.internal.managers.ActivityComponentManager lazyComponentManager() {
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
   * Protected so a subclass can supply a different manager; lazyComponentManager calls it at most
   * once per activity.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the superclass default factory to Hilt's activity factory, which builds on it.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The unsafe cast requires the runtime object to be a TutorialResourceActivity, and
   * generatedComponent() must implement TutorialResourceActivity_GeneratedInjector, or a
   * ClassCastException is thrown.
   */
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a nested inject() call during injection returns at
      // once.
      injected = true;
      TutorialResourceActivity vbActivity = ((TutorialResourceActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
      ((TutorialResourceActivity_GeneratedInjector) generatedComponent()).injectTutorialResourceActivity(vbActivity);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the holder is set up only once the base activity's creation
    // has finished.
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
