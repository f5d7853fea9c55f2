package com.nj.wellsign.features.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

public abstract class Hilt_SystemMessageActivity extends MviActivity implements wf.b_2 {
  /**
   * Volatile because componentManagerInternal reads it outside the lock; without it another thread
   * could see a half-built manager.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private uf.f_2 savedStateHandleHolder;

  private boolean injected = false;

  Hilt_SystemMessageActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Added during construction so the callback exists before the context arrives and injects the
    // activity once.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  /**
   * Fetches the saved-state holder when the application hosts the generated component,
   * and hands it the default creation extras when it asks for them.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManagerInternal().b();
      if(savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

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

  public wf.b_2 componentManager() {
    return componentManagerInternal();
  }

  protected void inject() {
    if (!injected) {
      // Set first so later callbacks skip injection even if this one is re-entered.
      injected = true;
      ((SystemMessageActivity_GeneratedInjector) generatedComponent()).injectSystemMessageActivity((SystemMessageActivity) wf.d_2.a(this));
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null if the application did not pass the instanceof check, so release is skipped.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
