package com.nj.wellsign.features.signdetail.ov;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jallavio.framework.base.BaseViewBindingActivity;

import uf.f_2;

/**
 * Base class for SignLinkRevokingActivity. Each instance owns one component manager, created
 * lazily and reused by every lookup below.
 */
public abstract class Hilt_SignLinkRevokingActivity<VB extends s7.a_2> extends BaseViewBindingActivity<VB> implements wf.b_2 {
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private f_2 savedStateHandleHolder;

  private boolean injected = false;

  Hilt_SignLinkRevokingActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for the context-available callback, which ComponentActivity dispatches early
    // in onCreate, so injected fields are set before the subclass uses them.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // The holder is only set up when the application implements wf.b_2. Otherwise it stays null,
    // and onDestroy skips it.
    if (getApplication() instanceof wf.b_2) {
      savedStateHandleHolder = componentManagerImpl().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  public wf.b_2 componentManager() {
    return componentManagerImpl();
  }

  protected uf.a_2 createComponentManager() {
    return new uf.a_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerImpl().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tf.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag is set before the call, so a second callback never injects twice. An injection that
    // throws is not retried.
    if (!injected) {
      injected = true;
      ((SignLinkRevokingActivity_GeneratedInjector) generatedComponent()).injectSignLinkRevokingActivity(((SignLinkRevokingActivity) wf.d_2.a(this)));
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

  // Lazily creates the component manager with double-checked locking.
  public final uf.a_2 componentManagerImpl() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check under the lock keeps two racing threads from building two managers. The
        // volatile field publishes the finished one.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
