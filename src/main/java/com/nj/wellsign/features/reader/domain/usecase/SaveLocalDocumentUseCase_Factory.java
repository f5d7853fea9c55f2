/*
 * Builds SaveLocalDocumentUseCase for Dagger: create() always returns the same factory, and each
 * get() yields a separate use case made with its no-argument constructor.
 */
package com.nj.wellsign.features.reader.domain.usecase;

import dagger.internal.Factory;

public final class SaveLocalDocumentUseCase_Factory implements Factory<SaveLocalDocumentUseCase> {
  @Override
  public SaveLocalDocumentUseCase get() {
    return newInstance();
  }

  public static SaveLocalDocumentUseCase_Factory create() {
    return SaveLocalDocumentUseCaseHolder.INSTANCE;
  }

  public static SaveLocalDocumentUseCase newInstance() {
    return new SaveLocalDocumentUseCase();
  }

  /**
   * INSTANCE exists only after create() first loads this holder class.
   */
  private abstract static class SaveLocalDocumentUseCaseHolder {
    static final SaveLocalDocumentUseCase_Factory INSTANCE = new SaveLocalDocumentUseCase_Factory();
  }
}
