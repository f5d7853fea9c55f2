/*
 * Base activity that injects FolderAttachmentActivity's fields through Hilt and links its
 * lifecycle to an ActivityComponentManager. The constructor registers a context-available listener
 * that calls inject(), and the injected flag keeps injection to at most one run.
 * componentManager() builds the manager lazily under a lock, and generatedComponent() reaches the
 * component through it. onCreate sets up the saved-state holder after super.onCreate, and
 * onDestroy clears it after super.onDestroy.
 */
package com.nj.wellsign.features.main.files.folder.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;


public abstract class Hilt_FolderAttachmentActivity<VB extends androidx.viewbinding.ViewBinding> extends BaseViewBindingActivity<VB> implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * A private lock object used only to guard creation of componentManager, so no other code can
   * hold it.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Volatile so that a manager assigned inside the lock is fully visible to threads reading it in
   * the unlocked null check.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  Hilt_FolderAttachmentActivity() {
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
    // Double-checked locking. The unlocked check skips the lock once the manager exists. The
    // second check inside the lock stops two threads that both saw null from each creating a
    // manager.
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
   * Subclasses can override this hook, and componentManager() calls it at most once per activity.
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
    // The holder is set up only when the Application also implements dagger.hilt.internal.GeneratedComponentManager. Without that,
    // savedStateHandleHolder stays null and onDestroy does nothing with it.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // The creation extras are passed only when isInvalid() is true.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the holder is set up on an activity whose base classes have
    // finished their own onCreate.
    initSavedStateHandleHolder();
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
    // Default ViewModel creation goes through DefaultViewModelFactories.getActivityFactory with this activity and the superclass
    // factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a repeated listener callback or direct call
      // skips injection even while the first is still running.
      injected = true;
      ((FolderAttachmentActivity_GeneratedInjector) generatedComponent()).injectFolderAttachmentActivity(((FolderAttachmentActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  /**
   * Starts false, and once inject() sets it, nothing resets it.
   */
  private boolean injected = false;
}
