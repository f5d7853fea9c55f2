package com.nj.wellsign.features.main.files.folder.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;

import uf.f_2;

/**
 * Base for FolderActivity that injects fields once and routes default ViewModel creation through
 * tf.a_2.a.
 */
public abstract class Hilt_FolderActivity<VB extends s7.a_2> extends BaseViewBindingActivity<VB> implements wf.b_2 {
  private final Object componentManagerLock = new Object();

  private volatile uf.a_2 componentManager;

  Hilt_FolderActivity() {
    super();
    // The listener is registered in the constructor so it is already present when the context
    // becomes available.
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

  public final uf.a_2 componentManager() {
    // Double-checked locking. The volatile field plus the lock ensure createComponentManager()
    // runs at most once, even across threads.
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
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private f_2 savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    // The holder is set up only when the Application implements wf.b_2. Otherwise it stays null,
    // and onDestroy skips the release.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManager().b();
      // The creation extras are handed over only when b() reports true.
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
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

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels requested without an explicit factory use the result of tf.a_2.a for this
    // activity and the superclass default.
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Injection runs at most once per activity instance. The flag is not guarded by a lock.
    if (!injected) {
      injected = true;
      ((FolderActivity_GeneratedInjector) generatedComponent()).injectFolderActivity(((FolderActivity) wf.d_2.a(this)));
    }
  }

  private boolean injected = false;
}
