/*
 * Creates FoldersViewModel instances for Dagger. get() takes a ParseRepository from the stored
 * provider and passes it to newInstance, which calls the constructor. Both create overloads lead
 * to the same constructor, one for a javax Provider and one for a dagger.internal.Provider.
 */
package com.nj.wellsign.features.main.files.folder;

import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Providers;

public final class FoldersViewModel_Factory implements Factory<FoldersViewModel> {
  /**
   * This provider is untyped, so get() casts whatever it returns to ParseRepository.
   */
  private final dagger.internal.Provider parseRepositoryProvider;

  public FoldersViewModel_Factory(dagger.internal.Provider parseRepositoryProvider) {
    this.parseRepositoryProvider = parseRepositoryProvider;
  }

  @Override
  public FoldersViewModel get() {
    // Each call builds a new FoldersViewModel, and this factory keeps no instance of its own.
    return newInstance((ParseRepository) parseRepositoryProvider.get());
  }

  public static FoldersViewModel_Factory create(
      Provider<ParseRepository> parseRepositoryProvider) {
    // The javax Provider is first passed through Providers.asDaggerProvider so that the constructor receives the dagger.internal.Provider
    // type it stores.
    return new FoldersViewModel_Factory(Providers.asDaggerProvider(parseRepositoryProvider));
  }

  public static FoldersViewModel_Factory create(dagger.internal.Provider parseRepositoryProvider) {
    return new FoldersViewModel_Factory(parseRepositoryProvider);
  }

  public static FoldersViewModel newInstance(ParseRepository parseRepository) {
    return new FoldersViewModel(parseRepository);
  }
}
