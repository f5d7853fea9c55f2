/*
 * A Dagger Factory<Boolean> whose get() and provide() both return KeyModule.provide(), which is
 * true. create() returns one shared instance. That instance lives in InstanceHolder, so it is
 * built on the first create() call.
 */
package com.nj.wellsign.features.main.files.folder;

import dagger.internal.Factory;

public final class FoldersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FoldersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FoldersViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final FoldersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FoldersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
