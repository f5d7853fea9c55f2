package com.nj.wellsign.features.export;

import com.nj.wellsign.common.repository.ConsumeRepository;
import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds a new ExportViewModel on every get(); nothing is cached here, so each call yields a
 * separate instance.
 */
public final class ExportViewModel_Factory implements f_2 {
  private final f_2 sDKORepositoryProvider;

  private final f_2 consumeRepositoryProvider;

  private final f_2 filesRepositoryProvider;

  public ExportViewModel_Factory(f_2 sDKORepositoryProvider,
      f_2 consumeRepositoryProvider,
      f_2 filesRepositoryProvider) {
    this.sDKORepositoryProvider = sDKORepositoryProvider;
    this.consumeRepositoryProvider = consumeRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
  }

  @Override
  public ExportViewModel get() {
    // Dependencies are pulled in constructor order on each call; a provider yielding another type
    // fails here with ClassCastException.
    return newInstance((SDKORepository) sDKORepositoryProvider.get(), (ConsumeRepository) consumeRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get());
  }

  public static ExportViewModel_Factory create(
      Provider<SDKORepository> sDKORepositoryProvider,
      Provider<ConsumeRepository> consumeRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider) {
    // Only this overload passes each Provider through g_2.a; the f_2 overload below stores its
    // arguments unchanged.
    return new ExportViewModel_Factory(g_2.a(sDKORepositoryProvider), g_2.a(consumeRepositoryProvider), g_2.a(filesRepositoryProvider));
  }

  public static ExportViewModel_Factory create(
      f_2 sDKORepositoryProvider,
      f_2 consumeRepositoryProvider,
      f_2 filesRepositoryProvider) {
    return new ExportViewModel_Factory(sDKORepositoryProvider, consumeRepositoryProvider, filesRepositoryProvider);
  }

  /**
   * Skips the providers entirely; callers supply all three repositories.
   */
  public static ExportViewModel newInstance(SDKORepository sDKORepository,
      ConsumeRepository consumeRepository, FilesRepository filesRepository) {
    return new ExportViewModel(sDKORepository, consumeRepository, filesRepository);
  }
}
