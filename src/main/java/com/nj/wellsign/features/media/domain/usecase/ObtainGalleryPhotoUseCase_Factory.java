/*
 * Supplies ObtainGalleryPhotoUseCase to Dagger. The use case takes no constructor arguments, so
 * create() always returns the one factory held by InstanceHolder, and each get() returns a fresh
 * instance.
 */
package com.nj.wellsign.features.media.domain.usecase;

import dagger.internal.Factory;

public final class ObtainGalleryPhotoUseCase_Factory implements Factory<ObtainGalleryPhotoUseCase> {
  @Override
  public ObtainGalleryPhotoUseCase get() {
    return newInstance();
  }

  public static ObtainGalleryPhotoUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ObtainGalleryPhotoUseCase newInstance() {
    return new ObtainGalleryPhotoUseCase();
  }

  private abstract static class InstanceHolder {
    static final ObtainGalleryPhotoUseCase_Factory INSTANCE = new ObtainGalleryPhotoUseCase_Factory();
  }
}
