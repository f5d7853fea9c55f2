package com.nj.wellsign.features.signflow;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.nj.wellsign.core.basic.MviActivity;

import uf.f_2;

/**
 * Base class for AppendFlowParticipantsActivity. One component manager per instance serves every
 * lookup.
 */
public abstract class Hilt_AppendFlowParticipantsActivity extends MviActivity implements wf.b_2 {
  private volatile uf.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private f_2 savedStateHandleHolder;

  private boolean injected = false;

  Hilt_AppendFlowParticipantsActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection is deferred to the context-available callback, which ComponentActivity fires early
    // in onCreate, before subclass code reads injected fields.
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Only set up when the application implements wf.b_2. Otherwise the holder stays null, and
    // onDestroy skips it.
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
    // Setting the flag first keeps repeated callbacks from injecting twice. A failed injection is
    // not retried.
    if (!injected) {
      injected = true;
      ((AppendFlowParticipantsActivity_GeneratedInjector) generatedComponent()).injectAppendFlowParticipantsActivity(((AppendFlowParticipantsActivity) wf.d_2.a(this)));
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
        // The recheck under the lock stops racing threads from creating two managers. The volatile
        // field publishes the finished one.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
