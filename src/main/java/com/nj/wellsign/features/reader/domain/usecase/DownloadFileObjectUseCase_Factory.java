/*
 * Supplies Dagger with DownloadFileObjectUseCase objects: create() returns one shared factory, and
 * every get() builds a new use case through the no-argument constructor.
 */
package com.nj.wellsign.features.reader.domain.usecase;

import dagger.internal.Factory;

public final class DownloadFileObjectUseCase_Factory implements Factory<DownloadFileObjectUseCase> {
  @Override
  public DownloadFileObjectUseCase get() {
    return newInstance();
  }

  public static DownloadFileObjectUseCase_Factory create() {
    return DownloadFileObjectUseCaseHolder.INSTANCE;
  }

  public static DownloadFileObjectUseCase newInstance() {
    return new DownloadFileObjectUseCase();
  }

  /**
   * The JVM sets INSTANCE once, on the first create() call, with no locking code needed.
   */
  private abstract static class DownloadFileObjectUseCaseHolder {
    static final DownloadFileObjectUseCase_Factory INSTANCE = new DownloadFileObjectUseCase_Factory();
  }
}
