package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.features.reader.presentation.state.ReaderFileState;
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel;

import uf.f_2;

public abstract class Hilt_FinishedReaderActivity<VB extends s7.a_2, T extends ReaderFileState, VM extends ReaderViewModel<T>> extends ReaderActivity<VB, T, VM> implements wf.b_2 {
  /**
   * volatile makes the manager built inside the lock visible to unlocked readers.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Ensures injection runs only once per activity instance.
   */
  private boolean injected = false;

  private f_2 savedStateHandleHolder;

  Hilt_FinishedReaderActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Added in the constructor so injection runs once a context is available, before subclass
    // logic after super.onCreate.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // The holder is only created when the application implements this interface; otherwise it is
    // left null.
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
    // Outer check avoids locking on every call; inner check keeps concurrent callers from making
    // two managers.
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
      ((FinishedReaderActivity_GeneratedInjector) generatedComponent()).injectFinishedReaderActivity((FinishedReaderActivity) wf.d_2.a(this));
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
    // Guard needed because the holder is null when setup was skipped in onCreate.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.a();
      }
  }
}
