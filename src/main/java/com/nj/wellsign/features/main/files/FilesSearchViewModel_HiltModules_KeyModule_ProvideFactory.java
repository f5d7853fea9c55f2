/*
 * Exposes KeyModule's constant as a Factory of Boolean. create returns one shared instance, and
 * get boxes the true that provide forwards from FilesSearchViewModel_HiltModules.KeyModule.
 */
package com.nj.wellsign.features.main.files;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FilesSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FilesSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FilesSearchViewModel_HiltModules.KeyModule.provide();
  }

  // Initialized on first use of INSTANCE, so class loading builds the single instance once,
  // lazily.
  private abstract static class InstanceHolder {
    static final FilesSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FilesSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
