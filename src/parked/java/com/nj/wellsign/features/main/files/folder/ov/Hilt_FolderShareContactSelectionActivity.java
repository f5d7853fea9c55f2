package com.nj.wellsign.features.main.files.folder.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.BaseActivity;
import com.nj.wellsign.core.basic.BaseViewModel;

import uf.f_2;

/**
 * Base for FolderShareContactSelectionActivity, carrying both binding and view model type
 * parameters. It injects fields once and wraps the default ViewModel factory.
 */
public abstract class Hilt_FolderShareContactSelectionActivity<VB extends s7.a_2, VM extends BaseViewModel<?, ?>> extends BaseActivity<VB, VM> implements wf.b_2 {
  private final Object componentManagerLock = new Object();

  private volatile uf.a_2 componentManager;

  Hilt_FolderShareContactSelectionActivity() {
    super();
    // The listener is registered in the constructor, so it exists before the context-available
    // event fires.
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
    // Double-checked locking. The volatile field and the lock mean createComponentManager() runs
    // only once, even when called from several threads.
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
    // and the release in onDestroy is skipped.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManager().b();
      // The creation extras are handed to the holder only when b() reports true.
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
    // ViewModels created without an explicit factory, such as the VM type of this base, use what
    // tf.a_2.a returns for this activity and the superclass factory.
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Injection happens at most once per instance. The flag is not synchronised.
    if (!injected) {
      injected = true;
      ((FolderShareContactSelectionActivity_GeneratedInjector) generatedComponent()).injectFolderShareContactSelectionActivity(((FolderShareContactSelectionActivity) wf.d_2.a(this)));
    }
  }

  private boolean injected = false;
}
