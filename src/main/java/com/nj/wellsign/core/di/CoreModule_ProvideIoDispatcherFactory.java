/*
 * Adapts CoreModule.provideIoDispatcher into a Dagger Factory of CoroutineDispatcher. Both get()
 * and the static method call the CoreModule singleton, and create returns one shared, stateless
 * instance.
 */
package com.nj.wellsign.core.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CoreModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static CoreModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    // A null result from the module throws here, so injection sites never receive null.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideIoDispatcher());
  }

  private static abstract class InstanceHolder {
    static final CoreModule_ProvideIoDispatcherFactory INSTANCE = new CoreModule_ProvideIoDispatcherFactory();
  }
}
