package com.nj.wellsign.features.main.files;

import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.thirdparty.parse.ParseRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FinishedFileSelectionViewModel_Factory implements f_2 {
  private final f_2 filesRepositoryProvider;

  private final f_2 parseRepositoryProvider;

  public FinishedFileSelectionViewModel_Factory(f_2 filesRepositoryProvider,
      f_2 parseRepositoryProvider) {
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.parseRepositoryProvider = parseRepositoryProvider;
  }

  @Override
  public FinishedFileSelectionViewModel get() {
    // The argument order must stay files repository, then parse repository, to match the view
    // model constructor. Swapping them fails at the casts.
    return newInstance((FilesRepository) filesRepositoryProvider.get(),
        (ParseRepository) parseRepositoryProvider.get());
  }

  // Each javax.inject Provider goes through g_2.a before it is stored. The other overload stores
  // f_2 unchanged.
  public static FinishedFileSelectionViewModel_Factory create(
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<ParseRepository> parseRepositoryProvider) {
    return new FinishedFileSelectionViewModel_Factory(g_2.a(filesRepositoryProvider),
        g_2.a(parseRepositoryProvider));
  }

  public static FinishedFileSelectionViewModel newInstance(FilesRepository filesRepository,
      ParseRepository parseRepository) {
    return new FinishedFileSelectionViewModel(filesRepository, parseRepository);
  }

  public static FinishedFileSelectionViewModel_Factory create(f_2 filesRepositoryProvider,
      f_2 parseRepositoryProvider) {
    return new FinishedFileSelectionViewModel_Factory(filesRepositoryProvider, parseRepositoryProvider);
  }
}
