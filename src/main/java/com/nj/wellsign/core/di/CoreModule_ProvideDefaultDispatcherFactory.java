/*
 * Adapts CoreModule.provideDefaultDispatcher into a Dagger Factory of CoroutineDispatcher. Both
 * get() and the static method delegate to the CoreModule singleton, and create always returns the
 * same holder instance.
 */
package com.nj.wellsign.core.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CoreModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideDefaultDispatcher();
  }

  public static CoreModule_ProvideDefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    // A null dispatcher from the module makes this throw at once instead of being injected.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideDefaultDispatcher());
  }

  private static abstract class InstanceHolder {
    static final CoreModule_ProvideDefaultDispatcherFactory INSTANCE = new CoreModule_ProvideDefaultDispatcherFactory();
  }
}
