package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseComposeActivity;
import com.nj.wellsign.core.basic.BaseViewModel;
import com.nj.wellsign.core.state.BaseEvent;
import com.nj.wellsign.core.state.BaseUiState;

import uf.f_2;

public abstract class Hilt_MergeFileActivity<TUiState extends BaseUiState, TEvent extends BaseEvent, TViewModel extends BaseViewModel<TUiState, TEvent>> extends BaseComposeActivity<TUiState, TEvent, TViewModel> implements wf.b_2 {
  /**
   * volatile so unlocked readers never see a partly built manager.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Prevents a repeated context-available callback from injecting a second time.
   */
  private boolean injected = false;

  private f_2 savedStateHandleHolder;

  Hilt_MergeFileActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered at construction so fields are injected when the context arrives, before subclass
    // code after super.onCreate.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Skipped unless the application implements the same interface, leaving the holder null.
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
    // Double-checked locking: cheap unlocked read after creation, locked recheck so only one
    // manager is ever built.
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
      ((MergeFileActivity_GeneratedInjector) generatedComponent()).injectMergeFileActivity((MergeFileActivity) wf.d_2.a(this));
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
    // Null when onCreate skipped holder setup, so the call is guarded.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.a();
      }
  }
}
