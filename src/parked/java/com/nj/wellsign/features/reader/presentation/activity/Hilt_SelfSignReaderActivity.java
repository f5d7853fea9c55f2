package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.features.reader.presentation.state.ReaderFileState;
import com.nj.wellsign.features.reader.presentation.viewmodel.CommitSignViewModel;

import uf.f_2;

public abstract class Hilt_SelfSignReaderActivity<VB extends s7.a_2, T extends ReaderFileState, VM extends CommitSignViewModel<T>> extends CommitSignReaderActivity<VB, T, VM> implements wf.b_2 {
  /**
   * volatile so the manager set inside the lock is seen complete without locking.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against injecting twice if the context callback repeats.
   */
  private boolean injected = false;

  private f_2 savedStateHandleHolder;

  Hilt_SelfSignReaderActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in the constructor so injection occurs once a context is available, before
    // subclass code after super.onCreate.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Only done when the application implements the same interface; the holder is otherwise null.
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
    // Unlocked check avoids synchronization after creation; the locked recheck keeps a single
    // manager.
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
      ((SelfSignReaderActivity_GeneratedInjector) generatedComponent()).injectSelfSignReaderActivity((SelfSignReaderActivity) wf.d_2.a(this));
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
    // Null when holder setup was skipped, so the call needs this guard.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.a();
      }
  }
}
