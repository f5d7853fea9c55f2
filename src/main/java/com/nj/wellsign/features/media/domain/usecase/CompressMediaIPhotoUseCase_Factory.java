/*
 * Supplies CompressMediaIPhotoUseCase to Dagger. Its constructor takes no arguments, so one
 * factory held in InstanceHolder serves every caller of create(), and each get() builds a fresh
 * use case.
 */
package com.nj.wellsign.features.media.domain.usecase;

import dagger.internal.Factory;

public final class CompressMediaIPhotoUseCase_Factory implements Factory<CompressMediaIPhotoUseCase> {
  @Override
  public CompressMediaIPhotoUseCase get() {
    return newInstance();
  }

  public static CompressMediaIPhotoUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CompressMediaIPhotoUseCase newInstance() {
    return new CompressMediaIPhotoUseCase();
  }

  private abstract static class InstanceHolder {
    static final CompressMediaIPhotoUseCase_Factory INSTANCE = new CompressMediaIPhotoUseCase_Factory();
  }
}
