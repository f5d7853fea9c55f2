/*
 * Builds TemplateManagerViewModel objects from two upload use cases, a sign flow repository and a
 * file template repository, each fetched from its provider on every get(). Both create() overloads
 * yield the same factory: javax providers are first adapted to Dagger providers, while Dagger
 * providers are kept as given. newInstance() is the single construction path; get() uses it, and
 * it can also be called directly with ready objects.
 */
package com.nj.wellsign.features.template;

import com.nj.wellsign.common.repository.FileTemplateRepository;
import com.nj.wellsign.common.repository.SignFlowRepository;
import com.nj.wellsign.features.reader.domain.usecase.UploadOssObjectUseCase;
import com.nj.wellsign.features.reader.domain.usecase.UploadWsopObjectUseCase;

import dagger.internal.Providers;
import dagger.internal.Factory;

public final class TemplateManagerViewModel_Factory implements Factory<TemplateManagerViewModel> {
  /**
   * All four fields are raw providers; get() casts each result to the expected type, in
   * constructor order.
   */
  private final dagger.internal.Provider uploadOssObjectUseCaseProvider;

  private final dagger.internal.Provider uploadWsopObjectUseCaseProvider;

  private final dagger.internal.Provider signFlowRepositoryProvider;

  private final dagger.internal.Provider fileTemplateRepositoryProvider;

  /**
   * Nothing here checks for null; a null provider surfaces as a NullPointerException only when
   * get() runs.
   */
  public TemplateManagerViewModel_Factory(
      dagger.internal.Provider uploadOssObjectUseCaseProvider,
      dagger.internal.Provider uploadWsopObjectUseCaseProvider,
      dagger.internal.Provider signFlowRepositoryProvider,
      dagger.internal.Provider fileTemplateRepositoryProvider) {
    this.uploadOssObjectUseCaseProvider = uploadOssObjectUseCaseProvider;
    this.uploadWsopObjectUseCaseProvider = uploadWsopObjectUseCaseProvider;
    this.signFlowRepositoryProvider = signFlowRepositoryProvider;
    this.fileTemplateRepositoryProvider = fileTemplateRepositoryProvider;
  }

  @Override
  public TemplateManagerViewModel get() {
    // The providers are called left to right: UploadOssObjectUseCase, UploadWsopObjectUseCase,
    // SignFlowRepository, then FileTemplateRepository; each call yields a new view model.
    return newInstance((UploadOssObjectUseCase) uploadOssObjectUseCaseProvider.get(), (UploadWsopObjectUseCase) uploadWsopObjectUseCaseProvider.get(), (SignFlowRepository) signFlowRepositoryProvider.get(), (FileTemplateRepository) fileTemplateRepositoryProvider.get());
  }

  public static TemplateManagerViewModel_Factory create(
      javax.inject.Provider<UploadOssObjectUseCase> uploadOssObjectUseCaseProvider,
      javax.inject.Provider<UploadWsopObjectUseCase> uploadWsopObjectUseCaseProvider,
      javax.inject.Provider<SignFlowRepository> signFlowRepositoryProvider,
      javax.inject.Provider<FileTemplateRepository> fileTemplateRepositoryProvider) {
    // asDaggerProvider adapts each javax provider so that all stored fields share one provider
    // type.
    return new TemplateManagerViewModel_Factory(Providers.asDaggerProvider(uploadOssObjectUseCaseProvider), Providers.asDaggerProvider(uploadWsopObjectUseCaseProvider), Providers.asDaggerProvider(signFlowRepositoryProvider), Providers.asDaggerProvider(fileTemplateRepositoryProvider));
  }

  public static TemplateManagerViewModel_Factory create(
      dagger.internal.Provider uploadOssObjectUseCaseProvider,
      dagger.internal.Provider uploadWsopObjectUseCaseProvider,
      dagger.internal.Provider signFlowRepositoryProvider,
      dagger.internal.Provider fileTemplateRepositoryProvider) {
    // Dagger providers pass through unchanged.
    return new TemplateManagerViewModel_Factory(uploadOssObjectUseCaseProvider, uploadWsopObjectUseCaseProvider, signFlowRepositoryProvider, fileTemplateRepositoryProvider);
  }

  /**
   * The argument order mirrors the TemplateManagerViewModel constructor, so callers must keep the
   * same sequence.
   */
  public static TemplateManagerViewModel newInstance(UploadOssObjectUseCase uploadOssObjectUseCase,
      UploadWsopObjectUseCase uploadWsopObjectUseCase, SignFlowRepository signFlowRepository,
      FileTemplateRepository fileTemplateRepository) {
    return new TemplateManagerViewModel(uploadOssObjectUseCase, uploadWsopObjectUseCase, signFlowRepository, fileTemplateRepository);
  }
}
