/*
 * Gives Dagger a factory for DownloadOssObjectUseCase: create() returns one shared factory
 * instance, and every get() call builds a new use case.
 */
package com.nj.wellsign.features.reader.domain.usecase;

import dagger.internal.Factory;

public final class DownloadOssObjectUseCase_Factory implements Factory<DownloadOssObjectUseCase> {
  @Override
  public DownloadOssObjectUseCase get() {
    return newInstance();
  }

  public static DownloadOssObjectUseCase_Factory create() {
    return DownloadOssObjectUseCaseHolder.INSTANCE;
  }

  public static DownloadOssObjectUseCase newInstance() {
    return new DownloadOssObjectUseCase();
  }

  /**
   * Holder idiom: INSTANCE is built lazily and once, when create() first touches this class.
   */
  private abstract static class DownloadOssObjectUseCaseHolder {
    static final DownloadOssObjectUseCase_Factory INSTANCE = new DownloadOssObjectUseCase_Factory();
  }
}
