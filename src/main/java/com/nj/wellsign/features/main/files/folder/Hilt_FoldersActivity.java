package com.nj.wellsign.features.main.files.folder;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;


/**
 * Base class for FoldersActivity that runs field injection once and routes default ViewModel
 * creation through DefaultViewModelFactories.getActivityFactory.
 */
public abstract class Hilt_FoldersActivity extends MviActivity implements dagger.hilt.internal.GeneratedComponentManager {
  private final Object componentManagerLock = new Object();

  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  Hilt_FoldersActivity() {
    super();
    // Registered in the constructor so the listener is in place before the context becomes
    // available. Injection is therefore triggered by that event, not by subclass code.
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
    // Double-checked locking. The volatile field and the lock make createComponentManager() run at
    // most once, even with concurrent callers.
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
   * Protected so a subclass can return a different manager. It is still called at most once per
   * activity.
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
    // Set up only when the Application also implements dagger.hilt.internal.GeneratedComponentManager. Otherwise savedStateHandleHolder
    // stays null, and onDestroy skips it.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // The creation extras are passed only when isInvalid() reports true.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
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

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels requested without an explicit factory get whatever DefaultViewModelFactories.getActivityFactory returns for this
    // activity and the superclass factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag keeps injection to a single run if the listener fires again. No lock guards it.
    if (!injected) {
      injected = true;
      ((FoldersActivity_GeneratedInjector) generatedComponent()).injectFoldersActivity(((FoldersActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  private boolean injected = false;
}
