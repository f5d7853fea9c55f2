/*
 * Supplies CapturePhotoUseCase to Dagger. The use case needs no arguments, so create() returns one
 * shared factory from InstanceHolder, while each get() call builds a new use case.
 */
package com.nj.wellsign.features.media.domain.usecase;

import dagger.internal.Factory;

public final class CapturePhotoUseCase_Factory implements Factory<CapturePhotoUseCase> {
  @Override
  public CapturePhotoUseCase get() {
    return newInstance();
  }

  public static CapturePhotoUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CapturePhotoUseCase newInstance() {
    return new CapturePhotoUseCase();
  }

  private abstract static class InstanceHolder {
    static final CapturePhotoUseCase_Factory INSTANCE = new CapturePhotoUseCase_Factory();
  }
}
