/*
 * Backs Dagger's requests for GetAttachmentPreviewUrlUseCase: create() hands out one shared
 * factory, and get() delegates to newInstance(), which calls the no-argument constructor on every
 * call.
 */
package com.nj.wellsign.features.reader.domain.usecase;

import dagger.internal.Factory;

public final class GetAttachmentPreviewUrlUseCase_Factory implements Factory<GetAttachmentPreviewUrlUseCase> {
  @Override
  public GetAttachmentPreviewUrlUseCase get() {
    return newInstance();
  }

  public static GetAttachmentPreviewUrlUseCase_Factory create() {
    return GetAttachmentPreviewUrlUseCaseHolder.INSTANCE;
  }

  public static GetAttachmentPreviewUrlUseCase newInstance() {
    return new GetAttachmentPreviewUrlUseCase();
  }

  /**
   * INSTANCE is created during this class's initialization, which first happens inside create().
   */
  private abstract static class GetAttachmentPreviewUrlUseCaseHolder {
    static final GetAttachmentPreviewUrlUseCase_Factory INSTANCE = new GetAttachmentPreviewUrlUseCase_Factory();
  }
}
