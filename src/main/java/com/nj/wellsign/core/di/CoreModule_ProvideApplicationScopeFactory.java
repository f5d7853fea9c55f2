/*
 * Adapts CoreModule.provideApplicationScope into a Dagger Factory of CoroutineScope. Both get()
 * and the static method call the CoreModule singleton, and create returns one shared, stateless
 * factory instance.
 */
package com.nj.wellsign.core.di;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CoreModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideApplicationScope();
  }

  public static CoreModule_ProvideApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideApplicationScope() {
    // If the module method returns null, this call throws here, so the null never reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideApplicationScope());
  }

  private static abstract class InstanceHolder {
    static final CoreModule_ProvideApplicationScopeFactory INSTANCE = new CoreModule_ProvideApplicationScopeFactory();
  }
}
