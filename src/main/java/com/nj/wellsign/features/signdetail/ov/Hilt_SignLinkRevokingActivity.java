/*
 * Base class for SignLinkRevokingActivity that wires it into a Hilt activity component. The
 * constructor registers a listener so inject() runs when the activity's context becomes available.
 * inject(), generatedComponent() and initSavedStateHandleHolder() all reach one shared
 * ActivityComponentManager through componentManagerImpl(), which builds it on first use. onCreate
 * prepares the SavedStateHandleHolder after the base class has been created, and onDestroy clears
 * it.
 */
package com.nj.wellsign.features.signdetail.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import com.jallavio.framework.base.BaseViewBindingActivity;


public abstract class Hilt_SignLinkRevokingActivity<VB extends androidx.viewbinding.ViewBinding> extends BaseViewBindingActivity<VB> implements GeneratedComponentManagerHolder {
  /**
   * Written once under componentManagerLock; volatile, so a thread that reads it without the lock
   * sees the finished manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Keeps member injection to one run per instance, however often inject() is called.
   */
  private boolean injected = false;

  Hilt_SignLinkRevokingActivity() {
    super();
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

  private void initSavedStateHandleHolder() {
    // The holder is only set up when the application implements GeneratedComponentManagerHolder. Otherwise it stays null,
    // and onDestroy skips it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManagerImpl().getSavedStateHandleHolder();
      // Extras are set only while the holder reports itself invalid, so a holder that is already
      // valid keeps what it has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public GeneratedComponentManager<?> componentManager() {
    return componentManagerImpl();
  }

  /**
   * Reached only from componentManagerImpl() under the lock, so it runs at most once per instance;
   * a subclass may override it to supply another manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerImpl().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the framework's default factory through DefaultViewModelFactories, and the result
    // becomes this activity's default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SignLinkRevokingActivity_GeneratedInjector) generatedComponent()).injectSignLinkRevokingActivity(((SignLinkRevokingActivity) UnsafeCasts.<Object>unsafeCast(this)));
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
  public final ActivityComponentManager componentManagerImpl() {
    // The outer check skips locking once the manager exists; the inner one stops two threads that
    // both saw null from building two managers.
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
