/*
 * Keeps the singleton component in an ApplicationComponentManager, which builds it from
 * DaggerAppContext_HiltComponents_SingletonC with an ApplicationContextModule that wraps this app.
 * It injects AppContext's fields at the start of onCreate, before BaseApp's framework setup runs.
 */
package com.nj.wellsign.application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of AppContext that holds the app's Hilt component (built on first use) and injects the
 * application before its own onCreate runs.
 */
public abstract class Hilt_AppContext extends BaseApp implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier runs only when the manager first needs the component; after that, the manager
   * returns the component it already built.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppContext_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AppContext.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so that injected fields are already set when
    // BaseApp.onCreate and any later code use them.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag turns any second call into a no-op, so the application is injected once.
    if (!injected) {
      injected = true;
      ((AppContext_GeneratedInjector) generatedComponent()).injectAppContext(UnsafeCasts.<AppContext>unsafeCast(this));
    }
  }
}
