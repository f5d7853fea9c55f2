package com.nj.wellsign.features.main.files.folder;

import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

/**
 * Builds a new FoldersViewModel on every get(). No instance is cached here, so any sharing is left
 * to the caller.
 */
public final class FoldersViewModel_Factory implements f_2 {
  private final f_2 parseRepositoryProvider;

  public FoldersViewModel_Factory(f_2 parseRepositoryProvider) {
    this.parseRepositoryProvider = parseRepositoryProvider;
  }

  @Override
  public FoldersViewModel get() {
    // The provider's value is cast to ParseRepository. A value of any other type fails here with a
    // ClassCastException.
    return newInstance((ParseRepository) parseRepositoryProvider.get());
  }

  public static FoldersViewModel_Factory create(
      Provider<ParseRepository> parseRepositoryProvider) {
    // The javax Provider is first passed through g_2.a so that the constructor receives the f_2
    // type it stores.
    return new FoldersViewModel_Factory(g_2.a(parseRepositoryProvider));
  }

  public static FoldersViewModel_Factory create(f_2 parseRepositoryProvider) {
    return new FoldersViewModel_Factory(parseRepositoryProvider);
  }

  /**
   * Static, so the view model can be built directly without going through a provider.
   */
  public static FoldersViewModel newInstance(ParseRepository parseRepository) {
    return new FoldersViewModel(parseRepository);
  }
}
