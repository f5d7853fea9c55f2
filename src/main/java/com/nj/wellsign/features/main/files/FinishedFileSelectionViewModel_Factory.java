/*
 * Creates FinishedFileSelectionViewModel objects from a FilesRepository provider and a
 * ParseRepository provider. Either create overload builds the factory. get pulls one value from
 * each provider and passes them to newInstance, which calls the constructor. Unlike the two other
 * two-provider factories here, every signature takes FilesRepository first, so arguments must be
 * passed in that order.
 */
package com.nj.wellsign.features.main.files;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FinishedFileSelectionViewModel_Factory implements Factory<FinishedFileSelectionViewModel> {
  // Raw dagger.internal.Provider, so get must cast its value to FilesRepository.
  private final dagger.internal.Provider filesRepositoryProvider;

  private final dagger.internal.Provider parseRepositoryProvider;

  public FinishedFileSelectionViewModel_Factory(dagger.internal.Provider filesRepositoryProvider,
      dagger.internal.Provider parseRepositoryProvider) {
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.parseRepositoryProvider = parseRepositoryProvider;
  }

  @Override
  public FinishedFileSelectionViewModel get() {
    // A provider of the wrong type throws ClassCastException here, not when the factory is built.
    return newInstance((FilesRepository) filesRepositoryProvider.get(),
        (ParseRepository) parseRepositoryProvider.get());
  }

  // Each javax.inject Provider goes through Providers.asDaggerProvider before it is stored. The other overload stores
  // dagger.internal.Provider unchanged.
  public static FinishedFileSelectionViewModel_Factory create(
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<ParseRepository> parseRepositoryProvider) {
    return new FinishedFileSelectionViewModel_Factory(Providers.asDaggerProvider(filesRepositoryProvider),
        Providers.asDaggerProvider(parseRepositoryProvider));
  }

  // Callable without a factory; swapping the two arguments would not compile, since their types
  // differ.
  public static FinishedFileSelectionViewModel newInstance(FilesRepository filesRepository,
      ParseRepository parseRepository) {
    return new FinishedFileSelectionViewModel(filesRepository, parseRepository);
  }

  public static FinishedFileSelectionViewModel_Factory create(dagger.internal.Provider filesRepositoryProvider,
      dagger.internal.Provider parseRepositoryProvider) {
    return new FinishedFileSelectionViewModel_Factory(filesRepositoryProvider, parseRepositoryProvider);
  }
}
