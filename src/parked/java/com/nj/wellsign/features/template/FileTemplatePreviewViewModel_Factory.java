package com.nj.wellsign.features.template;

import com.nj.wellsign.common.repository.AliyunOssRepository;
import com.nj.wellsign.common.repository.FileTemplateRepository;
import com.nj.wellsign.common.repository.SDKORepository;

import xf.Providers;
import xf.f_2;

public final class FileTemplatePreviewViewModel_Factory implements f_2 {
  private final f_2 templateRepositoryProvider;

  private final f_2 sdkoRepositoryProvider;

  private final f_2 aliyunOssRepositoryProvider;

  /**
   * Provider order follows the view model constructor: template, then SDKO, then OSS repository.
   */
  public FileTemplatePreviewViewModel_Factory(
      f_2 templateRepositoryProvider,
      f_2 sdkoRepositoryProvider,
      f_2 aliyunOssRepositoryProvider) {
    this.templateRepositoryProvider = templateRepositoryProvider;
    this.sdkoRepositoryProvider = sdkoRepositoryProvider;
    this.aliyunOssRepositoryProvider = aliyunOssRepositoryProvider;
  }

  @Override
  public FileTemplatePreviewViewModel get() {
    // Each call asks the template, SDKO and Aliyun OSS providers again and builds a new view
    // model. A provider of the wrong type makes its cast throw ClassCastException.
    return newInstance((FileTemplateRepository) templateRepositoryProvider.get(), (SDKORepository) sdkoRepositoryProvider.get(), (AliyunOssRepository) aliyunOssRepositoryProvider.get());
  }

  public static FileTemplatePreviewViewModel_Factory create(
      javax.inject.Provider<FileTemplateRepository> templateRepositoryProvider,
      javax.inject.Provider<SDKORepository> sdkoRepositoryProvider,
      javax.inject.Provider<AliyunOssRepository> aliyunOssRepositoryProvider) {
    // Wraps the javax.inject providers so this overload stores the same provider type as the other
    // create.
    return new FileTemplatePreviewViewModel_Factory(Providers.asDaggerProvider(templateRepositoryProvider), Providers.asDaggerProvider(sdkoRepositoryProvider), Providers.asDaggerProvider(aliyunOssRepositoryProvider));
  }

  public static FileTemplatePreviewViewModel_Factory create(
      f_2 templateRepositoryProvider,
      f_2 sdkoRepositoryProvider,
      f_2 aliyunOssRepositoryProvider) {
    return new FileTemplatePreviewViewModel_Factory(templateRepositoryProvider, sdkoRepositoryProvider, aliyunOssRepositoryProvider);
  }

  public static FileTemplatePreviewViewModel newInstance(
      FileTemplateRepository templateRepository, SDKORepository sdkoRepository,
      AliyunOssRepository aliyunOssRepository) {
    return new FileTemplatePreviewViewModel(templateRepository, sdkoRepository, aliyunOssRepository);
  }
}
