package com.nj.wellsign.features.signseal;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

/**
 * Base for SystemTemplateActivity that injects it once, when the context first becomes available
 * during super.onCreate.
 */
public abstract class Hilt_SystemTemplateActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {
  private volatile uf.a_2 componentManager;

  private f_2 savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_SystemTemplateActivity() {
    _initHiltInternal();
  }

  /**
   * Runs from the constructor so the listener is in place before onCreate dispatches context
   * availability; registering later would miss it.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Only when the application implements wf.b_2; otherwise savedStateHandleHolder stays null and
    // onDestroy skips it.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManagerInternal().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  public wf.b_2 componentManager() {
    return componentManagerInternal();
  }

  /**
   * Runs at most once per activity, under componentManagerLock.
   */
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

  protected void inject() {
    // The flag stops a repeated context-available callback from injecting a second time.
    if (!injected) {
      injected = true;
      ((SystemTemplateActivity_GeneratedInjector) generatedComponent()).injectSystemTemplateActivity((SystemTemplateActivity) wf.d_2.a(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // super.onCreate must run first; it triggers injection before the holder is set up.
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  /**
   * The field is volatile, so a non-null read also sees the fully constructed object.
   */
  public final uf.a_2 componentManagerInternal() {
    // Created lazily with double-checked locking.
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
