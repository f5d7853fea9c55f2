package com.nj.wellsign.features.main.files.folder;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

import uf.f_2;

/**
 * Base class for FoldersActivity that runs field injection once and routes default ViewModel
 * creation through tf.a_2.a.
 */
public abstract class Hilt_FoldersActivity extends MviActivity implements wf.b_2 {
  private final Object componentManagerLock = new Object();

  private volatile uf.a_2 componentManager;

  Hilt_FoldersActivity() {
    super();
    // Registered in the constructor so the listener is in place before the context becomes
    // available. Injection is therefore triggered by that event, not by subclass code.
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
    // Double-checked locking. The volatile field and the lock make createComponentManager() run at
    // most once, even with concurrent callers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Protected so a subclass can return a different manager. It is still called at most once per
   * activity.
   */
  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private f_2 savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    // Set up only when the Application also implements wf.b_2. Otherwise savedStateHandleHolder
    // stays null, and onDestroy skips it.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManager().b();
      // The creation extras are passed only when b() reports true.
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
    // ViewModels requested without an explicit factory get whatever tf.a_2.a returns for this
    // activity and the superclass factory.
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag keeps injection to a single run if the listener fires again. No lock guards it.
    if (!injected) {
      injected = true;
      ((FoldersActivity_GeneratedInjector) generatedComponent()).injectFoldersActivity(((FoldersActivity) wf.d_2.a(this)));
    }
  }

  private boolean injected = false;
}
