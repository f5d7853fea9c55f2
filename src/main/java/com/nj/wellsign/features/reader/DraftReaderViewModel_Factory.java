/*
 * Builds DraftReaderViewModel instances from providers for the SDKO, files and Aliyun OSS
 * repositories. The constructor only stores the three providers. Each get() call fetches one value
 * from each provider, casts it and passes them to newInstance. Unlike the media factories, this
 * class implements Factory<DraftReaderViewModel>, so its get() return type matches the type
 * argument.
 */
package com.nj.wellsign.features.reader;

import dagger.internal.Factory;

import com.nj.wellsign.common.repository.AliyunOssRepository;
import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;

import javax.inject.Provider;

import dagger.internal.Providers;

public final class DraftReaderViewModel_Factory implements Factory<DraftReaderViewModel> {
  /**
   * The provider fields are raw, so get() casts each value. A provider of the wrong type appears
   * as a ClassCastException only when get() runs.
   */
  private final dagger.internal.Provider sdkoRepositoryProvider;

  private final dagger.internal.Provider filesRepositoryProvider;

  private final dagger.internal.Provider aliyunOssRepositoryProvider;

  /**
   * The parameter order is SDKO, files, OSS and must match both the casts in get() and the view
   * model constructor.
   */
  public DraftReaderViewModel_Factory(dagger.internal.Provider sdkoRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider,
      dagger.internal.Provider aliyunOssRepositoryProvider) {
    this.sdkoRepositoryProvider = sdkoRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.aliyunOssRepositoryProvider = aliyunOssRepositoryProvider;
  }

  @Override
  public DraftReaderViewModel get() {
    // If any provider throws, the providers after it are not called and no view model is built.
    return newInstance((SDKORepository) sdkoRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get(), (AliyunOssRepository) aliyunOssRepositoryProvider.get());
  }

  public static DraftReaderViewModel_Factory create(Provider<SDKORepository> sdkoRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<AliyunOssRepository> aliyunOssRepositoryProvider) {
    // Wraps the javax.inject providers as dagger.internal.Provider, keeping their order.
    return new DraftReaderViewModel_Factory(Providers.asDaggerProvider(sdkoRepositoryProvider), Providers.asDaggerProvider(filesRepositoryProvider), Providers.asDaggerProvider(aliyunOssRepositoryProvider));
  }

  public static DraftReaderViewModel newInstance(SDKORepository sdkoRepository,
      FilesRepository filesRepository, AliyunOssRepository aliyunOssRepository) {
    return new DraftReaderViewModel(sdkoRepository, filesRepository, aliyunOssRepository);
  }

  /**
   * Takes providers already in dagger.internal.Provider form and passes them through unchanged, in
   * the same order as the other overload.
   */
  public static DraftReaderViewModel_Factory create(dagger.internal.Provider sdkoRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider,
      dagger.internal.Provider aliyunOssRepositoryProvider) {
    return new DraftReaderViewModel_Factory(sdkoRepositoryProvider, filesRepositoryProvider, aliyunOssRepositoryProvider);
  }
}
