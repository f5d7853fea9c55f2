/*
 * Hands Dagger UploadWsopObjectUseCase objects: create() gives back one shared factory, and get()
 * and newInstance() each build a new use case without arguments.
 */
package com.nj.wellsign.features.reader.domain.usecase;

import dagger.internal.Factory;

public final class UploadWsopObjectUseCase_Factory implements Factory<UploadWsopObjectUseCase> {
  @Override
  public UploadWsopObjectUseCase get() {
    return newInstance();
  }

  public static UploadWsopObjectUseCase_Factory create() {
    return UploadWsopObjectUseCaseHolder.INSTANCE;
  }

  public static UploadWsopObjectUseCase newInstance() {
    return new UploadWsopObjectUseCase();
  }

  /**
   * Holder class: its initialization, triggered by create(), builds INSTANCE once.
   */
  private abstract static class UploadWsopObjectUseCaseHolder {
    static final UploadWsopObjectUseCase_Factory INSTANCE = new UploadWsopObjectUseCase_Factory();
  }
}
