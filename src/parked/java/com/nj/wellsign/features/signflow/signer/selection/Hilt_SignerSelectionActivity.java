package com.nj.wellsign.features.signflow.signer.selection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

/**
 * Base for SignerSelectionActivity. The constructor hooks injection to the context-available
 * callback, so the listener is registered before any context can arrive.
 */
public abstract class Hilt_SignerSelectionActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private f_2 savedStateHandleHolder;

  Hilt_SignerSelectionActivity() {
    super();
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

  private void initSavedStateHandleHolder() {
    // The holder is set up only when the application implements wf.b_2. Otherwise it stays null,
    // and onDestroy skips it.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = getComponentManager().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  public wf.b_2 componentManager() {
    return getComponentManager();
  }

  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag makes a repeated callback a no-op, so the fields are injected at most once per
    // instance.
    if (!injected) {
      injected = true;
      ((SignerSelectionActivity_GeneratedInjector) generatedComponent()).injectSignerSelectionActivity((SignerSelectionActivity) wf.d_2.a(this));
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
    // This is null when the application check failed or onCreate never got as far as
    // initSavedStateHandleHolder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  public final uf.a_2 getComponentManager() {
    // This is double-checked locking. Together with the volatile field, it means
    // createComponentManager runs once even if several threads ask at the same time.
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
