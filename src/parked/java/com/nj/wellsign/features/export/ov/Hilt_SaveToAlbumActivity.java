package com.nj.wellsign.features.export.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;

import uf.f_2;

/**
 * Package-private constructor, so only subclasses in this package can extend it.
 */
public abstract class Hilt_SaveToAlbumActivity<VB extends s7.a_2> extends BaseViewBindingActivity<VB> implements wf.b_2 {
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private f_2 savedStateHandleHolder;

  private boolean injected = false;

  /**
   * Injection is not done here; it waits for the callback registered below.
   */
  Hilt_SaveToAlbumActivity() {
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

  public wf.b_2 componentManager() {
    return componentManagerInternal();
  }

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

  /**
   * Runs only when the application implements wf.b_2; otherwise savedStateHandleHolder stays null.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManagerInternal().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, once per activity creation.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application check in initSavedStateHandleHolder did not pass.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  protected void inject() {
    // Injects once even if the callback fires again.
    if (!injected) {
      injected = true;
      ((SaveToAlbumActivity_GeneratedInjector) generatedComponent()).injectSaveToAlbumActivity((SaveToAlbumActivity) wf.d_2.a(this));
    }
  }

  public final uf.a_2 componentManagerInternal() {
    // Double-checked locking: volatile makes the instance built under the lock visible to other
    // threads, and createComponentManager runs at most once.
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
