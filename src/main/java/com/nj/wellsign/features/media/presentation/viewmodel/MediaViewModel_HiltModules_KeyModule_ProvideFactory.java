/*
 * Supplies the key module's constant true through the Factory interface. The factory has no
 * fields, so create() hands back one shared instance. That instance is held in a nested class
 * whose static field the JVM initialises on first access.
 */
package com.nj.wellsign.features.media.presentation.viewmodel;

import dagger.internal.Factory;

public final class MediaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to fit dagger.internal.Provider.get().
    return provide();
  }

  public static MediaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to KeyModule.provide(), so both always return true.
    return MediaViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final MediaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MediaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
