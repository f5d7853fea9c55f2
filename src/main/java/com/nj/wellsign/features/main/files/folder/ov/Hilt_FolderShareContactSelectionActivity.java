/*
 * Base activity for FolderShareContactSelectionActivity, with a view binding type and a
 * BaseViewModel type. It injects its fields through Hilt and links its lifecycle to an
 * ActivityComponentManager. A context-available listener added in the constructor calls inject(),
 * which runs the injector at most once. The component manager is created lazily under a lock and
 * reached by generatedComponent(). The saved-state holder is set up after super.onCreate and
 * cleared after super.onDestroy.
 */
package com.nj.wellsign.features.main.files.folder.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseActivity;
import com.nj.wellsign.core.basic.BaseViewModel;


public abstract class Hilt_FolderShareContactSelectionActivity<VB extends androidx.viewbinding.ViewBinding, VM extends BaseViewModel<?, ?>> extends BaseActivity<VB, VM> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * A private lock object used only when creating componentManager, so outside code cannot contend
   * on it.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Volatile so the unlocked read in componentManager() sees a fully built manager once another
   * thread has assigned it.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  Hilt_FolderShareContactSelectionActivity() {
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

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    // Double-checked locking. Once the manager exists, the lock is skipped. The inner check keeps
    // two threads that both saw null from creating two managers.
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
   * This hook can be overridden, and componentManager() invokes it at most once per activity.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    // The holder is set up only when the Application implements dagger.hilt.internal.GeneratedComponentManager. Otherwise it stays null,
    // and the release in onDestroy is skipped.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // The creation extras are handed to the holder only when it reports itself invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate, so the base classes have completed their onCreate before the
    // holder is read.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is null when initSavedStateHandleHolder skipped setup, and in that case nothing
    // is cleared.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels created without an explicit factory, such as the VM type of this base, use what
    // DefaultViewModelFactories.getActivityFactory returns for this activity and the superclass factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Setting the flag before calling the injector means a repeated or reentrant call returns
      // without injecting twice.
      injected = true;
      ((FolderShareContactSelectionActivity_GeneratedInjector) generatedComponent()).injectFolderShareContactSelectionActivity(((FolderShareContactSelectionActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  /**
   * Starts false and is only ever set to true, by inject().
   */
  private boolean injected = false;
}
