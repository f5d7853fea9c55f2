package com.nj.wellsign.features.settings.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;

import uf.f_2;

public abstract class Hilt_TutorialResourceActivity<VB extends s7.a_2> extends BaseViewBindingActivity<VB> implements wf.b_2 {
  /**
   * volatile, so the unlocked first check in lazyComponentManager never sees a half-built manager.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private f_2 savedStateHandleHolder;

  Hilt_TutorialResourceActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * Registered from the constructor so fields are injected as soon as a context is available,
   * ahead of any onCreate code after super.onCreate.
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
    // The holder is set up only when the application implements wf.b_2; otherwise it stays null,
    // and onDestroy checks for that.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = lazyComponentManager().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  // Creates the component manager once, with double-checked locking
  public final uf.a_2 lazyComponentManager() {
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

  public wf.b_2 componentManager() {
    return lazyComponentManager();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag limits injection to one run even if the context callback fires again.
    if (!injected) {
      injected = true;
      TutorialResourceActivity vbActivity = ((TutorialResourceActivity) wf.d_2.a(this));
      ((TutorialResourceActivity_GeneratedInjector) generatedComponent()).injectTutorialResourceActivity(vbActivity);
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
}
