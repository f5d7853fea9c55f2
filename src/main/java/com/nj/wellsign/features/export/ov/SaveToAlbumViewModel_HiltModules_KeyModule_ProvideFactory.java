/*
 * Exposes KeyModule.provide as a Boolean factory: create returns a single shared instance, and get
 * and provide both return true by delegating to SaveToAlbumViewModel_HiltModules.KeyModule.
 */
package com.nj.wellsign.features.export.ov;


public final class SaveToAlbumViewModel_HiltModules_KeyModule_ProvideFactory implements dagger.internal.Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SaveToAlbumViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SaveToAlbumViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder is first initialized, which happens on the first create
   * call.
   */
  private abstract static class InstanceHolder {
    static final SaveToAlbumViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaveToAlbumViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
