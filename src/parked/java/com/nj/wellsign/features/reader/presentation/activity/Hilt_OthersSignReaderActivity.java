package com.nj.wellsign.features.reader.presentation.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.features.reader.presentation.state.ReaderFileState;
import com.nj.wellsign.features.reader.presentation.viewmodel.CommitSignViewModel;

import uf.f_2;

public abstract class Hilt_OthersSignReaderActivity<VB extends s7.a_2, T extends ReaderFileState, VM extends CommitSignViewModel<T>> extends CommitSignReaderActivity<VB, T, VM> implements wf.b_2 {
  /**
   * volatile ensures a manager created under the lock is visible to unlocked readers.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject() a one-time operation per instance.
   */
  private boolean injected = false;

  private f_2 savedStateHandleHolder;

  Hilt_OthersSignReaderActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Hooked up in the constructor so injection runs when a context exists, ahead of subclass
    // onCreate logic.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Holder is created only when the application implements this interface; otherwise it stays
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
    // First check avoids the lock once built; second check stops racing threads creating two
    // managers.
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
      ((OthersSignReaderActivity_GeneratedInjector) generatedComponent()).injectOthersSignReaderActivity((OthersSignReaderActivity) wf.d_2.a(this));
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
    // Holder is null if setup was skipped in onCreate, hence the check.
    if (savedStateHandleHolder != null) {
        savedStateHandleHolder.a();
      }
  }
}
