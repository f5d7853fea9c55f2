/*
 * Factory that Dagger calls for UploadOssObjectUseCase; the factory itself is a single shared
 * object from create(), while each get() creates a new use case.
 */
package com.nj.wellsign.features.reader.domain.usecase;

import dagger.internal.Factory;

public final class UploadOssObjectUseCase_Factory implements Factory<UploadOssObjectUseCase> {
  @Override
  public UploadOssObjectUseCase get() {
    return newInstance();
  }

  public static UploadOssObjectUseCase_Factory create() {
    return UploadOssObjectUseCaseHolder.INSTANCE;
  }

  public static UploadOssObjectUseCase newInstance() {
    return new UploadOssObjectUseCase();
  }

  /**
   * Lazily and once, INSTANCE is set when create() first reaches this class.
   */
  private abstract static class UploadOssObjectUseCaseHolder {
    static final UploadOssObjectUseCase_Factory INSTANCE = new UploadOssObjectUseCase_Factory();
  }
}
