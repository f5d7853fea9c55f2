package com.nj.wellsign.features.consume;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

import uf.f_2;

public abstract class Hilt_ConsumeActivity extends MviActivity implements wf.b_2 {
  /**
   * This field must stay volatile so the unlocked null check never sees a partly constructed
   * manager.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ConsumeActivity() {
    // Registering in the constructor means every instance injects once a context becomes
    // available, not at construction.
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
    return componentManagerInternal().generatedComponent();
  }

  public wf.b_2 componentManager() {
    return componentManagerInternal();
  }

  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  // Lazily creates the component manager with double-checked locking.
  public final uf.a_2 componentManagerInternal() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated context callback never injects a second
      // time.
      injected = true;
      ((ConsumeActivity_GeneratedInjector) this.generatedComponent()).injectConsumeActivity((ConsumeActivity) wf.d_2.a(this));
    }
  }

  private f_2 savedStateHandleHolder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  private void initSavedStateHandleHolder() {
    // When the application does not implement wf.b_2, the holder stays null. That is why onDestroy
    // checks it before use.
    if (!(getApplication() instanceof wf.b_2)) {
      return;
    }
    savedStateHandleHolder = componentManagerInternal().b();
    // c() receives the creation extras only when b() reports true.
    if (savedStateHandleHolder.b()) {
      savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
