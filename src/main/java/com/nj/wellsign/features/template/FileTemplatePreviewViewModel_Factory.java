/*
 * Builds FileTemplatePreviewViewModel objects from a file template repository, an SDKORepository
 * and an AliyunOssRepository, each fetched from its provider whenever get() runs. The two create()
 * overloads differ only in the provider type they accept: javax providers are adapted with
 * Providers.asDaggerProvider, and Dagger providers are stored directly. newInstance() lets callers
 * pass ready objects without providers.
 */
package com.nj.wellsign.features.template;

import com.nj.wellsign.common.repository.AliyunOssRepository;
import com.nj.wellsign.common.repository.FileTemplateRepository;
import com.nj.wellsign.common.repository.SDKORepository;

import dagger.internal.Providers;
import dagger.internal.Factory;

public final class FileTemplatePreviewViewModel_Factory implements Factory<FileTemplatePreviewViewModel> {
  /**
   * This is stored as a raw provider, so get() casts its result to FileTemplateRepository.
   */
  private final dagger.internal.Provider templateRepositoryProvider;

  private final dagger.internal.Provider sdkoRepositoryProvider;

  private final dagger.internal.Provider aliyunOssRepositoryProvider;

  /**
   * The arguments are positional; swapping two providers compiles, but the first get() then fails
   * with ClassCastException.
   */
  public FileTemplatePreviewViewModel_Factory(
      dagger.internal.Provider templateRepositoryProvider,
      dagger.internal.Provider sdkoRepositoryProvider,
      dagger.internal.Provider aliyunOssRepositoryProvider) {
    this.templateRepositoryProvider = templateRepositoryProvider;
    this.sdkoRepositoryProvider = sdkoRepositoryProvider;
    this.aliyunOssRepositoryProvider = aliyunOssRepositoryProvider;
  }

  @Override
  public FileTemplatePreviewViewModel get() {
    // Each call creates a new view model; the providers decide whether the repositories themselves
    // are shared.
    return newInstance((FileTemplateRepository) templateRepositoryProvider.get(), (SDKORepository) sdkoRepositoryProvider.get(), (AliyunOssRepository) aliyunOssRepositoryProvider.get());
  }

  public static FileTemplatePreviewViewModel_Factory create(
      javax.inject.Provider<FileTemplateRepository> templateRepositoryProvider,
      javax.inject.Provider<SDKORepository> sdkoRepositoryProvider,
      javax.inject.Provider<AliyunOssRepository> aliyunOssRepositoryProvider) {
    return new FileTemplatePreviewViewModel_Factory(Providers.asDaggerProvider(templateRepositoryProvider), Providers.asDaggerProvider(sdkoRepositoryProvider), Providers.asDaggerProvider(aliyunOssRepositoryProvider));
  }

  public static FileTemplatePreviewViewModel_Factory create(
      dagger.internal.Provider templateRepositoryProvider,
      dagger.internal.Provider sdkoRepositoryProvider,
      dagger.internal.Provider aliyunOssRepositoryProvider) {
    return new FileTemplatePreviewViewModel_Factory(templateRepositoryProvider, sdkoRepositoryProvider, aliyunOssRepositoryProvider);
  }

  /**
   * Constructs the view model directly, skipping the providers; the argument order matches the
   * view model constructor.
   */
  public static FileTemplatePreviewViewModel newInstance(
      FileTemplateRepository templateRepository, SDKORepository sdkoRepository,
      AliyunOssRepository aliyunOssRepository) {
    return new FileTemplatePreviewViewModel(templateRepository, sdkoRepository, aliyunOssRepository);
  }
}
