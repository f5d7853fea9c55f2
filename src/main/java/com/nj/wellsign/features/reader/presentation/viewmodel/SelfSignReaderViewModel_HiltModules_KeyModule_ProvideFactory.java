/*
 * Exposes SelfSignReaderViewModel_HiltModules.KeyModule.provide as a Factory of Boolean. create
 * returns one shared instance, and get boxes the value that the static provide forwards.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Factory;


public final class SelfSignReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SelfSignReaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SelfSignReaderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building INSTANCE until create first touches it, and class
   * initialization guarantees it is built only once.
   */
  private abstract static class InstanceHolder {
    static final SelfSignReaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelfSignReaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
