package com.nj.wellsign.features.reader.domain.usecase;

import xf.f_2;

public final class UploadOssObjectUseCase_Factory implements f_2 {
  @Override
  public UploadOssObjectUseCase get() {
    // Returns a new use case per call instead of a cached one.
    return newInstance();
  }

  public static UploadOssObjectUseCase_Factory create() {
    return UploadOssObjectUseCaseHolder.INSTANCE;
  }

  public static UploadOssObjectUseCase newInstance() {
    return new UploadOssObjectUseCase();
  }

  /**
   * Built on first access through class loading, so only one factory exists.
   */
  private abstract static class UploadOssObjectUseCaseHolder {
    static final UploadOssObjectUseCase_Factory INSTANCE = new UploadOssObjectUseCase_Factory();
  }
}
