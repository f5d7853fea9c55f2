/*
 * Creates FilesSearchViewModel objects from a single FilesRepository provider. Either create
 * overload builds the factory. get asks the provider for a repository and passes it to
 * newInstance, which calls the constructor, so each get yields a fresh view model.
 */
package com.nj.wellsign.features.main.files;

import com.nj.wellsign.common.repository.FilesRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FilesSearchViewModel_Factory implements Factory<FilesSearchViewModel> {
  // Raw dagger.internal.Provider; get casts its value to FilesRepository.
  private final dagger.internal.Provider filesRepositoryProvider;

  public FilesSearchViewModel_Factory(dagger.internal.Provider filesRepositoryProvider) {
    this.filesRepositoryProvider = filesRepositoryProvider;
  }

  @Override
  public FilesSearchViewModel get() {
    // A provider of another type fails here with ClassCastException, not at create.
    return newInstance((FilesRepository) filesRepositoryProvider.get());
  }

  // The javax.inject Provider goes through Providers.asDaggerProvider before it is stored. The other overload stores
  // dagger.internal.Provider unchanged.
  public static FilesSearchViewModel_Factory create(
      Provider<FilesRepository> filesRepositoryProvider) {
    return new FilesSearchViewModel_Factory(Providers.asDaggerProvider(filesRepositoryProvider));
  }

  // Callable directly to build the view model from a repository without any provider.
  public static FilesSearchViewModel newInstance(FilesRepository filesRepository) {
    return new FilesSearchViewModel(filesRepository);
  }

  public static FilesSearchViewModel_Factory create(dagger.internal.Provider filesRepositoryProvider) {
    return new FilesSearchViewModel_Factory(filesRepositoryProvider);
  }
}
