package com.nj.wellsign.features.reader;

import com.nj.wellsign.common.repository.AliyunOssRepository;
import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;

import javax.inject.Provider;

import di.Provider2;
import di.Providers;

/**
 * Builds a DraftReaderViewModel from three repository providers. Every get() asks each provider
 * again and constructs a new view model.
 */
public final class DraftReaderViewModel_Factory implements Provider2 {
  private final Provider2 sdkoRepositoryProvider;

  private final Provider2 filesRepositoryProvider;

  private final Provider2 aliyunOssRepositoryProvider;

  public DraftReaderViewModel_Factory(Provider2 sdkoRepositoryProvider,
      Provider2 filesRepositoryProvider,
      Provider2 aliyunOssRepositoryProvider) {
    this.sdkoRepositoryProvider = sdkoRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.aliyunOssRepositoryProvider = aliyunOssRepositoryProvider;
  }

  @Override
  public DraftReaderViewModel get() {
    // Each cast assumes its provider returns the matching repository type. A miswired provider
    // fails here with ClassCastException.
    return newInstance((SDKORepository) sdkoRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get(), (AliyunOssRepository) aliyunOssRepositoryProvider.get());
  }

  public static DraftReaderViewModel_Factory create(Provider<SDKORepository> sdkoRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<AliyunOssRepository> aliyunOssRepositoryProvider) {
    // Wraps the javax.inject providers as Provider2, keeping their order.
    return new DraftReaderViewModel_Factory(Providers.fromJavaxProvider(sdkoRepositoryProvider), Providers.fromJavaxProvider(filesRepositoryProvider), Providers.fromJavaxProvider(aliyunOssRepositoryProvider));
  }

  public static DraftReaderViewModel newInstance(SDKORepository sdkoRepository,
      FilesRepository filesRepository, AliyunOssRepository aliyunOssRepository) {
    // Argument order must match the DraftReaderViewModel constructor.
    return new DraftReaderViewModel(sdkoRepository, filesRepository, aliyunOssRepository);
  }

  public static DraftReaderViewModel_Factory create(Provider2 sdkoRepositoryProvider,
      Provider2 filesRepositoryProvider,
      Provider2 aliyunOssRepositoryProvider) {
    return new DraftReaderViewModel_Factory(sdkoRepositoryProvider, filesRepositoryProvider, aliyunOssRepositoryProvider);
  }
}
