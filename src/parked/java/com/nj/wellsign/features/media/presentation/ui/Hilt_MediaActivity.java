package com.nj.wellsign.features.media.presentation.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

public abstract class Hilt_MediaActivity<
    TUiState extends BaseUiState,
    TEvent extends BaseEvent,
    TViewModel extends BaseViewModel<TUiState, TEvent>
> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {
  /**
   * volatile is required so the unlocked first read in getOrCreateComponentManager sees a fully
   * constructed manager.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private f_2 savedStateHandleHolder;

  private boolean injected = false;

  /**
   * Injection is not done here. It waits for the context-available callback registered below.
   */
  Hilt_MediaActivity() {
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

  @Override
  public final Object generatedComponent() {
    return getOrCreateComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  public wf.b_2 componentManager() {
    return getOrCreateComponentManager();
  }

  // Lazily creates the component manager with double-checked locking.
  public final uf.a_2 getOrCreateComponentManager() {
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
   * The flag is set before injecting, so a second callback is a no-op, and an injection that
   * throws is not attempted again.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MediaActivity_GeneratedInjector) generatedComponent()).injectMediaActivity(wf.d_2.a(this));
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
      savedStateHandleHolder.a();
    }
  }

  /**
   * This is skipped when the application is not a wf.b_2. In that case savedStateHandleHolder
   * stays null, which is why onDestroy checks for null.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = getOrCreateComponentManager().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }
}
