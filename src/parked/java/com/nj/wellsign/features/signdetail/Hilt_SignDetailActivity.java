package com.nj.wellsign.features.signdetail;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

/**
 * Base for SignDetailActivity that injects dependencies once a context is available and ties
 * saved-state handling to the activity's lifetime.
 */
public abstract class Hilt_SignDetailActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {

  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_SignDetailActivity() {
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

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  /**
   * Double-checked locking on a volatile field, so only one manager is ever created across
   * threads.
   */
  @Override
  public final uf.a_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock)  {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * The flag limits injection to once, even if the context listener fires again.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SignDetailActivity_GeneratedInjector) generatedComponent()).injectSignDetailActivity((SignDetailActivity) wf.d_2.a(this));
    }
  }

  private f_2 savedStateHandleHolder;

  /**
   * Skipped unless the application implements wf.b_2, in which case the holder stays null.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManager().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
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
    // The holder is null when initialisation was skipped.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory rather than replacing it.
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
