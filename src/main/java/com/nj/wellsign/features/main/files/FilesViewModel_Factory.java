/*
 * Creates FilesViewModel objects from a ParseRepository provider and a FilesRepository provider.
 * Either create overload builds the factory. get pulls one value from each provider and hands both
 * to newInstance, which calls the constructor. Every get yields a new view model, while sharing of
 * the repositories is left to the providers.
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
public final class FilesViewModel_Factory implements Factory<FilesViewModel> {
  // Raw dagger.internal.Provider, so get casts its value to ParseRepository.
  private final dagger.internal.Provider parseRepositoryProvider;

  private final dagger.internal.Provider filesRepositoryProvider;

  public FilesViewModel_Factory(dagger.internal.Provider parseRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider) {
    this.parseRepositoryProvider = parseRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
  }

  @Override
  public FilesViewModel get() {
    // A provider of the wrong type fails here with ClassCastException rather than at create.
    return newInstance((ParseRepository) parseRepositoryProvider.get(),
        (FilesRepository) filesRepositoryProvider.get());
  }

  // Each javax.inject Provider goes through Providers.asDaggerProvider before it is stored. The overload below stores
  // dagger.internal.Provider providers unchanged.
  public static FilesViewModel_Factory create(
      Provider<ParseRepository> parseRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider) {
    return new FilesViewModel_Factory(Providers.asDaggerProvider(parseRepositoryProvider),
        Providers.asDaggerProvider(filesRepositoryProvider));
  }

  // Callable without a factory; the arguments reach the constructor with ParseRepository first.
  public static FilesViewModel newInstance(ParseRepository parseRepository,
      FilesRepository filesRepository) {
    return new FilesViewModel(parseRepository, filesRepository);
  }

  public static FilesViewModel_Factory create(dagger.internal.Provider parseRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider) {
    return new FilesViewModel_Factory(parseRepositoryProvider, filesRepositoryProvider);
  }
}
