/*
 * Exposes KeyModule's constant as a Factory of Boolean. create returns one shared instance, and
 * get boxes the true that provide forwards from DraftFileSelectionViewModel_HiltModules.KeyModule.
 */
package com.nj.wellsign.features.main.files;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DraftFileSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DraftFileSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DraftFileSelectionViewModel_HiltModules.KeyModule.provide();
  }

  // This class is initialized on first use of INSTANCE, so class loading builds the single
  // instance once, lazily.
  private abstract static class InstanceHolder {
    static final DraftFileSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DraftFileSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
