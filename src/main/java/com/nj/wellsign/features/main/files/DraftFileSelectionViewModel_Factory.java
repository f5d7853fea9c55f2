/*
 * Creates DraftFileSelectionViewModel objects from a ParseRepository provider and a
 * FilesRepository provider. Either create overload builds the factory. get then pulls one value
 * from each provider and passes both to newInstance, which calls the view model constructor. Each
 * get yields a new view model. Whether the repositories behind it are shared depends on the
 * providers.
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
public final class DraftFileSelectionViewModel_Factory implements Factory<DraftFileSelectionViewModel> {
  // Held as a raw dagger.internal.Provider, so get must cast what it returns.
  private final dagger.internal.Provider parseRepositoryProvider;

  private final dagger.internal.Provider filesRepositoryProvider;

  public DraftFileSelectionViewModel_Factory(dagger.internal.Provider parseRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider) {
    this.parseRepositoryProvider = parseRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
  }

  @Override
  public DraftFileSelectionViewModel get() {
    // A provider yielding the wrong type throws ClassCastException here, not when the factory is
    // built.
    return newInstance((ParseRepository) parseRepositoryProvider.get(),
        (FilesRepository) filesRepositoryProvider.get());
  }

  // Each javax.inject Provider goes through Providers.asDaggerProvider before it is stored. The other create overload
  // stores dagger.internal.Provider providers unchanged.
  public static DraftFileSelectionViewModel_Factory create(
      Provider<ParseRepository> parseRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider) {
    return new DraftFileSelectionViewModel_Factory(Providers.asDaggerProvider(parseRepositoryProvider),
        Providers.asDaggerProvider(filesRepositoryProvider));
  }

  // Can be called without any factory; the arguments reach the constructor in the same order,
  // ParseRepository first.
  public static DraftFileSelectionViewModel newInstance(ParseRepository parseRepository,
      FilesRepository filesRepository) {
    return new DraftFileSelectionViewModel(parseRepository, filesRepository);
  }

  public static DraftFileSelectionViewModel_Factory create(dagger.internal.Provider parseRepositoryProvider,
      dagger.internal.Provider filesRepositoryProvider) {
    return new DraftFileSelectionViewModel_Factory(parseRepositoryProvider, filesRepositoryProvider);
  }
}
