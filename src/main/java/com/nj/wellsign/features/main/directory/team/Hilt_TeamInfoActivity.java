/*
 * Gives TeamInfoActivity Hilt field injection and Hilt-aware ViewModel creation on top of
 * MviActivity. A listener added in the constructor runs inject() when the context is available.
 * The ActivityComponentManager, made on first use, supplies generatedComponent(), the
 * TeamInfoActivity_GeneratedInjector cast and the SavedStateHandleHolder prepared in onCreate and
 * cleared in onDestroy.
 */
package com.nj.wellsign.features.main.directory.team;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TeamInfoActivity extends MviActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so a manager created under the lock is seen without locking.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set before the injector call, making inject() a no-op after its first run.
   */
  private boolean injected = false;

  Hilt_TeamInfoActivity() {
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
   * Does nothing unless the application is a GeneratedComponentManager, so the holder may remain
   * null.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
        savedStateHandleHolder = lazyComponentManager().getSavedStateHandleHolder();
        // An invalid holder gets the activity's default ViewModel creation extras.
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
   * The outer check skips locking once created; the inner check stops two threads from each
   * creating one.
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
    // Hilt's activity factory receives the superclass factory as its delegate.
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
      ((TeamInfoActivity_GeneratedInjector) generatedComponent()).injectTeamInfoActivity(UnsafeCasts.<TeamInfoActivity>unsafeCast(this));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Guards against the null holder left when initSavedStateHandleHolder did nothing.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.clear();
    }
  }
}
