/*
 * Supplies the Boolean from OthersSignReaderViewModel_HiltModules.KeyModule.provide through
 * Dagger's Factory interface. create hands out one shared instance, and both get and the static
 * provide return the module's value.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Factory;


public final class OthersSignReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OthersSignReaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OthersSignReaderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs exactly once, so INSTANCE is built the first time create is called
   * and every later call returns that same object.
   */
  private abstract static class InstanceHolder {
    static final OthersSignReaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OthersSignReaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
