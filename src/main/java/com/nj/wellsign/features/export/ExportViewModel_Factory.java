/*
 * Builds ExportViewModel instances from three repository providers. A create overload stores the
 * providers, and each get call asks every provider for a value, casts it to its repository type
 * and hands all three to newInstance, which calls the ExportViewModel constructor. newInstance can
 * also be called directly when the three repositories are already in hand.
 */
package com.nj.wellsign.features.export;

import com.nj.wellsign.common.repository.ConsumeRepository;
import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.SDKORepository;

import javax.inject.Provider;


public final class ExportViewModel_Factory implements dagger.internal.Factory<ExportViewModel> {
  /**
   * The three fields are raw dagger.internal.Provider, so get must cast what they return; a
   * provider yielding another type fails with ClassCastException inside get.
   */
  private final dagger.internal.Provider sDKORepositoryProvider;

  private final dagger.internal.Provider consumeRepositoryProvider;

  private final dagger.internal.Provider filesRepositoryProvider;

  public ExportViewModel_Factory(dagger.internal.Provider sDKORepositoryProvider,
      dagger.internal.Provider consumeRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider) {
    this.sDKORepositoryProvider = sDKORepositoryProvider;
    this.consumeRepositoryProvider = consumeRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
  }

  @Override
  public ExportViewModel get() {
    // Argument order must match the constructor (SDKO, consume, files); the casts alone would not
    // catch two providers passed to create in swapped order.
    return newInstance((SDKORepository) sDKORepositoryProvider.get(), (ConsumeRepository) consumeRepositoryProvider.get(), (FilesRepository) filesRepositoryProvider.get());
  }

  public static ExportViewModel_Factory create(
      Provider<SDKORepository> sDKORepositoryProvider,
      Provider<ConsumeRepository> consumeRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider) {
    // Only this overload passes each Provider through Providers.asDaggerProvider; the dagger.internal.Provider overload below stores its
    // arguments unchanged.
    return new ExportViewModel_Factory(dagger.internal.Providers.asDaggerProvider(sDKORepositoryProvider), dagger.internal.Providers.asDaggerProvider(consumeRepositoryProvider), dagger.internal.Providers.asDaggerProvider(filesRepositoryProvider));
  }

  public static ExportViewModel_Factory create(
      dagger.internal.Provider sDKORepositoryProvider,
      dagger.internal.Provider consumeRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider) {
    return new ExportViewModel_Factory(sDKORepositoryProvider, consumeRepositoryProvider, filesRepositoryProvider);
  }

  /**
   * Calls the constructor with the given repositories and touches no provider, so callers that
   * already hold the repositories can skip the factory instance.
   */
  public static ExportViewModel newInstance(SDKORepository sDKORepository,
      ConsumeRepository consumeRepository, FilesRepository filesRepository) {
    return new ExportViewModel(sDKORepository, consumeRepository, filesRepository);
  }
}
