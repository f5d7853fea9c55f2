/*
 * A Dagger Factory<Boolean> for FolderShareContactSelectionViewModel whose get() and provide()
 * both return KeyModule.provide(), which is true. create() always returns the same instance, which
 * InstanceHolder builds when create() is first called.
 */
package com.nj.wellsign.features.main.files.folder.ov;

import dagger.internal.Factory;

public final class FolderShareContactSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FolderShareContactSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FolderShareContactSelectionViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final FolderShareContactSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FolderShareContactSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
