package com.nj.wellsign.features.main.files;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

import uf.f_2;

/**
 * FilesSearchActivity must extend this class, because inject() casts this to that type.
 */
public abstract class Hilt_FilesSearchActivity extends MviActivity implements wf.b_2 {
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private f_2 savedStateHandleHolder;

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  Hilt_FilesSearchActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection runs from the context-available callback, not the constructor, because the
    // activity is not yet attached during construction.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Runs only when the application also implements wf.b_2. Otherwise the holder stays null,
    // which onDestroy checks.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = getComponentManager().b();

      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  public wf.b_2 componentManager() {
    return getComponentManager();
  }

  /**
   * Overridable hook. getComponentManager calls it at most once per activity.
   */
  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory and this activity to tf.a_2.a. The result serves every view
    // model lookup here.
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Repeated context callbacks still inject only once.
    if (!injected) {
      injected = true;
      ((FilesSearchActivity_GeneratedInjector) generatedComponent()).injectFilesSearchActivity((FilesSearchActivity) wf.d_2.a(this));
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
    // Null when the application is not a wf.b_2.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  /**
   * Double-checked locking. The volatile field publishes the finished instance, and the lock makes
   * createComponentManager run once.
   */
  public final uf.a_2 getComponentManager() {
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
