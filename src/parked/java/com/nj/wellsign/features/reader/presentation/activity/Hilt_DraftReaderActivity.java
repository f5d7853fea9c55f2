package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.features.reader.presentation.state.ReaderFileState;
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel;

import uf.f_2;

public abstract class Hilt_DraftReaderActivity<VB extends s7.a_2, T extends ReaderFileState, VM extends ReaderViewModel<T>> extends ReaderActivity<VB, T, VM> implements wf.b_2 {
  /**
   * volatile so a manager built under the lock is seen fully formed without locking.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Stops a second context-available callback from injecting fields twice.
   */
  private boolean injected = false;

  private f_2 savedStateHandleHolder;

  Hilt_DraftReaderActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Set up in the constructor so fields are injected when the context arrives, ahead of subclass
    // onCreate work.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Applies only if the application implements the same interface; else the holder remains null.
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
    // Double-checked locking: the outer check avoids the lock after creation, the inner one
    // prevents duplicate managers.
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
      ((DraftReaderActivity_GeneratedInjector) generatedComponent()).injectDraftReaderActivity((DraftReaderActivity) wf.d_2.a(this));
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
    // Null if initSavedStateHandleHolder skipped setup, hence the guard.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.a();
      }
  }
}
