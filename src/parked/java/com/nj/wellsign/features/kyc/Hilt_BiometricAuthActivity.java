package com.nj.wellsign.features.kyc;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

/**
 * TViewModel must be a BaseViewModel over the same TUiState and TEvent the activity declares.
 */
public abstract class Hilt_BiometricAuthActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private f_2 savedStateHandleHolder;

  private boolean injected = false;

  /**
   * Package-private, so only subclasses in this package can extend it; injection waits for the
   * callback below.
   */
  Hilt_BiometricAuthActivity() {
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

  public wf.b_2 componentManager() {
    return componentManagerInternal();
  }

  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Skipped unless the application implements wf.b_2, in which case savedStateHandleHolder stays
   * null.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManagerInternal().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, once per activity creation.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application check in initSavedStateHandleHolder did not pass.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  protected void inject() {
    // Injects once even if the callback fires more than once.
    if (!injected) {
      injected = true;
      ((BiometricAuthActivity_GeneratedInjector) generatedComponent()).injectBiometricAuthActivity((BiometricAuthActivity) wf.d_2.a(this));
    }
  }

  public final uf.a_2 componentManagerInternal() {
    // Double-checked locking: volatile publishes the instance built under the lock to other
    // threads, and createComponentManager runs at most once.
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
