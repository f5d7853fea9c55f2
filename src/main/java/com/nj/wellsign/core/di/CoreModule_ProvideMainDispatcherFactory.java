/*
 * Adapts CoreModule.provideMainDispatcher into a Dagger Factory of CoroutineDispatcher. Both get()
 * and the static method call the CoreModule singleton, and create returns one shared, stateless
 * instance.
 */
package com.nj.wellsign.core.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CoreModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher();
  }

  public static CoreModule_ProvideMainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    // A null result from the module throws here, so injection sites never receive null.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideMainDispatcher());
  }

  private static abstract class InstanceHolder {
    static final CoreModule_ProvideMainDispatcherFactory INSTANCE = new CoreModule_ProvideMainDispatcherFactory();
  }
}
