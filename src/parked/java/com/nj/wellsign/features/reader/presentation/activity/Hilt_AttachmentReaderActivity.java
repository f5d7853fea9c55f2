package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

public abstract class Hilt_AttachmentReaderActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {
  /**
   * volatile so threads skipping the lock see a fully built manager.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps inject() to one run even if the context listener fires again.
   */
  private boolean injected = false;

  private f_2 savedStateHandleHolder;

  Hilt_AttachmentReaderActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in the constructor so injection happens once a context exists, before subclass
    // code after super.onCreate.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Only set when the application implements the same interface; otherwise the holder stays
    // null.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = getComponentManager().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public wf.b_2 componentManager() {
    return getComponentManager();
  }

  public final uf.a_2 getComponentManager() {
    // Unlocked check skips synchronization once the manager exists; the second check stops two
    // threads both creating one.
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

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AttachmentReaderActivity_GeneratedInjector) generatedComponent()).injectAttachmentReaderActivity((AttachmentReaderActivity) wf.d_2.a(this));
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
    // Null when the application check failed, so there is nothing to call.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.a();
      }
  }
}
