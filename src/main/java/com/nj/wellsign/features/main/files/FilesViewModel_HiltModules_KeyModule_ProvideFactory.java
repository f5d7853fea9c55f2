/*
 * Exposes KeyModule's constant as a Factory of Boolean. create returns one shared instance, and
 * get boxes the true forwarded from FilesViewModel_HiltModules.KeyModule.
 */
package com.nj.wellsign.features.main.files;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FilesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FilesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FilesViewModel_HiltModules.KeyModule.provide();
  }

  // Initialized on first use of INSTANCE, so class loading builds the single instance once,
  // lazily.
  private abstract static class InstanceHolder {
    static final FilesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FilesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
