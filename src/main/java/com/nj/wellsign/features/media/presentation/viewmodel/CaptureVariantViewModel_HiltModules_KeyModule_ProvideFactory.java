/*
 * Supplies the key module's constant true through the Factory interface. The factory holds no
 * state, so create() returns one shared instance. That instance lives in a nested holder class,
 * and the JVM initialises its static field on first access to the holder.
 */
package com.nj.wellsign.features.media.presentation.viewmodel;

import dagger.internal.Factory;

public final class CaptureVariantViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to fit dagger.internal.Provider.get().
    return provide();
  }

  public static CaptureVariantViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide(), so this factory and the module return the same value.
   */
  public static boolean provide() {
    return CaptureVariantViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final CaptureVariantViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaptureVariantViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
