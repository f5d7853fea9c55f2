package com.nj.wellsign.features.login;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

/**
 * The three type parameters are passed unchanged to BaseComposeActivity. TViewModel must be a
 * BaseViewModel over the same TUiState and TEvent.
 */
public abstract class Hilt_LoginActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_LoginActivity() {
    super();
    // The listener is registered in the constructor, so inject() runs when the context becomes
    // available during super.onCreate, before subclass code reads injected members.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private f_2 savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    // The holder is set only when the application implements wf.b_2. Otherwise it stays null,
    // which onDestroy checks for.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = activityComponentManager().b();
          if (savedStateHandleHolder.b()) {
            savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
          }
    }
  }

  @Override
  public final Object generatedComponent() {
    return activityComponentManager().generatedComponent();
  }

  public final uf.a_2 activityComponentManager() {
    // Double-checked locking. The volatile field lets other threads see a fully built manager, and
    // the lock ensures createComponentManager runs at most once.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  public wf.b_2 componentManager() {
    return activityComponentManager();
  }

  protected void inject() {
    // The flag limits injection to a single run even if inject() is called again.
    if (!injected) {
      injected = true;
      ((LoginActivity_GeneratedInjector) this.generatedComponent()).injectLoginActivity((LoginActivity) wf.d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point inject() has already run through the
    // context-available listener.
    initSavedStateHandleHolder();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Null when the application does not implement wf.b_2, so this check is required.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }
}
