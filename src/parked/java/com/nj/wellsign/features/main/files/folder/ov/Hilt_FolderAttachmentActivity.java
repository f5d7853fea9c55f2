package com.nj.wellsign.features.main.files.folder.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;

import uf.f_2;

/**
 * Base for FolderAttachmentActivity. It injects fields once when the context becomes available and
 * wraps the default ViewModel factory.
 */
public abstract class Hilt_FolderAttachmentActivity<VB extends s7.a_2> extends BaseViewBindingActivity<VB> implements wf.b_2 {
  private final Object componentManagerLock = new Object();

  private volatile uf.a_2 componentManager;

  Hilt_FolderAttachmentActivity() {
    super();
    // The listener is added during construction, so it is in place before the context-available
    // event it waits for.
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
    // Double-checked locking. The volatile read avoids the lock after the first call, and
    // createComponentManager() runs at most once.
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
    // The holder is set up only when the Application also implements wf.b_2. Without that,
    // savedStateHandleHolder stays null and onDestroy does nothing with it.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManager().b();
      // The creation extras are passed only when b() is true.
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
    // Default ViewModel creation goes through tf.a_2.a with this activity and the superclass
    // factory.
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag stops a repeated listener call from injecting twice. No lock guards it.
    if (!injected) {
      injected = true;
      ((FolderAttachmentActivity_GeneratedInjector) generatedComponent()).injectFolderAttachmentActivity(((FolderAttachmentActivity) wf.d_2.a(this)));
    }
  }

  private boolean injected = false;
}
