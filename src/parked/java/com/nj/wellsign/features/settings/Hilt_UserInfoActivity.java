package com.nj.wellsign.features.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

public abstract class Hilt_UserInfoActivity extends MviActivity implements wf.b_2 {
  /**
   * Volatile so the unlocked first check in componentManagerInternal sees a completely constructed
   * manager.
   */
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private uf.f_2 savedStateHandleHolder;

  private boolean injected = false;

  Hilt_UserInfoActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Added in the constructor so injection happens once the context is available, ahead of any
    // use of injected fields.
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
      // Setting the flag before injecting makes repeated callbacks a no-op.
      injected = true;
      ((UserInfoActivity_GeneratedInjector) generatedComponent()).injectUserInfoActivity((UserInfoActivity) wf.d_2.a(this));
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
    // Only set when the application passed the instanceof check; otherwise there is nothing to
    // release.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
